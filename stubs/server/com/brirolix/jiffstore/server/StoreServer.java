/*
 * Stand-in for the store's back end: the JSON web API that the app reaches through
 * AppHelper.getFullUrl (stores, catalogue, cart and checkout, orders, account), the assistant's
 * event endpoint that the com.b.a client stand-in posts to, and the two Google Maps web services
 * (distance matrix, geocode) that StoreListFragment calls. It runs on the JDK's HttpServer on a
 * free port of 127.0.0.1 and keeps its state in memory, seeded from data.json beside this file.
 *
 * Requests and replies are those of the app's own callers and parsers (parse/*.java). Errors:
 * 401 {"error","message"} without a session (or "Please verify your email to continue." for an
 * unconfirmed e-mail), 404 for unknown things, 412 {"errors"} when a social login needs an e-mail,
 * 422 {"errors":[..]} (or {"error"}, {"details"}, {"message"}, {"errors":{"email":[..]}} where
 * the caller reads that) for refused input.
 *
 * Identity: login, registration and social login open a session and answer it as a cookie,
 * "_jiffstore_session=<id>; Domain=127.0.0.1; Path=/" (kept by the app's CookieManager and
 * PersistentCookieStore, which keys cookies by domain), and as "token" in the body (the same id).
 * Account endpoints read the cookie and answer 401 without a live session; logout ends it and
 * blanks the cookie. Google's stand-in token is "google-standin:<account e-mail>"; any other
 * provider token is an opaque user id that carries no e-mail.
 *
 * Assistant: POST /assistant/events.json with the body of the com.b.a.a_2 stand-in:
 * {"event": "identify", "props": {..}} or {"event": "track", "type": int, "props": {..}, "user":
 * {..}}, string props, "user" being the last identify props. The props are "user" overlaid with
 * "props"; the first rule of data.json's assistant.rules whose "type"/"event" (when given) and
 * every "when" prop match is used, and its messages come back with {prop} filled in ({name} falls
 * back to the signed-in customer's first name, then to assistant.defaults) and an "index":
 * {"status":true,"messages":[{"index":0,"message":"..","actions":[{"event":"click"|"auto",
 * "action":".."}],"responses":[{"message":"..","action":"..","response":".."}]}]}; no rule, no
 * messages.
 *
 * Pictures: GET /images/<name>/<thumb|medium|original|icon>.png answers a square PNG (64, 128, 256,
 * 64 pixels) for a name that data.json gives a product variant, an offer or a category; 404 else.
 */
