package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.os.Bundle;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.SuccessResponse;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started for a result from ActivitySection's test option, with fromWhere and section_id: the teacher's draft
 * tests. ivSave adds the selected ones to the section and closes without a result, since the section reads any
 * RESULT_OK as a YouTube video; the section reloads its content when it resumes.
 */
public class ActivityTest extends ActivitySavedList {
    public ActivityTest() {
        super("draft", "homework", "assignments");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ivSave.setOnClickListener(v -> addTestsToSection());
    }

    private void addTestsToSection() {
        ArrayList<String> test_array = new ArrayList<>();
        for (int i = 0; i < savedList.size(); i++) {
            if (selectedList[i]) {
                test_array.add(String.valueOf((Double) savedList.get(i).get("test_id")));
            }
        }
        new RetroClient().getApiService(this).addSectionContent(getIntent().getStringExtra("section_id"), new Gson().toJson(test_array),
                "[]", "false", client_user_id, "[]").enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                    Utility.showToast(ActivityTest.this, "Content added successfully");
                    finish();
                } else {
                    Utility.showToast(ActivityTest.this, "Content not added");
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                Utility.showToast(ActivityTest.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }
}
