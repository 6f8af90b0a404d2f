package com.gardanex.ingenium.atomicstudycenter.Activity.Introduction;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityLoginByNumber;

import java.util.ArrayList;
import java.util.Map;

/**
 * Splash ad shown by ActivityHello when the client's ad settings say is_ad "true". It shows the ad's
 * values (its title and text) in the order of the keys it is given; continue opens the number login.
 */
public class ActivityClientAd extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_ad);

        Map mapClientAd = (Map) getIntent().getSerializableExtra("mapClientAd");
        ArrayList<String> arrayList = (ArrayList<String>) getIntent().getSerializableExtra("arrayList");
        StringBuilder text = new StringBuilder();
        for (String key : arrayList) {
            if (!key.equals("is_ad")) {
                text.append(mapClientAd.get(key)).append("\n");
            }
        }
        ((TextView) findViewById(R.id.tv_ad)).setText(text.toString().trim());

        findViewById(R.id.tv_continue).setOnClickListener(v -> {
            startActivity(new Intent(ActivityClientAd.this, ActivityLoginByNumber.class));
            finish();
        });
    }
}
