package com.gardanex.ingenium.atomicstudycenter.Activity.Student;

import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityVideoTeacher;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from the home page's videos card for students (fromWhere "video"): every video in
 * AdapterVideo's student mode, where opening one reports it as watched.
 */
public class ActivityVideoStudent extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_teacher);
        ActivityVideoTeacher.loadVideos(this, false);
    }
}
