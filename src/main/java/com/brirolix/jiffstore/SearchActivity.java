package com.brirolix.jiffstore;

public class SearchActivity extends android.support.v7.app.AppCompatActivity {
}
