package com.brirolix.jiffstore;

public class SearchResultActivity extends android.support.v7.app.AppCompatActivity {
}
