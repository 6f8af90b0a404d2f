package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from ActivitySelectClassAndSubject with the new students' details. Nothing else in the
 * app shows how a fee plan is made, so the students go on to batch selection without one
 * (feePlanExist "false"), with the extras ActivitySelectUserBatch reads. ActivitySelectUserBatch
 * also finishes it through fa.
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
        Intent intent = new Intent(this, ActivitySelectUserBatch.class);
        for (String key : new String[]{"user_type", "user_details_json", "fromWhere", "fromHomepage", "class_id", "subject_array"})
            intent.putExtra(key, getIntent().getStringExtra(key));
        intent.putExtra("feePlanExist", "false");
        startActivity(intent);
        // Nothing to show here, so back from batch selection returns to the class and subjects.
        finish();
    }
}
