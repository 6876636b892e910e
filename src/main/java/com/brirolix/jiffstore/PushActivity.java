package com.brirolix.jiffstore;

import android.content.Intent;
import android.os.Bundle;

/**
 * Opens what a push notification's action names: the order's status, the order survey, or else the
 * app from its start. The push payload goes on as "com.parse.Data".
 */
public class PushActivity extends android.support.v7.app.AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String action = getIntent().getAction();
		Class<?> screen = SplashActivity.class;
		if ((getPackageName() + ".ORDER_VIEW").equals(action)) {
			screen = StatusActivity.class;
		} else if ((getPackageName() + ".SURVEY_VIEW").equals(action)) {
			screen = FeedbackActivity.class;
		}
		Intent intent = new Intent(this, screen);
		intent.putExtra("com.parse.Data", getIntent().getStringExtra("com.parse.Data"));
		startActivity(intent);
		finish();
	}
}
