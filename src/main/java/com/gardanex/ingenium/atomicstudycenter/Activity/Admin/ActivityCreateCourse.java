package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher.FragmentMyCourses;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Hosts FragmentMyCourses, the staff's course list, and hands it this screen's search box.
 */
public class ActivityCreateCourse extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("My courses");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Always a new fragment, also after a restore, because a fragment the system recreates has
        // no search box.
        AppCompatEditText et_search = findViewById(R.id.et_search);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, new FragmentMyCourses(et_search))
                .commit();
    }
}
