package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.app.Activity;
import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from the home page's offline assignments card. ActivitySelectUserBatch finishes the open
 * instance through fa. No first-commit code shows more of this screen.
 */
public class ActivityOfflineAssignment extends BaseActivity {
    public static Activity fa;

    public ActivityOfflineAssignment() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
