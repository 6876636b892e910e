package com.brirolix.jiffstore;

public class RelevantItemsActivity extends android.support.v7.app.AppCompatActivity {
}
