/*
 * Upgrades stored preferences from an older app version. The switch enters at the old version code
 * and falls through every later block, because no case ends with a break. Old versions that are
 * not listed, such as 76 or 104, reach the default and change nothing.
 */
package com.brirolix.jiffstore.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DataMigrator {

    /**
     * Because the cases fall through, oldVersion 14 merges the address, sets update_database,
     * resets the login data and removes the recents sync time, while oldVersion 120 only removes
     * the sync time.
     */
    public static void migrate(Context context, int oldVersion, int newVersion) {
        SharedPreferences appPrefs = PrefsHelper.getPrefs(context);
        switch (oldVersion) {
        case 12:
        case 14: {
            // Merge area and landmark into the single delivery address line
            String address = appPrefs.getString("ship_address", null);
            String locality = appPrefs.getString("ship_area", null);
            String landmark = appPrefs.getString("ship_landmark", null);
            // Without a stored address nothing is written, even if an area or landmark exists;
            // address A with area B and landmark C becomes A,B,C.
            if (address != null) {
                if (locality != null) {
                    address = address.concat("," + locality);
                }
                if (landmark != null) {
                    address = address.concat("," + landmark);
                }
                appPrefs.edit().putString("ship_address", address).commit();
            }
        }
        case 16:
        case 18:
        case 20:
        case 22:
        case 24:
        case 26:
        case 28:
        case 30: {
            // Each commit writes synchronously, and this code only ever sets the flag to true.
            appPrefs.edit().putBoolean("update_database", true).commit();
        }
        case 32:
        case 34: {
            appPrefs.edit().putBoolean("update_database", true).commit();
        }
        case 36:
        case 38:
        case 40:
        case 42:
        case 44:
        case 46:
        case 48:
        case 50:
        case 52:
        case 54:
        case 56:
        case 58:
        case 60:
        case 62:
        case 64:
        case 66:
        case 68:
        case 70:
        case 72:
        case 74:
        case 86:
        case 88:
        case 90:
    	case 92:
    	case 94:
    	case 96:
    	case 98:
    	case 100:
    	case 102:
    	case 106:
        case 108:
        case 110:
    	case 112:
    	case 114:
    	case 116:
        case 118: {
        	// Reset login info
        	AppHelper.setAuthToken(context, null);
        	// Only the token, the cart coupon and the profile are reset here; shop keys remain.
        	CartManager.setCoupon(context, null, null);
        	ProfileStore.clear(context);
        }
    	case 120:
    	case 122:
    	case 124:
    	case 126:
		case 128:
		case 130:
    	case 132:
    	case 134:
    	case 136:
    	case 138:
    	case 140:
    	case 142:
    	case 144:
    	case 146:
    	case 148:
    	case 150:
    	case 152:
    	case 154:
    	case 156:
		case 158: 
		case 160:
		case 162:
		case 164: {
			// Forget the last recents sync time
			appPrefs.edit().remove("all_recents_sync_time").commit();
		}
        default:
            break;
        }
    }

}
