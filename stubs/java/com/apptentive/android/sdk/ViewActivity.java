// Stand-in for Apptentive's ViewActivity, which a feedback push opens. The feedback service can't be had
// here, so it shows nothing and finishes.
package com.apptentive.android.sdk;

import android.app.Activity;
import android.os.Bundle;

public class ViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
