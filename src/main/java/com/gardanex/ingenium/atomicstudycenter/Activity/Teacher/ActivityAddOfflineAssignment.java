package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Named as the host type of AdapterSubjectOfflineAssignment. No first-commit code shows more of
 * this screen.
 */
public class ActivityAddOfflineAssignment extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
