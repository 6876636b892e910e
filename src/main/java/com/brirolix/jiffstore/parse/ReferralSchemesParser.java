/*
 * Reads the "referral_schemes" array, unwraps each entry's "referral_scheme" object and collects
 * its code, title, description and message strings into a "list" of Bundles. All four fields are
 * required. One missing field makes the whole parse fail: the exception is reported to onError and
 * a Bundle with no "list" is returned.
 */
package com.brirolix.jiffstore.parse;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralSchemesParser  extends ResponseParser {

	@Override
	public Bundle parse(String response) {
		Bundle bundle = new Bundle();
		try {
			
			JSONObject res = new JSONObject(response);
			JSONArray referral_schemes = res.getJSONArray("referral_schemes");
			ArrayList<Bundle> list = new ArrayList<Bundle>();
			for(int i = 0; i<referral_schemes.length(); i++){
				JSONObject referral_scheme = referral_schemes.getJSONObject(i).getJSONObject("referral_scheme");
				Bundle item = new Bundle();
				
				item.putString("code", referral_scheme.getString("code"));
				item.putString("title", referral_scheme.getString("title"));
				item.putString("description", referral_scheme.getString("description"));
				item.putString("message", referral_scheme.getString("message"));
				list.add(item);
			}

			bundle.putParcelableArrayList("list", list);
		} catch (JSONException e) {
			e.printStackTrace();
			onError(e);
		}
		return bundle;
	}
}
