/*
 * Reads a trimmed YouTube id from one field and, on submit, routes it by the fromWhere extra,
 * which is read once when the screen is created. Two branches send the id to the backend and share
 * the added callback, which closes the screen only when the server reports success 1. The third
 * branch returns the id to the calling screen without any request. The client user id comes from
 * the "Mydata" preferences.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes a YouTube video id. From the study bin (fromWhere "ActivityStudyBin") it is stored in the folder_id
 * folder as a "youtube" file through addFile; from the home page it is added to the videos through
 * addVideoDetails; for ActivitySection it is returned as the "video_id" result extra, which the section adds
 * as a youtube file.
 */
public class ActivityUploadVideo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        String fromWhere = getIntent().getStringExtra("fromWhere");
        ApiService apiService = new RetroClient().getApiService(this);
        // Read once at creation; if no id was stored, the default string "client_user_id" itself
        // is what gets sent.
        String client_user_id = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id");

        EditText et_video_id = findViewById(R.id.et_video_id);
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            String video_id = et_video_id.getText().toString().trim();
            // Trimming first means an id made only of spaces counts as empty, so nothing is sent.
            if (video_id.isEmpty()) {
                Utility.showToast(ActivityUploadVideo.this, "Enter the YouTube video id");
                return;
            }
            if (fromWhere.equals("ActivityStudyBin")) {
                // The same id fills two arguments of addFile, and "youtube" marks the file type.
                apiService.addFile(client_user_id, getIntent().getStringExtra("folder_id"), video_id, video_id, "youtube").enqueue(added);
            } else if (fromWhere.equals("ActivityHomePage")) {
                Map<String, String> video = new HashMap<>();
                video.put("video_link", video_id);
                video.put("video_name", video_id);
                video.put("client_user_id", client_user_id);
                // The body is a JSON array holding one object with video_link, video_name and
                // client_user_id; the link and the name are both the id.
                apiService.addVideoDetails(new Gson().toJson(Collections.singletonList(video))).enqueue(added);
            } else {
                // Any other fromWhere, such as ActivitySection, hands the id back with RESULT_OK,
                // and no request is made.
                Intent data = new Intent();
                data.putExtra("video_id", video_id);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * Shared by both server branches. A success value other than 1 keeps the screen open without a
     * message; only a transport failure shows a toast.
     */
    private final Callback<SignUpAfterOtpResponse> added = new Callback<SignUpAfterOtpResponse>() {
        @Override
        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
            if (response.body().getSuccess() == 1) {
                Utility.showToast(ActivityUploadVideo.this, "Video Added");
                finish();
            }
        }

        @Override
        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
            Utility.showToast(ActivityUploadVideo.this, "API failure");
        }
    };
}
