/*
 * Hosts one OTP fragment in a plain container, choosing it from the launching intent. The phone
 * number comes from the "data" extra, or from the stored profile's "phone" when the extra is
 * empty. The verification step is used only when "auto" is set and a phone number is known.
 */
package com.brirolix.jiffstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import com.brirolix.jiffstore.util.AppHelper;
import com.brirolix.jiffstore.util.ProfileStore;

public class OtpActivity extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		
		// Configure actionbar
		getSupportActionBar().setIcon(R.drawable.ic_launcher_mask);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_remove);
		getSupportActionBar().setTitle(AppHelper.makeSpannable(this, getTitle(), 0));
		
		// Only a fresh start adds the fragment; after recreation, the fragment manager restores
		// the one already shown.
		if(savedInstanceState == null){
			showFragment(getIntent());
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
	    switch (item.getItemId()) {
	    
		    //Back up to previous activity or close if first activity
	        case android.R.id.home:
	        	finish();
	            return true;   
	    }
	    
		return super.onOptionsItemSelected(item);
	}
	
	//Display otp fragment
	private void showFragment(Intent intent){
		boolean auto = intent.getBooleanExtra("auto", false);
		String phone = intent.getStringExtra("data");
		if(TextUtils.isEmpty(phone)) {
			phone = ProfileStore.getProfile(this).getString("phone");
		}
		Fragment fragment;
		// For example, auto=true with phone "" falls back to PhoneEntryFragment, which is then
		// created with the empty number.
		if (auto && ! TextUtils.isEmpty(phone)) {
			fragment = OtpVerificationFragment.newInstance(phone);
		}
		else {
			fragment = PhoneEntryFragment.newInstance(phone);
		}
		
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.container, fragment)
			.commit();
	}
}
