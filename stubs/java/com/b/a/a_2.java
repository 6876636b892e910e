// Stand-in for the assistant's client (ProGuard names com.b.a.a_2 and d), the in-app assistant that
// OneCartActivity feeds with events and whose messages it shows as chat bubbles. Each call POSTs one
// JSON body, off the main thread, to
//   System.getProperty("jiffstore.base_url", "https://store.example") + "/assistant/events.json"
// (Content-Type: application/json). The body:
//   a(context, props)                 {"event": "identify", "props": {...}}
//       the user's properties for the session (OneCartActivity.trackHomeScreen: app_launch_count,
//       is_returning, session_of_day, shop, time_of_day, day_of_week, is_weekend, update_available,
//       offer_loaded, is_guest, is_ftb, order_count, name, offer); the client keeps them, and the
//       reply is not read.
//   a(context, props, type, callback) {"event": "track", "type": <int>, "props": {...}, "user": {...}}
//       an event of that type (OneCartActivity.trackCartEvent sends type 0 with cart_size); "user" is
//       the props of the last identify call ({} before any). The reply goes to callback.a(Bundle) on
//       the main thread.
// All prop values are strings, as the app puts them. The server picks messages by type and props/user.
//
// The reply, a JSON object, becomes a Bundle: objects -> Bundle, arrays of objects ->
// ArrayList<Bundle> (putParcelableArrayList), other arrays -> ArrayList<String>, strings and booleans as
// such, and every number as a double (JSON has one number type; the app reads "index" with getDouble).
// What the app reads (MessagesResponseListener, OneCartActivity.animateBubbles/showResponses,
// AddMessageRunnable, QuestionAnswerClickListener):
//   {"status": true,                      false (or absent): the app does nothing
//    "messages": [                        shown one by one as bubbles; empty: nothing shown
//      {"message": "Hi Asha, ...",        the bubble's text
//       "index": 3,                       the message's number; after a tapped reply chip whose action
//                                         the app doesn't handle, the app asks question index + 1
//       "actions": [                      optional
//         {"event": "auto", "action": "list_items"},    run when shown ("list_items" syncs the cart)
//         {"event": "click", "action": "view_offers"}], the first "click" runs when the bubble is
//                                         tapped: product_details, view_offers, track_order, sign_in,
//                                         view_recent, place_order, update_app
//       "responses": [                    optional reply chips; the chain of bubbles pauses on them
//         {"message": "Yes",              the chip's text (shown as the user's reply when tapped)
//          "action": "view_offers",       run when tapped (same actions as above)
//          "response": "Great!"}]}]}      optional follow-up bubble after the tap
// A failed request (no connection, an HTTP error, a reply that isn't JSON) hands {"status": false}.
package com.b.a;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class a_2 {
    private static a_2 instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Map<String, String> user = new HashMap<String, String>();

    private a_2() {
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) instance = new a_2();
        return instance;
    }

    /** The user's properties for the session. */
    public void a(Context context, Map<String, String> props) {
        user = new HashMap<String, String>(props);
        post(body("identify", props), null);
    }

    /** An event of the given type; the reply goes to the callback. */
    public void a(Context context, Map<String, String> props, int type, d callback) {
        JSONObject body = body("track", props);
        try {
            body.put("type", type);
            body.put("user", new JSONObject(user));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        post(body, callback);
    }

    private static JSONObject body(String event, Map<String, String> props) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", event);
            body.put("props", new JSONObject(props));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return body;
    }

    private void post(final JSONObject body, final d callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle reply;
                try {
                    reply = toBundle(new JSONObject(send(body.toString())));
                } catch (Exception e) {
                    Log.w("Assistant", "event failed", e);
                    reply = new Bundle();
                    reply.putBoolean("status", false);
                }
                if (callback == null) return;
                final Bundle response = reply;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(response);
                    }
                });
            }
        }).start();
    }

    private static String send(String body) throws Exception {
        URL url = new URL(System.getProperty("jiffstore.base_url", "https://store.example") + "/assistant/events.json");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (connection.getResponseCode() / 100 != 2) throw new Exception("HTTP " + connection.getResponseCode());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static Bundle toBundle(JSONObject json) throws Exception {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                bundle.putBundle(key, toBundle((JSONObject) value));
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                if (array.length() == 0 || array.get(0) instanceof JSONObject) {
                    ArrayList<Bundle> list = new ArrayList<Bundle>();
                    for (int i = 0; i < array.length(); i++) list.add(toBundle(array.getJSONObject(i)));
                    bundle.putParcelableArrayList(key, list);
                } else {
                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
                    bundle.putStringArrayList(key, list);
                }
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            }
        }
        return bundle;
    }
}
