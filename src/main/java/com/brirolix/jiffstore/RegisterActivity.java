package com.brirolix.jiffstore;

import android.os.Bundle;
import android.view.MenuItem;

import com.brirolix.jiffstore.util.AppHelper;

/**
 * Container for the sign-up options, which swap in the email form. The intent extras ("data" =
 * referral code, "option" = open home on finish) become the options fragment's arguments.
 */
public class RegisterActivity extends android.support.v7.app.AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(AppHelper.makeSpannable(this, getTitle(), 0));

		// The fragments read their arguments without a null check, so a bare intent gets an empty
		// bundle.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, RegisterOptionsFragment.newInstance(extras != null ? extras : new Bundle()))
				.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
