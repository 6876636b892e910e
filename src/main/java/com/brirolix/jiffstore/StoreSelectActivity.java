package com.brirolix.jiffstore;

public class StoreSelectActivity extends android.support.v7.app.AppCompatActivity {
}
