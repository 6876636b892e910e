/*
 * Returns a per-install identifier as a UUID string. It is computed once from ANDROID_ID, from the
 * telephony device id, or at random, and is then stored under "device_id". Both the in-memory
 * field and the preference are checked before anything is computed, so later calls and restarts
 * return the same value.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/* returns unique device information  **/

public class DeviceUtils {

    protected static volatile String cachedDeviceId;

    public static String getDeviceId(Context context){

        if(cachedDeviceId == null){

            String deviceId;
            SharedPreferences prefs = PrefsHelper.getPrefs(context);
            // A stored id wins over any new computation.
            cachedDeviceId = prefs.getString("device_id", null);

            if(cachedDeviceId == null){

                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                UUID uuid;

                try{
                    /* fall back to the telephony device id when ANDROID_ID has this shared value **/
                    if (deviceId != null && !deviceId.equals("9774d56d682e549c")) {

                        /* Generate name-based UUID, for uniqueness **/
                        uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf-8"));
                    } else {

                        /* get "device id" **/
                        TelephonyManager telephonyManager = (TelephonyManager) context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                        deviceId = (telephonyManager != null) ? telephonyManager.getDeviceId() : null;
                        // With no telephony service or no device id, a random UUID is used
                        // instead; storing it below keeps it stable from then on.
                        uuid = (deviceId != null) ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf-8"))
                                : UUID.randomUUID();
                    }
                }catch(UnsupportedEncodingException ex){
                    ex.printStackTrace();
                    // If UTF-8 encoding fails, a random UUID is used.
                    uuid = UUID.randomUUID();
                }
                cachedDeviceId = uuid.toString();
                SharedPreferences.Editor editor = prefs.edit();
                // The id is persisted with a synchronous commit before it is returned.
                editor.putString("device_id", cachedDeviceId);
                editor.commit();
            }
        }
        return cachedDeviceId;
    }
}
