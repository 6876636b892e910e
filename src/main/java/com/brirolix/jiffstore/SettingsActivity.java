package com.brirolix.jiffstore;

public class SettingsActivity extends android.support.v7.app.AppCompatActivity {
}
