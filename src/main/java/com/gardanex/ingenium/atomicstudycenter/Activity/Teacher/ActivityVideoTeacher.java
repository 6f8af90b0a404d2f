/*
 * Lists every video after two chained requests: first the GCP credentials, whose "key" is handed
 * to AdapterVideo, then all videos. The count label is held in a static field so that
 * setTotalNumberOfResults can change it while this screen lives. onDestroy clears the field only
 * if the label still belongs to the screen being destroyed. loadVideos is static and takes any
 * BaseActivity, so it fills whatever rv_videos that activity's layout holds.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterVideo;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Staff video screen, started from the home page's videos card: every video in AdapterVideo's
 * teacher mode (analysis link, long-press delete). AdapterVideo updates its result count after
 * deleting a video.
 */
public class ActivityVideoTeacher extends BaseActivity {

    /**
     * Static so that callers with no reference to this screen can update the label; it is null
     * when no instance has set it.
     */
    private static TextView tv_total_number_of_results;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_teacher);
        tv_total_number_of_results = findViewById(R.id.tv_total_number_of_results);
        // Passing true puts AdapterVideo in teacher mode.
        loadVideos(this, true);
    }

    /**
     * Fills rv_videos with every video, the thumbnails keyed with getGCPCredentials' key;
     * allowedToDelete picks AdapterVideo's teacher or student mode.
     */
    public static void loadVideos(BaseActivity activity, Boolean allowedToDelete) {
        ApiService apiService = new RetroClient().getApiService(activity);
        apiService.getGCPCredentials().enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // The video request starts only after the key arrives, so the adapter is never
                // built without it. A failure of either request leaves the list empty and shows no
                // message.
                String key = (String) response.body().getResult().get("key");
                apiService.getAllVideos().enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        ArrayList<Map> videos = response.body().getResult();
                        RecyclerView rv_videos = activity.findViewById(R.id.rv_videos);
                        rv_videos.setLayoutManager(new LinearLayoutManager(activity));
                        rv_videos.setAdapter(new AdapterVideo(activity, videos, key, allowedToDelete));
                        // The label is the size followed by the activity's "selected" text; for 12
                        // videos it is "12" plus that string. If the label field is null, nothing
                        // is shown.
                        setTotalNumberOfResults(videos.size() + activity.getActivityText("selected"));
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    }
                });
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context check keeps a newer instance's label from being cleared. That label was set
        // in the newer instance's onCreate, which may run before this instance's onDestroy.
        if (tv_total_number_of_results != null && tv_total_number_of_results.getContext() == this) {
            tv_total_number_of_results = null;
        }
    }

    public static void setTotalNumberOfResults(String totalNumberOfResults) {
        // The null check makes calls do nothing while no screen holds a label.
        if (tv_total_number_of_results != null) {
            tv_total_number_of_results.setText(totalNumberOfResults);
        }
    }
}
