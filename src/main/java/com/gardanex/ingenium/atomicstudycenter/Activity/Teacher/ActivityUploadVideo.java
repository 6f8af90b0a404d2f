package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

/**
 * Takes a YouTube video id and returns it to the caller as the "video_id" result extra, which
 * ActivitySection adds to the section as a youtube file.
 */
public class ActivityUploadVideo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);

        EditText et_video_id = findViewById(R.id.et_video_id);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String video_id = et_video_id.getText().toString().trim();
            if (video_id.isEmpty()) {
                Utility.showToast(ActivityUploadVideo.this, "Enter the YouTube video id");
                return;
            }
            Intent data = new Intent();
            data.putExtra("video_id", video_id);
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
