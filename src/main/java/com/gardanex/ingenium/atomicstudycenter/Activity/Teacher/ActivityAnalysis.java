/*
 * Runs in two modes chosen by the test_id extra: without it, the screen lists the tests sent to
 * batches; with it, the screen lists the students for that one test. The two static helpers hold
 * the loading logic, and ActivityStudentHomework reuses loadSentTests with its own next Intent.
 * loadStudents only enqueues a call that its caller has built, so the same list code serves other
 * requests and analysis types. Both helpers read the session_status flag and call Utility.logout
 * when it is false.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterTestAnalysisList;
import com.gardanex.ingenium.atomicstudycenter.Adapter.SavedTestAdapter;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.SelectedTestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Staff analysis, started from the home page's analysis card: the tests sent to batches. A tap
 * starts this screen again with the test's test_id, test_name and language_type, which lists the
 * students of the test's batches in AdapterTestAnalysisList ("assignment": score or not attempted).
 */
public class ActivityAnalysis extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_list);
        String test_id = getIntent().getStringExtra("test_id");
        String test_name = getIntent().getStringExtra("test_name");
        TextView tv_title = findViewById(R.id.tv_title);
        RecyclerView rv_list = findViewById(R.id.rv_list);
        // The first entry has no test_id; a tap starts this screen again with one, which switches
        // it to the student list.
        if (test_id == null) {
            tv_title.setText(getActivityText("analysis"));
            loadSentTests(this, rv_list, new Intent(this, ActivityAnalysis.class));
        } else {
            tv_title.setText(test_name);
            // If no token is stored, the key name itself is sent.
            String token = getSharedPreferences("Mydata", MODE_PRIVATE).getString("token", "token");
            // The test name also appears as the title here, and language_type comes from the
            // tapped test.
            loadStudents(this, rv_list, new RetroClient().getApiService(this).getTestAnalysis(test_id, token),
                    test_id, getIntent().getStringExtra("language_type"), test_name, "assignment");
        }
    }

    /**
     * Fills rv with the tests sent to batches (for a student, those sent to the student's
     * batches); a tap starts next with the test's test_id, test_name, test_type and language_type.
     */
    public static void loadSentTests(final BaseActivity activity, final RecyclerView rv, final Intent next) {
        String token = activity.getSharedPreferences("Mydata", MODE_PRIVATE).getString("token", "token");
        new RetroClient().getApiService(activity).getSavedOrSentList("sent", "homework", token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // An ended session logs the user out and shows no list.
                if (!response.body().getSession_status()) {
                    Utility.logout(activity, true);
                    return;
                }
                final ArrayList<Map> tests = response.body().getResult();
                // One flag per test, all cleared, sized to match the adapter's rows.
                Boolean[] selectedList = new Boolean[tests.size()];
                Arrays.fill(selectedList, false);
                SavedTestAdapter adapter = new SavedTestAdapter(activity, tests, "sent", "homework", selectedList, null);
                adapter.setClickListener(new SelectedTestListener() {
                    @Override
                    public void onTestItemClick(int position, String testId, Boolean[] selectedList, ImageButton ivSave) {
                        Map test = tests.get(position);
                        // new Intent(next) copies the caller's Intent, extras such as fromWhere
                        // included, so each tap adds its own extras without changing next.
                        activity.startActivity(new Intent(next).putExtra("test_id", testId)
                                .putExtra("test_name", (String) test.get("test_name"))
                                .putExtra("test_type", (String) test.get("test_type"))
                                .putExtra("language_type", (String) test.get("language_type")));
                    }
                });
                // The layout manager is set only once data has arrived, together with the adapter.
                rv.setLayoutManager(new LinearLayoutManager(activity));
                rv.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fills rv with the students that call answers (rows of strings), shown by
     * AdapterTestAnalysisList in the analysis_type's way.
     */
    public static void loadStudents(final BaseActivity activity, final RecyclerView rv, Call<ClassSubjectResponse> call, final String id,
                                    final String language_type, final String name, final String analysis_type) {
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body().getSession_status()) {
                    rv.setLayoutManager(new LinearLayoutManager(activity));
                    // The raw cast passes the result rows through unchanged; analysis_type tells
                    // the adapter how to show each student.
                    rv.setAdapter(new AdapterTestAnalysisList(activity, (ArrayList) response.body().getResult(), id, language_type, name, analysis_type));
                } else {
                    Utility.logout(activity, true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }
}
