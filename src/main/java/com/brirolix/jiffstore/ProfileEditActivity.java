package com.brirolix.jiffstore;

public class ProfileEditActivity extends android.support.v7.app.AppCompatActivity {
}
