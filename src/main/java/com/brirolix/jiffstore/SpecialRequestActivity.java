package com.brirolix.jiffstore;

public class SpecialRequestActivity extends android.support.v7.app.AppCompatActivity {
}
