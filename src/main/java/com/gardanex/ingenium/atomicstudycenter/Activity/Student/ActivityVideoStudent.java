package com.gardanex.ingenium.atomicstudycenter.Activity.Student;

import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from the home page's videos card for students (fromWhere "video"). No first-commit code
 * shows more of this screen.
 */
public class ActivityVideoStudent extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
