package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.app.Activity;
import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * ActivitySelectUserBatch finishes the open instance through fa. A placeholder: nothing else in the
 * app shows more of this screen.
 */
public class ActivityFeePlanSummary extends BaseActivity {
    public static Activity fa;

    public ActivityFeePlanSummary() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
