package com.gardanex.ingenium.atomicstudycenter.Activity.Student;

import android.app.Activity;
import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from the home page's assignment card and after a course test is submitted.
 * ActivityHomeWorkAttempt finishes the open instance through fa. No first-commit code shows more
 * of this screen.
 */
public class ActivityStudentHomework extends BaseActivity {
    public static Activity fa;

    public ActivityStudentHomework() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
