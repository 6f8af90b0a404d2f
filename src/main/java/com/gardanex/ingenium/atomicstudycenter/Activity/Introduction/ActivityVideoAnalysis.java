package com.gardanex.ingenium.atomicstudycenter.Activity.Introduction;

import android.os.Bundle;
import android.widget.TextView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from AdapterVideo's "view analysis" link with type, videoId and video_id_database: each
 * student of the client with whether and when the video was seen, in AdapterTestAnalysisList's
 * "video" mode.
 */
public class ActivityVideoAnalysis extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_list);
        ((TextView) findViewById(R.id.tv_title)).setText(getActivityText("analysis"));
        String video_id_database = getIntent().getStringExtra("video_id_database");
        String token = getSharedPreferences("Mydata", MODE_PRIVATE).getString("token", "token");
        ActivityAnalysis.loadStudents(this, findViewById(R.id.rv_list), new RetroClient().getApiService(this)
                .getVideoAnalysis(video_id_database, token), video_id_database, null, null, "video");
    }
}
