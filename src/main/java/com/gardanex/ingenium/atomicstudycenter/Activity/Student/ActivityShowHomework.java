package com.gardanex.ingenium.atomicstudycenter.Activity.Student;

import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from the test lists and after a test is submitted, with student_id, student_name,
 * fromWhere, test_id, test_name and language_type. A placeholder: nothing else in the app shows
 * more of this screen.
 */
public class ActivityShowHomework extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
