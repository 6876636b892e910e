package com.brirolix.jiffstore;

public class StoreInfoActivity extends android.support.v7.app.AppCompatActivity {
}
