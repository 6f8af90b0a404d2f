package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from a recent attendance batch on the home page, with batch_name and client_batch_id. A
 * placeholder: nothing else in the app shows more of this screen.
 */
public class ActivityAttendance extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
