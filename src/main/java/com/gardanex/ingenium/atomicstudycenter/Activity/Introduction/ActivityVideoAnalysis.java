package com.gardanex.ingenium.atomicstudycenter.Activity.Introduction;

import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Started from AdapterVideo's "view analysis" link with type, videoId and video_id_database. No
 * first-commit code shows more of this screen.
 */
public class ActivityVideoAnalysis extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
    }
}