package com.brirolix.jiffstore.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StoreServer {

    static final String DATA_FILE = "stubs/server/com/brirolix/jiffstore/server/data.json";
    static final String COOKIE = "_jiffstore_session";
    static final String VERIFY = "Please verify your email to continue.";
    static final String EMAIL = "(\\w([-._\\w]*\\w)?@\\w[-._\\w]*\\w\\.\\w{2,})";
    static final long HOUR = 3600000L, DAY = 24 * HOUR;

    private final JSONObject data;
    private final List<JSONObject> customers = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> suggestions = new ArrayList<>();
    private final Map<String, JSONObject> skus = new LinkedHashMap<>(), products = new HashMap<>();
    private final Set<String> imageNames = new HashSet<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Long> otpExpiry = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private String lastMail;
    private int nextId = 1000;
    private HttpServer http;

    public StoreServer() {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
            for (JSONObject p : list(data.getJSONArray("products"))) {
                for (JSONObject v : list(p.getJSONArray("variants"))) {
                    skus.put(v.getString("sku_id"), v);
                    products.put(v.getString("sku_id"), p);
                    imageNames.add(v.optString("image"));
                }
            }
            for (JSONObject o : list(data.getJSONArray("offers"))) imageNames.add(o.optString("image"));
            for (JSONObject c : list(data.getJSONArray("categories"))) imageNames.add(c.optString("icon"));
            for (JSONObject c : list(data.getJSONArray("customers"))) {
                JSONObject customer = new JSONObject(c.toString());
                customer.remove("password");
                customer.put("password_hash", hash(c.getString("password")));
                JSONArray addresses = new JSONArray();
                for (JSONObject a : list(c.optJSONArray("addresses"))) addresses.put(a.put("id", ++nextId));
                customers.add(customer.put("addresses", addresses).put("social", new JSONObject()));
            }
            for (JSONObject seed : list(data.getJSONArray("orders"))) seedOrder(seed);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load " + DATA_FILE, e);
        }
        addRoutes();
    }

    public StoreServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The last code sent to this phone by send_otp (it stops working once used), or null. */
    public synchronized String getLastOtp(String phone) {
        return otps.get(phone);
    }

    /** Copies of the orders it holds (seeded and placed), oldest first. */
    public synchronized List<JSONObject> getOrders() throws Exception {
        return copies(orders);
    }

    /** Copies of the store suggestions it has taken (e-mail and store). */
    public synchronized List<JSONObject> getSuggestions() throws Exception {
        return copies(suggestions);
    }

    static List<JSONObject> copies(List<JSONObject> objects) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : objects) out.add(new JSONObject(o.toString()));
        return out;
    }

    /** The last e-mail the server "sent" (confirmation link, password reset), as text. */
    public synchronized String getLastMail() {
        return lastMail;
    }

    // ---------------------------------------------------------------- routes

    interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private void on(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, handler));
    }

    private void addRoutes() {
        String shop = "/shops/(\\d+)";
        on("GET", "/locations\\.json", this::locations);
        on("GET", "/stores\\.json", this::stores);
        on("GET", shop + "/info\\.json", r -> new JSONObject().put("shop", shopJson(shop(r))));
        on("POST", "/store_suggestion\\.json", this::storeSuggestion);
        on("GET", "/offers\\.json", this::offers);
        on("GET", shop + "/discounts\\.json", this::discounts);
        on("GET", shop + "/classifications\\.json", this::classifications);
        on("GET", shop + "/classifications/(\\d+)/jproducts\\.json", this::categoryProducts);
        on("GET", shop + "/search\\.json", this::search);
        on("GET", shop + "/suggestions\\.json", this::querySuggestions);
        on("GET", shop + "/jvariants\\.json", this::variants);
        on("GET", "/faq\\.json", this::faq);
        on("GET", "/app_info\\.json", r -> copy(data.getJSONObject("app_info"), "app_version_string", "support_number", "app_caption"));
        on("GET", shop + "/cart/delivery_slots\\.json", this::deliverySlots);
        on("POST", shop + "/cart/eligible_coupons\\.json", this::eligibleCoupons);
        on("POST", shop + "/cart/validate_coupon\\.json", this::validateCoupon);
        on("GET", shop + "/cart/validate_points\\.json", this::validatePoints);
        on("GET", "/pay_with_points_info\\.json", r -> new JSONObject().put("info", data.getJSONObject("points").getJSONArray("info")));
        on("POST", shop + "/order/create_custom_order\\.json", r -> createOrder(r, me(r, true)));
        on("POST", shop + "/order/custom_order\\.json", r -> createOrder(r, null));
        on("GET", shop + "/order/cancelreasons\\.json", r -> {
            shop(r);
            return new JSONObject().put("cancel_reasons", data.getJSONArray("cancel_reasons"));
        });
        on("GET", "/account/orders\\.json", this::accountOrders);
        on("GET", "/account/orders/(\\w+)\\.json", r -> orderDetails(accountOrder(r)));
        on("POST", "/account/orders/(\\w+)/cancel_order\\.json", r -> cancel(accountOrder(r), r));
        on("GET", "/guest_orders\\.json", this::guestOrders);
        on("GET", "/guest_orders/(\\w+)\\.json", r -> orderDetails(guestOrder(r)));
        on("POST", "/guest_orders/(\\w+)/cancel\\.json", r -> cancel(guestOrder(r), r));
        on("GET", "/jpayments/new_order_transaction_info\\.json", this::transactionInfo);
        on("GET", "/orders/(\\w+)/feedback_questions\\.json", r -> {
            feedbackOrder(r);
            return new JSONObject().put("qs", data.getJSONArray("feedback_questions"));
        });
        on("POST", "/orders/(\\w+)/submit_feedback\\.json", this::submitFeedback);
        on("POST", "/account/login\\.json", this::login);
        on("GET", "/account/logout\\.json", this::logout);
        on("POST", "/account/customer\\.json", this::register);
        on("POST", "/account/social_login\\.json", this::socialLogin);
        on("GET", "/account/customerdetails\\.json", r -> profile(me(r, false)));
        on("POST", "/account/customer/password\\.json", this::resetPassword);
        on("POST", "/account/customer/confirmation\\.json", this::resendConfirmation);
        on("GET", "/account/confirmation\\.json", this::confirm);
        on("POST", "/account/update_password\\.json", this::updatePassword);
        on("POST", "/account/update_profile\\.json", this::updateProfile);
        on("POST", "/account/send_otp\\.json", this::sendOtp);
        on("POST", "/account/verify_phone\\.json", this::verifyPhone);
        on("POST", "/account/apply_referral_code\\.json", this::applyReferral);
        on("GET", "/account/referral_schemes\\.json", this::referralSchemes);
        on("GET", "/maps/api/distancematrix/json", this::distanceMatrix);
        on("GET", "/maps/api/geocode/json", this::geocode);
        on("POST", "/assistant/events\\.json", this::assistant);
        on("GET", "/images/([\\w-]+)/(thumb|medium|original|icon)\\.png", this::image);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static final class Req {
        String method, path, sid, setCookie;
        Matcher m;
        final Map<String, List<String>> query = new HashMap<>();
        JSONObject body;
        byte[] png;

        String q(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> qs(String name) {
            List<String> values = query.get(name);
            return values == null ? new ArrayList<>() : values;
        }

        int intArg(int group) {
            return Integer.parseInt(m.group(group));
        }
    }

    static final class Fail extends Exception {
        final int status;
        final JSONObject body;

        Fail(int status, JSONObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    static Fail fail(int status, String key, Object value) {
        try {
            return new Fail(status, new JSONObject().put(key, value));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Fail errors(int status, String... messages) {
        return fail(status, "errors", new JSONArray(java.util.Arrays.asList(messages)));
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject out;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    r.query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(COOKIE)) r.sid = kv[1].replace("\"", "");
                }
            }
            byte[] in = ex.getRequestBody().readAllBytes();
            String text = new String(in, StandardCharsets.UTF_8).trim();
            r.body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            synchronized (this) {
                out = dispatch(r);
            }
        } catch (Fail f) {
            status = f.status;
            out = f.body;
        } catch (Exception e) {
            e.printStackTrace();
            status = e instanceof org.json.JSONException ? 400 : 500;
            out = new JSONObject();
            try {
                out.put("error", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        byte[] bytes = r.png != null && status == 200 ? r.png : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", bytes == r.png ? "image/png" : "application/json; charset=utf-8");
        if (r.setCookie != null) ex.getResponseHeaders().add("Set-Cookie", r.setCookie);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JSONObject dispatch(Req r) throws Exception {
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (m.matches() && route.method.equals(r.method)) {
                r.m = m;
                return route.handler.handle(r);
            }
        }
        throw fail(404, "error", "No route for " + r.method + " " + r.path);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- small helpers

    static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    static List<String> strings(JSONArray array) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.getString(i));
        return out;
    }

    static JSONObject copy(JSONObject o, String... keys) throws Exception {
        JSONObject out = new JSONObject();
        for (String k : keys) if (o.has(k)) out.put(k, o.get(k));
        return out;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String rupees(double v) {
        return v == Math.floor(v) ? "Rs " + (long) v : String.format(Locale.US, "Rs %.2f", v);
    }

    static String iso(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(time);
    }

    static long parseIso(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(text).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    static boolean expired(String dateOrTime) {
        long t = parseIso(dateOrTime.length() == 10 ? dateOrTime + "T23:59:59+0000" : dateOrTime);
        return t < System.currentTimeMillis();
    }

    static String hash(String text) throws Exception {
        return digest("SHA-256", "jiffstore-standin|" + text);
    }

    static String digest(String algorithm, String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private String randomToken(int length) {
        String alphabet = "0123456789abcdef";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    static double haversineKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double[] coordinates(String text) {
        Matcher m = Pattern.compile("-?\\d+(?:\\.\\d+)?").matcher(text == null ? "" : text);
        double[] out = new double[2];
        for (int i = 0; i < 2; i++) {
            if (!m.find()) return null;
            out[i] = Double.parseDouble(m.group());
        }
        return out;
    }

    private JSONObject images(String name) throws Exception {
        String base = getUrl() + "/images/" + name + "/";
        return new JSONObject().put("thumb", base + "thumb.png").put("medium", base + "medium.png")
                .put("original", base + "original.png");
    }

    /** The picture named by a product, offer or category: a square PNG in a colour of its own. */
    private JSONObject image(Req r) throws Exception {
        String name = r.m.group(1);
        if (!imageNames.contains(name)) throw fail(404, "error", "No image " + name);
        int size = r.m.group(2).equals("original") ? 256 : r.m.group(2).equals("medium") ? 128 : 64;
        BufferedImage picture = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        r.png = png.toByteArray();
        return new JSONObject();
    }

    // ---------------------------------------------------------------- stores

    private JSONObject shop(Req r) throws Exception {
        return storeById(r.intArg(1));
    }

    private JSONObject storeById(int id) throws Exception {
        for (JSONObject s : list(data.getJSONArray("stores"))) if (s.getInt("id") == id) return s;
        throw fail(404, "error", "Store not found");
    }

    private JSONArray shipping(JSONObject store) throws Exception {
        JSONArray rates = new JSONArray();
        for (JSONObject rate : list(store.getJSONArray("shipping_rates")))
            rates.put(new JSONObject().put("price_based_shipping_rate", rate));
        return new JSONArray().put(new JSONObject().put("price_rate", rates));
    }

    private JSONObject shopJson(JSONObject s) throws Exception {
        JSONObject shop = copy(s, "id", "name", "phone", "address", "full_address", "logo", "shipping_hours",
                "shipping_start_time", "shipping_end_time", "delivery_slot_interval", "features", "locations",
                "payment_methods", "delivery_modes", "shop_type", "publish_status", "exact_price_available");
        return shop.put("shipping", shipping(s));
    }

    private JSONObject locations(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject a : list(data.getJSONArray("areas"))) out.put(copy(a, "id", "title"));
        return new JSONObject().put("locations", out);
    }

    private JSONObject stores(Req r) throws Exception {
        double[] from;
        String areaId = r.q("location_id");
        if (areaId != null) {
            JSONObject area = area(areaId);
            from = new double[]{area.getDouble("lat"), area.getDouble("lng")};
        } else {
            from = r.q("lat") == null || r.q("lng") == null ? null
                    : new double[]{Double.parseDouble(r.q("lat")), Double.parseDouble(r.q("lng"))};
            if (from == null) throw errors(422, "Pass location_id, or lat and lng");
        }
        boolean filter = "true".equals(r.q("filter")), withShipping = "true".equals(r.q("shipping_details"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject s : list(data.getJSONArray("stores"))) {
            double km = round(haversineKm(from[0], from[1], s.getDouble("lat"), s.getDouble("lng")));
            if (areaId != null && !strings(s.getJSONArray("areas")).contains(areaId)) continue;
            if (filter && (!s.getBoolean("is_location_enabled") || km > s.getDouble("delivery_distance"))) continue;
            JSONObject store = copy(s, "id", "name", "address", "zip_code", "logo", "is_location_enabled", "lat", "lng",
                    "delivery_distance");
            found.add(store.put("url", getUrl()).put("distance", km)
                    .put("shipping", withShipping ? shipping(s) : new JSONArray()));
        }
        found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        return new JSONObject().put("stores", new JSONArray(found));
    }

    private JSONObject area(String id) throws Exception {
        for (JSONObject a : list(data.getJSONArray("areas"))) if (a.getString("id").equals(id)) return a;
        throw fail(404, "error", "Area not found");
    }

    private JSONObject storeSuggestion(Req r) throws Exception {
        String email = r.body.optString("email").trim(), store = r.body.optString("store").trim();
        List<String> problems = new ArrayList<>();
        if (!email.matches(EMAIL)) problems.add("Email is invalid");
        if (store.isEmpty()) problems.add("Store can't be blank");
        if (!problems.isEmpty()) throw errors(422, problems.toArray(new String[0]));
        suggestions.add(new JSONObject().put("email", email).put("store", store));
        return new JSONObject().put("message", "Thanks! We'll write to " + email + " when " + store + " joins us.");
    }

    // ---------------------------------------------------------------- catalogue

    private JSONObject product(JSONObject variant) throws Exception {
        return products.get(variant.getString("sku_id"));
    }

    static boolean inShop(JSONObject product, int shopId) throws Exception {
        JSONArray shops = product.optJSONArray("shops");
        if (shops == null) return true;
        for (int i = 0; i < shops.length(); i++) if (shops.getInt(i) == shopId) return true;
        return false;
    }

    private JSONObject variantJson(JSONObject v) throws Exception {
        JSONObject p = product(v);
        return copy(v, "id", "mrp", "show_mrp", "quantity", "quantity_unit_name", "sku_id")
                .put("jproduct_id", p.getInt("id")).put("title", p.getString("title"))
                .put("image_url", images(v.getString("image")));
    }

    /** The shop's products (those with an available variant) that pass the filter, paged. */
    private JSONObject products(Req r, java.util.function.Predicate<JSONObject> filter) throws Exception {
        JSONObject shop = shop(r);
        int limit = Math.max(1, parse(r.q("limit"), 10)), page = Math.max(1, parse(r.q("page"), 1));
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject p : list(data.getJSONArray("products"))) {
            if (!inShop(p, shop.getInt("id")) || !filter.test(p)) continue;
            JSONArray variants = new JSONArray();
            for (JSONObject v : list(p.getJSONArray("variants")))
                if (v.optBoolean("available", true)) variants.put(variantJson(v));
            if (variants.length() > 0)
                matched.add(copy(p, "id", "brand", "name", "title").put("jvariants", variants));
        }
        int from = Math.min(matched.size(), (page - 1) * limit);
        return new JSONObject().put("jproducts", new JSONArray(matched.subList(from, Math.min(matched.size(), from + limit))));
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    private boolean inCategory(int categoryId, int wanted) throws Exception {
        for (int id = categoryId; id != 0; ) {
            if (id == wanted) return true;
            int parent = 0;
            for (JSONObject c : list(data.getJSONArray("categories"))) if (c.getInt("id") == id) parent = c.optInt("parent_id");
            id = parent;
        }
        return false;
    }

    private JSONObject offers(Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : list(data.getJSONArray("offers"))) {
            if (o.has("valid_till") && expired(o.getString("valid_till"))) continue;
            JSONObject offer = copy(o, "id", "title", "description", "social_msg", "valid_till", "ftb_only", "hub_only");
            if (o.has("image")) {
                JSONObject img = images(o.getString("image"));
                offer.put("image_url", copy(img, "medium", "thumb")).put("banner_url", copy(img, "original"));
            }
            out.put(new JSONObject().put("offer", offer));
        }
        return new JSONObject().put("title", "Offers").put("offers", out);
    }

    private JSONObject discounts(Req r) throws Exception {
        JSONObject shop = shop(r);
        JSONArray out = new JSONArray();
        for (JSONObject c : list(data.getJSONArray("coupons"))) {
            if (!c.optBoolean("public") || expired(c.getString("expires_at")) || !inShop(c, shop.getInt("id"))) continue;
            JSONObject d = copy(c, "code", "title", "discount_type", "value")
                    .put("min_amount", String.valueOf(c.getInt("min_amount")));
            out.put(new JSONObject().put("discount", d));
        }
        return new JSONObject().put("title", "Store offers").put("discounts", out);
    }

    private JSONObject classifications(Req r) throws Exception {
        int shopId = shop(r).getInt("id");
        JSONArray out = new JSONArray();
        for (JSONObject c : list(data.getJSONArray("categories"))) {
            boolean used = false;
            for (JSONObject p : list(data.getJSONArray("products")))
                used |= inShop(p, shopId) && inCategory(p.getInt("category_id"), c.getInt("id"));
            if (!used) continue;
            JSONObject item = copy(c, "id", "name", "parent_id");
            if (c.has("icon")) item.put("icon_url", new JSONObject().put("icon", getUrl() + "/images/" + c.getString("icon") + "/icon.png"));
            out.put(item);
        }
        return new JSONObject().put("classifications", out);
    }

    private JSONObject categoryProducts(Req r) throws Exception {
        int category = r.intArg(2);
        return products(r, p -> {
            try {
                return inCategory(p.getInt("category_id"), category);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The lower-case words of the query q; 422 when there are none. */
    static String[] searchWords(Req r) throws Fail {
        String[] words = (r.q("q") == null ? "" : r.q("q")).toLowerCase(Locale.US).trim().split("\\s+");
        if (words[0].isEmpty()) throw errors(422, "Type something to search for");
        return words;
    }

    /** The product's text that queries are matched against, in lower case. */
    static String searchText(JSONObject p) {
        return (p.optString("title") + " " + p.optString("brand") + " " + p.optString("name")).toLowerCase(Locale.US);
    }

    private JSONObject search(Req r) throws Exception {
        String[] words = searchWords(r);
        return products(r, p -> {
            String text = searchText(p);
            for (String w : words) if (!text.contains(w)) return false;
            return true;
        });
    }

    /** Up to ten product titles of the shop with a word that starts with each typed word. */
    private JSONObject querySuggestions(Req r) throws Exception {
        String[] words = searchWords(r);
        int shopId = shop(r).getInt("id");
        JSONArray out = new JSONArray();
        for (JSONObject p : list(data.getJSONArray("products"))) {
            String text = " " + searchText(p);
            boolean all = inShop(p, shopId);
            for (String w : words) all &= text.contains(" " + w);
            if (all && out.length() < 10) out.put(new JSONObject().put("q", p.getString("title")));
        }
        return new JSONObject().put("suggestions", out);
    }

    private JSONObject variants(Req r) throws Exception {
        int shopId = shop(r).getInt("id");
        JSONArray out = new JSONArray();
        for (String sku : r.qs("sku_ids[]")) {
            JSONObject v = skus.get(sku);
            if (v != null && v.optBoolean("available", true) && inShop(product(v), shopId)) out.put(variantJson(v));
        }
        return new JSONObject().put("jvariants", out);
    }

    private JSONObject faq(Req r) throws Exception {
        int version = parse(r.q("version"), 0);
        JSONArray out = new JSONArray();
        for (JSONObject s : list(data.getJSONArray("faqs")))
            if (s.optInt("min_version") <= version) out.put(new JSONObject().put("section", copy(s, "title", "q_and_a")));
        return new JSONObject().put("faqs", out);
    }

    // ---------------------------------------------------------------- delivery slots

    static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0);
    }

    static String clock(int minutes) {
        int h = (minutes / 60) % 24, m = minutes % 60;
        return (h % 12 == 0 ? 12 : h % 12) + (m == 0 ? "" : String.format(Locale.US, ":%02d", m)) + (h < 12 ? " AM" : " PM");
    }

    /** The slots of the day dayOffset days from today that start at or after notBefore. */
    static JSONArray slots(JSONObject shop, int dayOffset, long notBefore) throws Exception {
        JSONArray out = new JSONArray();
        int open = minutes(shop.getString("shipping_start_time")), close = minutes(shop.getString("shipping_end_time"));
        int step = Math.max(1, shop.optInt("delivery_slot_interval", 1)) * 60;
        for (int m = open; m + step <= close; m += step) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, dayOffset);
            c.set(Calendar.HOUR_OF_DAY, m / 60);
            c.set(Calendar.MINUTE, m % 60);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            if (c.getTimeInMillis() >= notBefore)
                out.put(new JSONObject().put("delivery_time", iso(c.getTimeInMillis()))
                        .put("display_string", clock(m) + " - " + clock(m + step)));
        }
        return out;
    }

    /** The slots a customer may pick on day 0 (today, from shipping_hours ahead) or day 1 (tomorrow, all of them). */
    static JSONArray openSlots(JSONObject shop, int day) throws Exception {
        return slots(shop, day, day == 0 ? System.currentTimeMillis() + shop.optInt("shipping_hours") * HOUR : 0);
    }

    private void requirePublished(JSONObject shop) throws Exception {
        if (!"published".equalsIgnoreCase(shop.getString("publish_status")))
            throw errors(422, shop.getString("name") + " is not taking orders right now.");
    }

    private JSONObject deliverySlots(Req r) throws Exception {
        JSONObject shop = shop(r);
        requirePublished(shop);
        return new JSONObject().put("today", openSlots(shop, 0)).put("tomorrow", openSlots(shop, 1));
    }

    // ---------------------------------------------------------------- cart, coupons, points

    /** Available variant lines of the shop for [{sku_id, quantity}]; unknown or unavailable SKUs go to missing. */
    private List<JSONObject> lines(JSONArray items, int shopId, List<String> missing) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : list(items)) {
            JSONObject v = skus.get(item.optString("sku_id"));
            int quantity = item.optInt("quantity", 1);
            if (v == null || !v.optBoolean("available", true) || !inShop(product(v), shopId)) {
                missing.add(v == null ? item.optString("sku_id") : product(v).getString("title"));
            } else if (quantity > 0) {
                out.add(new JSONObject().put("variant", v).put("quantity", quantity));
            }
        }
        return out;
    }

    static double total(List<JSONObject> lines) throws Exception {
        double sum = 0;
        for (JSONObject l : lines) sum += l.getJSONObject("variant").getDouble("mrp") * l.getInt("quantity");
        return round(sum);
    }

    private JSONObject coupon(String code) throws Exception {
        for (JSONObject c : list(data.getJSONArray("coupons"))) if (c.getString("code").equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    /** The customer's orders that are not cancelled; none for a guest (null). */
    private List<JSONObject> liveOrders(JSONObject customer) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders)
            if (customer != null && o.getInt("customer_id") == customer.getInt("id") && !"cancelled".equals(o.getString("status"))) out.add(o);
        return out;
    }

    /** Why the coupon can't be used on this cart (status 404 or 422), or null when it can. */
    private Fail couponProblem(String code, JSONObject c, int shopId, double subtotal, JSONObject customer) throws Exception {
        if (c == null || !inShop(c, shopId)) return errors(404, "Coupon code " + code + " is not valid.");
        if (expired(c.getString("expires_at"))) return errors(422, "Coupon code " + c.getString("code") + " has expired.");
        if (c.optBoolean("first_order_only") && !liveOrders(customer).isEmpty())
            return errors(422, "Coupon code " + c.getString("code") + " is only for your first order.");
        if (subtotal <= 0) return errors(422, "Your cart is empty.");
        if (subtotal < c.getDouble("min_amount"))
            return errors(422, "Add items worth " + rupees(c.getDouble("min_amount") - subtotal) + " more to use "
                    + c.getString("code") + " (minimum order " + rupees(c.getDouble("min_amount")) + ").");
        return null;
    }

    static double discount(JSONObject c, double subtotal) throws Exception {
        double d = "percentage".equals(c.getString("discount_type")) ? subtotal * c.getDouble("value") / 100 : c.getDouble("value");
        if (c.has("max_discount")) d = Math.min(d, c.getDouble("max_discount"));
        return round(Math.min(d, subtotal));
    }

    private JSONObject eligibleCoupons(Req r) throws Exception {
        JSONObject customer = me(r, true);
        int shopId = shop(r).getInt("id");
        double subtotal = total(lines(r.body.optJSONArray("items"), shopId, new ArrayList<>()));
        JSONArray out = new JSONArray();
        for (JSONObject c : list(data.getJSONArray("coupons")))
            if (couponProblem(c.getString("code"), c, shopId, subtotal, customer) == null)
                out.put(copy(c, "code", "title", "description", "min_amount", "expires_at"));
        return new JSONObject().put("coupons", out);
    }

    private JSONObject validateCoupon(Req r) throws Exception {
        JSONObject customer = me(r, true);
        int shopId = shop(r).getInt("id");
        String code = r.body.optString("discount_code").trim();
        if (code.isEmpty()) throw errors(422, "Enter a coupon code.");
        double subtotal = total(lines(r.body.optJSONArray("items"), shopId, new ArrayList<>()));
        JSONObject c = coupon(code);
        Fail problem = couponProblem(code, c, shopId, subtotal, customer);
        if (problem != null) throw problem;
        double d = discount(c, subtotal);
        return new JSONObject().put("code", c.getString("code")).put("discount", d)
                .put("message", "You save " + rupees(d) + " with " + c.getString("code") + ".");
    }

    private JSONObject validatePoints(Req r) throws Exception {
        JSONObject customer = me(r, true);
        shop(r);
        JSONObject rules = data.getJSONObject("points");
        int points = redeemablePoints(customer);
        return new JSONObject().put("points", points).put("message", "Your " + points + " points (up to "
                + rupees(points * rules.getDouble("rupees_per_point")) + ") will be used to pay for this order.");
    }

    /** The customer's points; 422 when they are fewer than the least that can be paid with. */
    private int redeemablePoints(JSONObject customer) throws Exception {
        int points = customer.optInt("points"), least = data.getJSONObject("points").getInt("min_redeem");
        if (points < least) throw errors(422, "You need at least " + least + " points to pay with points; you have " + points + ".");
        return points;
    }

    // ---------------------------------------------------------------- orders

    private JSONObject newOrder(JSONObject shop, JSONObject customer, List<JSONObject> lines, JSONArray special) throws Exception {
        JSONObject o = new JSONObject();
        int number = ++nextId;
        o.put("id", number).put("order_number", number).put("name", "#J" + number).put("token", randomToken(16))
                .put("short_token", randomToken(6).toUpperCase(Locale.US)).put("shop_id", shop.getInt("id"))
                .put("customer_id", customer == null ? 0 : customer.getInt("id")).put("status", "open")
                .put("fulfillment_status", "unshipped").put("financial_status", "pending").put("payment_status", "pending")
                .put("created_at", System.currentTimeMillis()).put("history", new JSONArray()).put("discount", 0)
                .put("points_used", 0).put("points_spent", 0).put("reward_points_earned", 0);
        JSONArray items = new JSONArray();
        for (JSONObject l : lines) {
            JSONObject v = l.getJSONObject("variant"), p = product(v);
            items.put(new JSONObject().put("order_line_item", new JSONObject().put("id", ++nextId).put("order_id", number)
                    .put("product_id", p.getInt("id")).put("product_variant_id", v.getInt("id")).put("sku_id", v.getString("sku_id"))
                    .put("title", p.getString("title") + " " + v.getString("quantity") + " " + v.getString("quantity_unit_name"))
                    .put("price", v.getDouble("mrp")).put("mrp", v.getDouble("mrp")).put("show_mrp", v.optBoolean("show_mrp"))
                    .put("quantity", l.getInt("quantity")).put("available", true).put("requires_shipping", true)));
        }
        for (JSONObject s : list(special)) {
            if (s.optString("title").trim().isEmpty()) continue;
            items.put(new JSONObject().put("custom_line_item", new JSONObject().put("id", ++nextId).put("order_id", number)
                    .put("title", s.getString("title").trim()).put("quantity", Math.max(1, s.optInt("quantity", 1)))
                    .put("requires_shipping", true)));
        }
        if (items.length() == 0) throw errors(422, "Your cart is empty.");
        double lineTotal = total(lines);
        // The rate with the highest minimum that the items reach; special requests alone (no price yet) take the lowest.
        JSONObject rate = null;
        for (JSONObject candidate : list(shop.getJSONArray("shipping_rates"))) {
            double min = candidate.getDouble("min_order_subtotal");
            if (lines.isEmpty() ? rate == null || min < rate.getDouble("min_order_subtotal")
                    : min <= lineTotal && (rate == null || min > rate.getDouble("min_order_subtotal"))) rate = candidate;
        }
        if (rate == null) {
            double min = Double.MAX_VALUE;
            for (JSONObject candidate : list(shop.getJSONArray("shipping_rates"))) min = Math.min(min, candidate.getDouble("min_order_subtotal"));
            throw errors(422, "The minimum order at " + shop.getString("name") + " is " + rupees(min) + ".");
        }
        return o.put("items", items).put("total_line_items_price", lineTotal).put("shipping_rate", rate.getDouble("price"));
    }

    private void totals(JSONObject o) throws Exception {
        double subtotal = round(o.getDouble("total_line_items_price") - o.getDouble("discount") - o.getDouble("points_used"));
        o.put("subtotal_price", subtotal).put("total_price", round(subtotal + o.getDouble("shipping_rate")));
    }

    private void seedOrder(JSONObject seed) throws Exception {
        JSONObject shop = storeById(seed.getInt("shop_id"));
        JSONObject customer = customerById(seed.optInt("customer_id"));
        JSONObject o = newOrder(shop, customer, lines(seed.getJSONArray("items"), shop.getInt("id"), new ArrayList<>()),
                seed.optJSONArray("special_items"));
        long created = System.currentTimeMillis() - seed.optInt("days_ago") * DAY;
        JSONObject slot = slots(shop, -seed.optInt("days_ago"), 0).getJSONObject(0);
        o.put("token", seed.getString("token")).put("short_token", seed.getString("short_token")).put("created_at", created)
                .put("status", seed.getString("status")).put("fulfillment_status", seed.getString("fulfillment_status"))
                .put("payment_method_code", seed.getString("payment_method_code")).put("delivery_mode_code", "home_delivery")
                .put("delivery_time", parseIso(slot.getString("delivery_time")))
                .put("delivery_time_string", slot.getString("display_string")).put("address1", seed.optString("address1"))
                .put("phone", seed.optString("phone"));
        o.getJSONArray("history").put("Placed on " + new SimpleDateFormat("d MMM, h:mm a", Locale.US).format(created));
        if ("fulfilled".equals(seed.getString("fulfillment_status"))) o.getJSONArray("history").put("Delivered");
        totals(o);
        orders.add(o);
    }

    private JSONObject createOrder(Req r, JSONObject customer) throws Exception {
        JSONObject shop = shop(r);
        requirePublished(shop);
        JSONObject in = r.body.optJSONObject("order");
        if (in == null) throw errors(422, "Order details are missing.");
        List<String> problems = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        List<JSONObject> lines = lines(r.body.optJSONArray("variant_line_items"), shop.getInt("id"), missing);
        if (!missing.isEmpty()) problems.add("No longer available: " + String.join(", ", missing) + ".");
        if (customer != null && !customer.optBoolean("phone_verified")) problems.add("Please verify your phone number.");
        String phone = in.optString("phone").trim();
        if (!phone.matches("\\d{10}")) problems.add("Phone number must have 10 digits.");
        String email = in.optString("email", customer == null ? "" : customer.getString("email")).trim();
        if (!email.isEmpty() && !email.matches(EMAIL)) problems.add("Email is invalid.");
        JSONObject address = in.optJSONObject("shipping_address_attributes");
        String address1 = address == null ? "" : address.optString("address1").trim();
        JSONObject mode = null;
        for (JSONObject m : list(shop.getJSONArray("delivery_modes")))
            if (m.getBoolean("enabled") && ((mode == null && !in.has("delivery_mode_code")) || m.getString("code").equals(in.optString("delivery_mode_code"))))
                mode = m;
        if (mode == null) problems.add("Please choose how you want your order delivered.");
        else if (address1.isEmpty() && !mode.getString("code").contains("pickup")) problems.add("Please enter your address.");
        JSONObject payment = null;
        for (JSONObject m : list(shop.getJSONArray("payment_methods")))
            if (m.getString("code").equals(in.optString("payment_method_code"))) payment = m;
        if (payment == null) problems.add("Please choose a payment method.");
        long requested = parseIso(in.optString("delivery_request_time"));
        JSONObject slot = null;
        String day = null;
        for (int d = 0; d < 2 && slot == null; d++) {
            for (JSONObject s : list(openSlots(shop, d)))
                if (parseIso(s.getString("delivery_time")) == requested) {
                    slot = s;
                    day = d == 0 ? "Today" : "Tomorrow";
                }
        }
        if (slot == null) problems.add("That delivery slot is no longer available; please pick another.");
        if (!problems.isEmpty()) throw errors(422, problems.toArray(new String[0]));

        JSONObject o = newOrder(shop, customer, lines, r.body.optJSONArray("special_line_items"));
        o.put("payment_method_code", payment.getString("code")).put("delivery_mode_code", mode.getString("code"))
                .put("delivery_time", requested).put("delivery_time_string", day + ", " + slot.getString("display_string"))
                .put("phone", phone).put("email", email).put("address1", address1)
                .put("ship_name", address == null ? "" : address.optString("name"));
        String code = in.optString("coupon_code").trim();
        if (!code.isEmpty()) {
            JSONObject c = coupon(code);
            Fail problem = couponProblem(code, c, shop.getInt("id"), o.getDouble("total_line_items_price"), customer);
            o.put("coupon_code", code).put("is_discount_success", problem == null);
            if (problem == null) {
                o.put("discount", discount(c, o.getDouble("total_line_items_price")))
                        .put("discount_note", c.getString("code") + ": you saved " + rupees(o.getDouble("discount")) + ".");
            } else {
                o.put("discount_note", problem.body.getJSONArray("errors").getString(0));
            }
        }
        JSONObject rules = data.getJSONObject("points");
        if (customer != null && in.optBoolean("pay_with_points")) {
            int points = redeemablePoints(customer);
            double perPoint = rules.getDouble("rupees_per_point");
            int spent = (int) Math.min(points, Math.floor((o.getDouble("total_line_items_price") - o.getDouble("discount")) / perPoint));
            customer.put("points", points - spent);
            o.put("points_spent", spent).put("points_used", round(spent * perPoint));
        }
        totals(o);
        if (customer != null) {
            int earned = (int) (o.getDouble("subtotal_price") / 100) * rules.getInt("earn_per_100");
            customer.put("points", customer.optInt("points") + earned);
            o.put("reward_points_earned", earned);
            boolean known = address1.isEmpty();
            for (JSONObject a : list(customer.getJSONArray("addresses"))) known |= a.getString("address1").equalsIgnoreCase(address1);
            if (!known) customer.getJSONArray("addresses").put(new JSONObject().put("id", ++nextId).put("address1", address1).put("phone", phone));
        }
        o.getJSONArray("history").put("Placed on " + new SimpleDateFormat("d MMM, h:mm a", Locale.US).format(o.getLong("created_at")));
        orders.add(o);

        String first = customer != null ? customer.getString("name").split(" ")[0]
                : (address == null ? "" : address.optString("name").trim().split(" ")[0]);
        JSONArray specials = new JSONArray();
        for (JSONObject item : list(o.getJSONArray("items")))
            if (item.has("custom_line_item")) specials.put("The store will confirm the price of " + item.getJSONObject("custom_line_item").getString("title") + " when it packs your order.");
        JSONObject thanks = new JSONObject().put("messages", new JSONArray()
                .put("Thank you for your order" + (first.isEmpty() ? "" : ", " + first) + "!")
                .put(shop.getString("name") + " will deliver it " + o.getString("delivery_time_string") + "."))
                .put("special_messages", specials);
        return new JSONObject().put("token", o.getString("token")).put("url", "/orders/" + o.getString("token"))
                .put("instructions", payment.optString("message", "Please pay " + rupees(o.getDouble("total_price")) + " when your order arrives."))
                .put("thanks_message", thanks).put("order", orderJson(o));
    }

    static boolean canCancel(JSONObject o) throws Exception {
        return "open".equals(o.getString("status")) && "unshipped".equals(o.getString("fulfillment_status"));
    }

    private JSONObject orderJson(JSONObject o) throws Exception {
        JSONObject shop = storeById(o.getInt("shop_id"));
        JSONObject out = copy(o, "id", "name", "token", "order_number", "status", "cancel_reason", "fulfillment_status",
                "financial_status", "payment_status", "total_price", "subtotal_price", "total_line_items_price", "shipping_rate",
                "delivery_time_string", "is_discount_success", "discount_note", "reward_points_earned", "short_token");
        return out.put("created_at", iso(o.getLong("created_at"))).put("delivery_time", iso(o.getLong("delivery_time")))
                .put("customer_id", o.getInt("customer_id") == 0 ? "" : String.valueOf(o.getInt("customer_id")))
                .put("order_type", o.getInt("customer_id") == 0 ? "guest" : "customer")
                .put("points_used_as_amount", o.getDouble("points_used")).put("shop_name", shop.getString("name"))
                .put("shop_phone", shop.getString("phone")).put("cancancel", canCancel(o));
    }

    private JSONObject orderDetails(JSONObject o) throws Exception {
        JSONArray methods = new JSONArray();
        for (JSONObject m : list(storeById(o.getInt("shop_id")).getJSONArray("payment_methods"))) methods.put(copy(m, "code", "name"));
        return new JSONObject().put("cancancel", canCancel(o)).put("details", new JSONObject().put("order", orderJson(o)))
                .put("shop_payment_methods", methods).put("items", o.getJSONArray("items")).put("history", o.getJSONArray("history"));
    }

    private JSONObject orderByToken(String token) throws Exception {
        for (JSONObject o : orders) if (o.getString("token").equals(token)) return o;
        throw fail(404, "error", "Order not found");
    }

    private JSONObject accountOrder(Req r) throws Exception {
        JSONObject customer = me(r, false), o = orderByToken(r.m.group(1));
        if (o.getInt("customer_id") != customer.getInt("id")) throw fail(404, "error", "Order not found");
        return o;
    }

    private JSONObject guestOrder(Req r) throws Exception {
        JSONObject o = orderByToken(r.m.group(1));
        if (o.getInt("customer_id") != 0) throw fail(404, "error", "Order not found");
        return o;
    }

    private JSONObject page(List<JSONObject> found, int page, int limit) throws Exception {
        found.sort((a, b) -> Long.compare(b.optLong("created_at"), a.optLong("created_at")));
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i >= 0 && i < Math.min(found.size(), page * limit); i++)
            out.put(new JSONObject().put("order", orderJson(found.get(i))));
        return new JSONObject().put("orders", out);
    }

    private JSONObject accountOrders(Req r) throws Exception {
        JSONObject customer = me(r, false);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : orders) if (o.getInt("customer_id") == customer.getInt("id")) found.add(o);
        return page(found, Math.max(1, parse(r.q("page"), 1)), Math.max(1, parse(r.q("limit"), 10)));
    }

    private JSONObject guestOrders(Req r) throws Exception {
        List<String> tokens = r.qs("tokens[]");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : orders) if (o.getInt("customer_id") == 0 && tokens.contains(o.getString("token"))) found.add(o);
        return page(found, 1, Math.max(1, found.size()));
    }

    private JSONObject cancel(JSONObject o, Req r) throws Exception {
        if (!canCancel(o)) throw fail(422, "details", "cancelled".equals(o.getString("status"))
                ? "This order is already cancelled."
                : "This order can no longer be cancelled. Please call " + storeById(o.getInt("shop_id")).getString("phone") + ".");
        String reason = r.body.optString("reason").trim();
        if (reason.isEmpty()) throw fail(422, "details", "Please tell us why you are cancelling.");
        o.put("status", "cancelled").put("cancel_reason", reason).put("financial_status", "voided");
        o.getJSONArray("history").put("Cancelled: " + reason);
        JSONObject customer = customerById(o.getInt("customer_id"));
        if (customer != null)
            customer.put("points", customer.optInt("points") + o.getInt("points_spent") - o.getInt("reward_points_earned"));
        return new JSONObject().put("message", "Your order " + o.getString("name") + " has been cancelled.");
    }

    private JSONObject transactionInfo(Req r) throws Exception {
        String shortToken = r.q("short_token");
        JSONObject o = null;
        for (JSONObject candidate : orders) if (candidate.getString("short_token").equalsIgnoreCase(String.valueOf(shortToken))) o = candidate;
        if (o == null) throw fail(404, "error", "Order not found");
        if ("cancelled".equals(o.getString("status"))) throw errors(422, "This order was cancelled.");
        if ("paid".equals(o.getString("payment_status"))) throw errors(422, "This order is already paid.");
        boolean online = false;
        for (JSONObject m : list(storeById(o.getInt("shop_id")).getJSONArray("payment_methods")))
            online |= "online_payment".equals(m.getString("code"));
        if (!online) throw errors(422, "This store does not take online payments.");
        JSONObject payu = data.getJSONObject("payu"), customer = customerById(o.getInt("customer_id"));
        String key = payu.getString("key"), salt = payu.getString("salt");
        String txnid = o.getString("short_token") + "-" + (o.optInt("payment_attempts") + 1);
        o.put("payment_attempts", o.optInt("payment_attempts") + 1);
        String amount = String.format(Locale.US, "%.2f", o.getDouble("total_price"));
        String product = "Order " + o.getString("name");
        String firstName = (customer != null ? customer.getString("name") : o.optString("ship_name", "Customer")).trim().split(" ")[0];
        String email = customer != null ? customer.getString("email") : o.optString("email");
        String udf1 = o.getString("token");
        JSONObject t = new JSONObject().put("key", key).put("txnid", txnid).put("amount", amount).put("productinfo", product)
                .put("firstname", firstName).put("email", email).put("phone", o.optString("phone")).put("udf1", udf1)
                .put("surl", getUrl() + "/jpayments/success.json").put("furl", getUrl() + "/jpayments/failure.json")
                .put("payment_modes", payu.optString("payment_modes", null))
                .put("hash", digest("SHA-512", String.join("|", key, txnid, amount, product, firstName, email, udf1, "", "", "", "", "", "", "", "", "", salt)))
                .put("get_merchant_ibibo_codes", digest("SHA-512", String.join("|", key, "get_merchant_ibibo_codes", "default", salt)))
                .put("vas_for_mobile_sdk", digest("SHA-512", String.join("|", key, "vas_for_mobile_sdk", "default", salt)))
                .put("payment_related_details_for_mobile_sdk", digest("SHA-512", String.join("|", key, "payment_related_details_for_mobile_sdk", udf1, salt)));
        return new JSONObject().put("transaction_info", t).put("order", orderJson(o));
    }

    private JSONObject feedbackOrder(Req r) throws Exception {
        JSONObject o = orderByToken(r.m.group(1));
        if (!"fulfilled".equals(o.getString("fulfillment_status"))) throw errors(422, "You can rate an order once it is delivered.");
        if (o.has("feedback")) throw errors(422, "You have already rated this order. Thank you!");
        return o;
    }

    private JSONObject submitFeedback(Req r) throws Exception {
        JSONObject o = feedbackOrder(r);
        Map<String, String> answers = new HashMap<>();
        for (JSONObject qa : list(r.body.optJSONArray("qas"))) answers.put(qa.optString("q"), qa.optString("a"));
        List<String> problems = new ArrayList<>();
        for (JSONObject q : list(data.getJSONArray("feedback_questions"))) {
            String a = answers.remove(q.getString("q"));
            boolean valid = false;
            for (JSONObject op : list(q.optJSONArray("ops"))) valid |= op.getString("value").equals(a) || op.getString("title").equals(a);
            if (a == null && q.optBoolean("mandatory")) problems.add("Please answer: " + q.getString("q"));
            else if (a != null && !valid) problems.add("\"" + a + "\" is not an answer to: " + q.getString("q"));
        }
        for (String q : answers.keySet()) problems.add("Unknown question: " + q);
        if (!problems.isEmpty()) throw errors(422, problems.toArray(new String[0]));
        o.put("feedback", r.body.getJSONArray("qas"));
        return new JSONObject().put("message", "Thank you for your feedback!");
    }

    // ---------------------------------------------------------------- account

    private JSONObject customerById(int id) throws Exception {
        for (JSONObject c : customers) if (c.getInt("id") == id) return c;
        return null;
    }

    private JSONObject customerByEmail(String email) throws Exception {
        for (JSONObject c : customers) if (c.getString("email").equalsIgnoreCase(email.trim())) return c;
        return null;
    }

    private JSONObject customerByReferral(String code) throws Exception {
        for (JSONObject c : customers) if (c.optString("referral_code").equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    /** The signed-in customer; 401 without a live session, or (confirmed) with an unconfirmed e-mail. */
    private JSONObject me(Req r, boolean confirmed) throws Exception {
        JSONObject customer = signedIn(r);
        if (customer == null) throw new Fail(401, new JSONObject().put("error", "You need to sign in or sign up before continuing.")
                .put("message", "Please sign in to continue."));
        if (confirmed && !customer.optBoolean("confirmed")) throw new Fail(401, new JSONObject().put("error", VERIFY).put("message", VERIFY));
        return customer;
    }

    /** The customer of the request's live session, or null. */
    private JSONObject signedIn(Req r) throws Exception {
        Integer id = r.sid == null ? null : sessions.get(r.sid);
        return id == null ? null : customerById(id);
    }

    private JSONObject signIn(Req r, JSONObject customer) throws Exception {
        String sid = randomToken(32);
        sessions.put(sid, customer.getInt("id"));
        r.setCookie = COOKIE + "=" + sid + "; Domain=127.0.0.1; Path=/; HttpOnly";
        return new JSONObject().put("token", sid);
    }

    private JSONObject login(Req r) throws Exception {
        JSONObject in = r.body.optJSONObject("customer");
        String email = in == null ? "" : in.optString("email").trim(), password = in == null ? "" : in.optString("password");
        if (email.isEmpty() || password.isEmpty()) throw fail(422, "error", "Enter your email and password.");
        JSONObject customer = customerByEmail(email);
        if (customer == null || !customer.has("password_hash") || !customer.getString("password_hash").equals(hash(password)))
            throw fail(401, "error", "Invalid email or password.");
        if (!customer.optBoolean("confirmed")) throw fail(401, "error", VERIFY);
        return signIn(r, customer);
    }

    private JSONObject logout(Req r) throws Exception {
        if (r.sid != null) sessions.remove(r.sid);
        r.setCookie = COOKIE + "=; Domain=127.0.0.1; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT";
        return new JSONObject().put("message", "Signed out.");
    }

    private JSONObject newCustomer(String name, String email, String phone, String ref, boolean confirmed) throws Exception {
        JSONObject customer = new JSONObject().put("id", ++nextId).put("name", name).put("email", email).put("phone", phone)
                .put("phone_verified", false).put("confirmed", confirmed).put("points", 0)
                .put("referral_code", name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.US) + nextId)
                .put("addresses", new JSONArray()).put("social", new JSONObject());
        JSONObject referrer = ref == null || ref.trim().isEmpty() ? null : customerByReferral(ref);
        if (referrer != null) {
            JSONObject rules = data.getJSONObject("referral");
            customer.put("points", rules.getInt("referee_points")).put("referred_by", referrer.getInt("id"));
            referrer.put("points", referrer.optInt("points") + rules.getInt("referrer_points"));
        }
        customers.add(customer);
        return customer;
    }

    private void mailConfirmation(JSONObject customer) throws Exception {
        customer.put("confirmation_token", randomToken(20));
        send("To: " + customer.getString("email") + "\nConfirm your email: " + getUrl()
                + "/account/confirmation.json?confirmation_token=" + customer.getString("confirmation_token"));
    }

    /** "Sends" an e-mail: keeps it for getLastMail and prints it on one line. */
    private void send(String mail) {
        lastMail = mail;
        System.out.println("StoreServer mail: " + mail.replace('\n', ' '));
    }

    /** What is wrong with a customer's name and e-mail; the e-mail may belong to no one but self (null: no one). */
    private List<String> nameAndEmailProblems(String name, String email, JSONObject self) throws Exception {
        List<String> problems = new ArrayList<>();
        if (name.isEmpty()) problems.add("Name can't be blank");
        if (!email.matches(EMAIL)) {
            problems.add("Email is invalid");
        } else {
            JSONObject holder = customerByEmail(email);
            if (holder != null && holder != self) problems.add("Email has already been taken");
        }
        return problems;
    }

    private JSONObject register(Req r) throws Exception {
        JSONObject in = r.body.optJSONObject("customer");
        if (in == null) throw errors(422, "Customer details are missing.");
        String name = in.optString("name").trim(), email = in.optString("email").trim(), phone = in.optString("phone").trim();
        String password = in.optString("password"), ref = in.optString("ref").trim();
        List<String> problems = nameAndEmailProblems(name, email, null);
        if (password.length() < 6) problems.add("Password is too short (minimum is 6 characters)");
        if (!phone.isEmpty() && !phone.matches("\\d{10}")) problems.add("Phone number must have 10 digits");
        // An unknown referral code earns nothing: the app checks the code first (apply_referral_code)
        // and lets the customer go on without it.
        if (!problems.isEmpty()) throw errors(422, problems.toArray(new String[0]));
        JSONObject customer = newCustomer(name, email, phone.isEmpty() ? null : phone, ref, false);
        customer.put("password_hash", hash(password));
        mailConfirmation(customer);
        return signIn(r, customer).put("message", "Welcome, " + name.split(" ")[0] + "! We have sent a confirmation link to " + email + ".");
    }

    private JSONObject socialLogin(Req r) throws Exception {
        String provider = r.body.optString("provider"), token = r.body.optString("token").trim();
        if (!provider.equals("google_oauth2") && !provider.equals("facebook")) throw errors(422, "Unknown provider " + provider);
        if (token.isEmpty() || provider.equals("google_oauth2") && !token.startsWith("google-standin:"))
            throw fail(401, "error", "We could not verify your " + (provider.equals("facebook") ? "Facebook" : "Google") + " sign-in.");
        String uid = provider.equals("google_oauth2") ? token.substring("google-standin:".length()) : token;
        String providerEmail = provider.equals("google_oauth2") ? uid : null;
        JSONObject customer = null;
        for (JSONObject c : customers) if (uid.equals(c.getJSONObject("social").optString(provider, null))) customer = c;
        boolean isNew = false;
        if (customer == null) {
            String email = providerEmail != null ? providerEmail : r.body.optString("email").trim();
            if (email.isEmpty()) throw errors(412, "We need your email address to finish signing you in.");
            if (!email.matches(EMAIL)) throw errors(412, "Please enter a valid email address.");
            customer = customerByEmail(email);
            if (customer != null && providerEmail == null)
                throw errors(422, "An account with " + email + " already exists. Please sign in with your password.");
            if (customer == null) {
                String name = email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z]+", " ").trim();
                customer = newCustomer(name.isEmpty() ? "Customer" : Character.toUpperCase(name.charAt(0)) + name.substring(1),
                        email, null, r.body.optString("ref"), providerEmail != null);
                if (providerEmail == null) mailConfirmation(customer);
                isNew = true;
            }
            if (providerEmail != null) customer.put("confirmed", true);
            customer.getJSONObject("social").put(provider, uid);
        }
        return signIn(r, customer).put("is_new_customer", isNew);
    }

    private JSONObject profile(JSONObject c) throws Exception {
        List<JSONObject> live = liveOrders(c);
        int items = 0;
        for (JSONObject o : live) {
            for (JSONObject item : list(o.getJSONArray("items"))) {
                JSONObject line = item.has("order_line_item") ? item.getJSONObject("order_line_item") : item.getJSONObject("custom_line_item");
                items += line.getInt("quantity");
            }
        }
        JSONObject customer = copy(c, "id", "email", "name", "phone", "phone_verified", "referral_code", "points")
                .put("referral_url", getUrl() + "/r/" + c.getString("referral_code"))
                .put("is_social_login", !c.has("password_hash")).put("orders_count", live.size()).put("items_count", items);
        JSONArray addresses = new JSONArray();
        for (JSONObject a : list(c.getJSONArray("addresses")))
            addresses.put(new JSONObject().put("customer_address", copy(a, "id", "address1", "phone")));
        return new JSONObject().put("customer", new JSONObject().put("customer", customer)).put("addresses", addresses);
    }

    private JSONObject resetPassword(Req r) throws Exception {
        String email = r.body.optString("email").trim();
        if (email.isEmpty()) throw fail(422, "error", "Enter your email address.");
        JSONObject customer = customerByEmail(email);
        if (customer == null) throw fail(404, "error", "We don't know " + email + ". Please check the address or sign up.");
        send("To: " + customer.getString("email") + "\nReset your password: " + getUrl() + "/account/password/edit?reset_password_token=" + randomToken(20));
        return new JSONObject().put("message", "You will receive an email with instructions on how to reset your password in a few minutes.");
    }

    private JSONObject resendConfirmation(Req r) throws Exception {
        JSONObject in = r.body.optJSONObject("customer");
        String email = in == null ? "" : in.optString("email").trim();
        JSONObject customer = email.isEmpty() ? null : customerByEmail(email);
        String problem = email.isEmpty() ? "can't be blank" : customer == null ? "not found"
                : customer.optBoolean("confirmed") ? "was already confirmed, please try signing in" : null;
        if (problem != null) throw fail(422, "errors", new JSONObject().put("email", new JSONArray().put(problem)));
        mailConfirmation(customer);
        return new JSONObject().put("message", "You will receive an email with instructions for how to confirm your email address in a few minutes.");
    }

    private JSONObject confirm(Req r) throws Exception {
        String token = r.q("confirmation_token");
        for (JSONObject c : customers) {
            if (token != null && token.equals(c.optString("confirmation_token", null))) {
                c.put("confirmed", true).remove("confirmation_token");
                return new JSONObject().put("message", "Your email address has been confirmed.");
            }
        }
        throw errors(422, "Confirmation token is invalid");
    }

    private JSONObject updatePassword(Req r) throws Exception {
        JSONObject customer = me(r, false);
        JSONObject in = r.body.optJSONObject("customer");
        if (in == null) throw errors(422, "Password details are missing.");
        String password = in.optString("password");
        List<String> problems = new ArrayList<>();
        if (customer.has("password_hash") && !customer.getString("password_hash").equals(hash(in.optString("current_password"))))
            problems.add("Current password is invalid");
        if (password.length() < 6) problems.add("Password is too short (minimum is 6 characters)");
        if (!password.equals(in.optString("password_confirmation"))) problems.add("Password confirmation doesn't match Password");
        if (!problems.isEmpty()) throw errors(422, problems.toArray(new String[0]));
        customer.put("password_hash", hash(password));
        return new JSONObject().put("message", "Your password has been changed.");
    }

    private JSONObject updateProfile(Req r) throws Exception {
        JSONObject customer = me(r, false);
        JSONObject in = r.body.optJSONObject("customer");
        if (in == null) throw errors(422, "Profile details are missing.");
        String name = in.optString("name").trim(), email = in.optString("email").trim();
        List<String> problems = nameAndEmailProblems(name, email, customer);
        if (!problems.isEmpty()) throw errors(422, problems.toArray(new String[0]));
        customer.put("name", name).put("email", email);
        return new JSONObject().put("message", "Your profile has been updated.");
    }

    private JSONObject sendOtp(Req r) throws Exception {
        me(r, false);
        String phone = r.body.optString("phone").trim(), method = r.body.optString("notify_method", "sms");
        if (!phone.matches("\\d{10}")) throw errors(422, "Phone number must have 10 digits.");
        if (!method.equals("sms") && !method.equals("call")) throw errors(422, "Choose sms or call.");
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        otps.put(phone, code);
        otpExpiry.put(phone, System.currentTimeMillis() + 10 * 60000L);
        System.out.println("StoreServer OTP for " + phone + " by " + method + ": " + code);
        return new JSONObject().put("message", method.equals("call") ? "You will get a call on " + phone + " shortly."
                : "We have sent a code to " + phone + ".");
    }

    private JSONObject verifyPhone(Req r) throws Exception {
        JSONObject customer = me(r, false);
        String phone = r.body.optString("phone").trim(), code = r.body.optString("code").trim();
        String expected = otps.get(phone);
        if (expected == null) throw errors(422, "Please ask for a code first.");
        if (otpExpiry.get(phone) < System.currentTimeMillis()) throw errors(422, "This code has expired. Please ask for a new one.");
        if (!expected.equals(code)) throw errors(422, "The code you entered is incorrect.");
        otpExpiry.put(phone, 0L);
        customer.put("phone", phone).put("phone_verified", true);
        return new JSONObject().put("message", "Your phone number is verified.");
    }

    private JSONObject applyReferral(Req r) throws Exception {
        String ref = r.body.optString("ref").trim();
        if (ref.isEmpty()) throw fail(422, "message", "Enter a referral code.");
        JSONObject referrer = customerByReferral(ref);
        if (referrer == null) throw fail(404, "message", "Referral code " + ref + " is not valid.");
        return new JSONObject().put("message", "Code accepted: " + referrer.getString("name").split(" ")[0] + " invited you. You get "
                + data.getJSONObject("referral").getInt("referee_points") + " points when you sign up.");
    }

    /** The referral schemes with this customer's code and the points of data.json filled in. */
    private JSONObject referralSchemes(Req r) throws Exception {
        JSONObject customer = me(r, false), rules = data.getJSONObject("referral");
        JSONArray out = new JSONArray();
        for (JSONObject scheme : list(rules.getJSONArray("schemes"))) {
            JSONObject filled = new JSONObject();
            for (String key : new String[]{"code", "title", "description", "message"}) {
                filled.put(key, scheme.getString(key).replace("{code}", customer.getString("referral_code"))
                        .replace("{referee_points}", String.valueOf(rules.getInt("referee_points")))
                        .replace("{referrer_points}", String.valueOf(rules.getInt("referrer_points"))));
            }
            out.put(new JSONObject().put("referral_scheme", filled));
        }
        return new JSONObject().put("referral_schemes", out);
    }

    // ---------------------------------------------------------------- maps

    private JSONObject distanceMatrix(Req r) throws Exception {
        // The destinations parameter is read only for its first two numbers, taken as latitude and
        // longitude, so a place name gives NOT_FOUND and a second destination after "|" is
        // ignored. The real Distance Matrix service geocodes place names and answers one element
        // per destination. The API key and parameters such as mode or units are not read here.
        double[] to = coordinates(r.q("destinations"));
        JSONArray rows = new JSONArray();
        for (String origin : (r.q("origins") == null ? "" : r.q("origins")).split("\\|")) {
            double[] from = coordinates(origin);
            JSONObject element = new JSONObject();
            // An origin without two numbers gives NOT_FOUND here, where the real service would try
            // to geocode it as an address.
            if (from == null || to == null) {
                element.put("status", "NOT_FOUND");
            } else {
                // The distance is great-circle (haversine on a 6371 km sphere), not the road
                // distance the real service gives. The duration assumes a steady 20 km/h: 5 km
                // gives 5 / 20 * 3600 = 900 seconds, shown as "15 mins".
                double km = haversineKm(from[0], from[1], to[0], to[1]);
                int seconds = (int) (km / 20 * 3600);
                element.put("status", "OK")
                        .put("distance", new JSONObject().put("text", String.format(Locale.US, "%.1f km", km)).put("value", (int) Math.round(km * 1000)))
                        .put("duration", new JSONObject().put("text", Math.max(1, seconds / 60) + " mins").put("value", seconds));
            }
            rows.put(new JSONObject().put("elements", new JSONArray().put(element)));
        }
        // The top-level status is always OK, and the reply has no origin_addresses or
        // destination_addresses arrays, which real Distance Matrix replies carry.
        return new JSONObject().put("status", "OK").put("rows", rows);
    }

    private JSONObject geocode(Req r) throws Exception {
        // latlng is read as its first two numbers, and the point is matched only against the areas
        // of data.json. The nearest area within 15 km gives the one result, where the real
        // Geocoding service may give several. No area in range, or a latlng without two numbers,
        // gives ZERO_RESULTS.
        double[] at = coordinates(r.q("latlng"));
        JSONObject nearest = null;
        double best = 15;
        for (JSONObject a : list(data.getJSONArray("areas"))) {
            double km = at == null ? Double.MAX_VALUE : haversineKm(at[0], at[1], a.getDouble("lat"), a.getDouble("lng"));
            if (km <= best) {
                best = km;
                nearest = a;
            }
        }
        if (nearest == null) return new JSONObject().put("status", "ZERO_RESULTS").put("results", new JSONArray());
        // The result holds only three components (neighbourhood, sublocality_level_1 and locality)
        // built from data.json. It has no country, postal code, geometry or place_id, which real
        // geocode results include.
        JSONArray components = new JSONArray()
                .put(component(nearest.getString("neighborhood"), "neighborhood", "political"))
                .put(component(nearest.getString("title"), "sublocality_level_1", "sublocality", "political"))
                .put(component(data.getString("city"), "locality", "political"));
        String address = nearest.getString("neighborhood") + ", " + nearest.getString("title") + ", " + data.getString("city");
        return new JSONObject().put("status", "OK").put("results", new JSONArray().put(
                new JSONObject().put("address_components", components).put("formatted_address", address)));
    }

    static JSONObject component(String name, String... types) throws Exception {
        return new JSONObject().put("long_name", name).put("short_name", name).put("types", new JSONArray(java.util.Arrays.asList(types)));
    }

    // ---------------------------------------------------------------- assistant

    private JSONObject assistant(Req r) throws Exception {
        String event = r.body.optString("event");
        Integer type = r.body.has("type") && !r.body.isNull("type") ? r.body.getInt("type") : null;
        Map<String, String> props = new HashMap<>();
        for (String part : new String[]{"user", "props"}) {
            JSONObject in = r.body.optJSONObject(part);
            for (Iterator<String> keys = in == null ? new ArrayList<String>().iterator() : in.keys(); keys.hasNext(); ) {
                String key = keys.next();
                props.put(key, in.getString(key));
            }
        }
        JSONObject assistant = data.getJSONObject("assistant");
        JSONObject customer = props.containsKey("name") ? null : signedIn(r);
        if (customer != null) props.put("name", customer.getString("name").split(" ")[0]);
        JSONObject defaults = assistant.getJSONObject("defaults");
        for (Iterator<String> keys = defaults.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (props.get(key) == null || props.get(key).isEmpty()) props.put(key, defaults.getString(key));
        }
        for (JSONObject rule : list(assistant.getJSONArray("rules"))) {
            if (rule.has("type") && (type == null || rule.getInt("type") != type)) continue;
            if (rule.has("event") && !rule.getString("event").equals(event)) continue;
            boolean matches = true;
            JSONObject when = rule.optJSONObject("when");
            for (Iterator<String> keys = when == null ? new ArrayList<String>().iterator() : when.keys(); keys.hasNext(); ) {
                String key = keys.next();
                matches &= when.getString(key).equals(props.get(key));
            }
            if (!matches) continue;
            JSONArray messages = new JSONArray();
            for (JSONObject m : list(rule.getJSONArray("messages"))) {
                JSONObject message = new JSONObject(fill(m.toString(), props));
                messages.put(message.put("index", messages.length()));
            }
            return new JSONObject().put("status", true).put("messages", messages);
        }
        return new JSONObject().put("status", true).put("messages", new JSONArray());
    }

    static String fill(String template, Map<String, String> props) {
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = props.get(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : JSONObject.quote(value).replaceAll("^\"|\"$", "")));
        }
        m.appendTail(out);
        return out.toString();
    }
}
