package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.os.Bundle;
import android.widget.TextView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Staff video screen, started from the home page's videos card. AdapterVideo updates its result
 * count after deleting a video.
 */
public class ActivityVideoTeacher extends BaseActivity {

    private static TextView tv_total_number_of_results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_teacher);
        tv_total_number_of_results = findViewById(R.id.tv_total_number_of_results);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tv_total_number_of_results != null && tv_total_number_of_results.getContext() == this) {
            tv_total_number_of_results = null;
        }
    }

    public static void setTotalNumberOfResults(String totalNumberOfResults) {
        if (tv_total_number_of_results != null) {
            tv_total_number_of_results.setText(totalNumberOfResults);
        }
    }
}
