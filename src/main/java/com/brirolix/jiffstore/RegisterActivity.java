package com.brirolix.jiffstore;

public class RegisterActivity extends android.support.v7.app.AppCompatActivity {
}
