package com.brirolix.jiffstore;

public class ProfileActivity extends android.support.v7.app.AppCompatActivity {
}
