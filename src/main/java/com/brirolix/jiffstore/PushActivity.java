package com.brirolix.jiffstore;

public class PushActivity extends android.support.v7.app.AppCompatActivity {
}
