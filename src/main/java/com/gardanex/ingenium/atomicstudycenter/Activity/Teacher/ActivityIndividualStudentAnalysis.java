package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from the home page's analysis card for students (fromWhere "student"). A placeholder:
 * nothing else in the app shows more of this screen.
 */
public class ActivityIndividualStudentAnalysis extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
