package com.brirolix.jiffstore;

public class SplashActivity extends android.support.v7.app.AppCompatActivity {
}
