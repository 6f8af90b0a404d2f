package com.gardanex.ingenium.atomicstudycenter.Activity.Student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityHomeWorkAttempt;

/**
 * Started from the home page's assignment card and after a test is submitted: the tests sent to
 * the student's batches; a tap opens ActivityHomeWorkAttempt (fromWhere "homework"), which
 * finishes the open instance through fa once the test is submitted and starts this screen again.
 */
public class ActivityStudentHomework extends BaseActivity {
    public static Activity fa;

    public ActivityStudentHomework() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_list);
        ((TextView) findViewById(R.id.tv_title)).setText(getActivityText("assignments"));
        ActivityAnalysis.loadSentTests(this, findViewById(R.id.rv_list),
                new Intent(this, ActivityHomeWorkAttempt.class).putExtra("fromWhere", "homework"));
    }
}
