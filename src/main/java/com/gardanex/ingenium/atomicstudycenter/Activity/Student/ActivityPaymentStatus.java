package com.gardanex.ingenium.atomicstudycenter.Activity.Student;

import android.os.Bundle;
import android.widget.TextView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.Map;

/**
 * Shows the verified payment that ActivityStudentCourseDetail passes as paymentMap, one field per
 * line.
 */
public class ActivityPaymentStatus extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);

        // Raw Map: the values come from Gson and need not be Strings.
        Map paymentMap = (Map) getIntent().getSerializableExtra("paymentMap");
        StringBuilder text = new StringBuilder();
        for (Object key : paymentMap.keySet()) {
            text.append(key).append(": ").append(paymentMap.get(key)).append("\n");
        }
        ((TextView) findViewById(R.id.tv_payment_status)).setText(text.toString().trim());
    }
}
