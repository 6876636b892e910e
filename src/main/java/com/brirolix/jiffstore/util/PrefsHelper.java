/*
 * Returns the private "jiffstore" preferences, the same file CartManager opens directly by name.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences getPrefs(Context context){
        return context.getSharedPreferences("jiffstore", Context.MODE_PRIVATE);
    }
}
