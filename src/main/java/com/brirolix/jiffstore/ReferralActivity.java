package com.brirolix.jiffstore;

public class ReferralActivity extends android.support.v7.app.AppCompatActivity {
}
