package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.app.Activity;
import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from ActivitySelectClassAndSubject with the new student's details.
 * ActivitySelectUserBatch finishes the open instance through fa. No first-commit code shows more
 * of this screen.
 */
public class ActivityFeePlan extends BaseActivity {
    public static Activity fa;

    public ActivityFeePlan() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
