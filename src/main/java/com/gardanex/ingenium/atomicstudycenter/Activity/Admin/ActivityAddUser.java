package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * First step of two flows, chosen by the "fromWhere" extra. "admission": the user picks whether to
 * add students, teachers or admins and goes on to ActivityAddDetails. "notice": the user picks
 * whether the notice goes to students or to parents and goes on to batch selection in
 * ActivitySelectUserBatch, carrying the notice text and SMS choice. fromHomepage ("true" or
 * "false") is passed on unchanged, because the later steps read it. fa holds the latest instance
 * so the last step can finish this screen.
 */
public class ActivityAddUser extends BaseActivity implements View.OnClickListener {

    public static Activity fa;
    String fromWhere, fromHomepage, notice_message, sendSMS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fa = this;
        setContentView(R.layout.activity_add_user);

        fromWhere = getIntent().getStringExtra("fromWhere");
        fromHomepage = getIntent().getStringExtra("fromHomepage");
        notice_message = getIntent().getStringExtra("notice_message");
        sendSMS = getIntent().getStringExtra("sendSMS");

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_add_student = findViewById(R.id.tv_add_student);
        TextView tv_add_teacher = findViewById(R.id.tv_add_teacher);
        TextView tv_add_admin = findViewById(R.id.tv_add_admin);
        TextView tv_add_parent = findViewById(R.id.tv_add_parent);
        tv_add_student.setOnClickListener(this);
        tv_add_teacher.setOnClickListener(this);
        tv_add_admin.setOnClickListener(this);
        tv_add_parent.setOnClickListener(this);

        if (isNotice()) {
            tv_title.setText("Send notice to");
            tv_add_student.setText("Students");
            tv_add_parent.setText("Parents");
            tv_add_teacher.setVisibility(View.GONE);
            tv_add_admin.setVisibility(View.GONE);
        } else {
            tv_title.setText("Add user");
            tv_add_student.setText(getActivityText("add_student"));
            tv_add_teacher.setText(getActivityText("add_teacher"));
            tv_add_admin.setText(getActivityText("add_admin"));
            tv_add_parent.setVisibility(View.GONE);
        }
    }

    boolean isNotice() {
        return "notice".equalsIgnoreCase(fromWhere);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_add_student:
                if (isNotice()) {
                    selectBatches("students");
                } else {
                    addDetails("student");
                }
                break;
            case R.id.tv_add_parent:
                selectBatches("parents");
                break;
            case R.id.tv_add_teacher:
                addDetails("teacher");
                break;
            case R.id.tv_add_admin:
                addDetails("admin");
                break;
        }
    }

    public void addDetails(String user_type) {
        Intent intent = new Intent(this, ActivityAddDetails.class);
        intent.putExtra("user_type", user_type);
        intent.putExtra("fromHomepage", fromHomepage);
        startActivity(intent);
    }

    /**
     * user_type is "students" or "parents", the two values ActivitySelectUserBatch acts on.
     */
    public void selectBatches(String user_type) {
        Intent intent = new Intent(this, ActivitySelectUserBatch.class);
        intent.putExtra("fromWhere", "notice");
        intent.putExtra("user_type", user_type);
        intent.putExtra("notice_message", notice_message);
        intent.putExtra("sendSMS", sendSMS);
        intent.putExtra("fromHomepage", fromHomepage);
        startActivity(intent);
    }
}
