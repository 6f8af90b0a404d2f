package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from the home page's offline assignments card; its action opens
 * ActivityAddOfflineAssignment. ActivitySelectUserBatch finishes the open instance through fa once
 * the test is added. A placeholder: nothing else in the app shows more of this screen.
 */
public class ActivityOfflineAssignment extends BaseActivity implements View.OnClickListener {
    public static Activity fa;

    public ActivityOfflineAssignment() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_assignment);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getActivityText("offline_assignments"));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add_offline_test).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_add_offline_test:
                startActivity(new Intent(this, ActivityAddOfflineAssignment.class));
                break;
        }
    }
}
