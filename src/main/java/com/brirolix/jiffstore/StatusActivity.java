package com.brirolix.jiffstore;

public class StatusActivity extends android.support.v7.app.AppCompatActivity {
}
