package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.os.Bundle;
import android.view.View;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Opened from a coupon in ActivityCreateWithInfo with the extras coupon_id and status. No code in
 * the app shows what it displays, so it is only a screen with a way back.
 */
public class ActivityCouponDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
