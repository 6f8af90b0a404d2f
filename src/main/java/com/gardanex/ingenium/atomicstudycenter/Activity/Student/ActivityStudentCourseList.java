/*
 * Lists the student's subscribed or assigned courses from one recent-courses request and lets the
 * user filter them and open one. onCreate reads the type extra and the stored user id, then
 * loadCourses enqueues the request. The callback turns each course of the chosen kind into a row
 * through addCourse and only then builds the adapter. The search box and onItemClick both depend
 * on that adapter and on the rows and ids that addCourse filled in together.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Student;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Adapter.StudentCourseListAdapter;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse.AssignedCourse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse.RecentCourseResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse.SubscribedCourse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.studentlist.Result;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full list of the student's courses, opened from the home page. type "subscribed" lists the
 * subscribed courses, anything else the assigned ones; the search box filters them by title, and a
 * tap opens ActivityStudentCourseDetail with the same type.
 */
public class ActivityStudentCourseList extends BaseActivity implements ItemClickViewPositionListener {

    /**
     * Rows in server order, filled once by addCourse; the adapter is built over this same list
     * object.
     */
    private final ArrayList<Result> courseList = new ArrayList<>();
    /**
     * Course ids by row, since the list rows carry no id; the search refills courseList with some of
     * the same rows.
     */
    private final Map<Result, String> courseIds = new IdentityHashMap<>();
    private final Gson gson = new Gson();
    private StudentCourseListAdapter adapter;
    private ProgressBar progress_bar;
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_course_list);
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }
        // If no id is stored, the key name itself is sent as the user id.
        String client_user_id = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id");

        progress_bar = findViewById(R.id.progress_bar);
        RecyclerView rv_course_list = findViewById(R.id.rv_course_list);
        rv_course_list.setLayoutManager(new LinearLayoutManager(this));
        // Started before the search listener is attached, but the response arrives later, so the
        // adapter is still null at that point.
        loadCourses(client_user_id, rv_course_list);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until the response has built the adapter, typing does nothing.
                if (adapter != null) adapter.getFilter().filter(s.toString());
            }
        });
    }

    private void loadCourses(String client_user_id, RecyclerView rv_course_list) {
        // With no network only a toast is shown; the progress bar never appears and the list stays
        // empty.
        if (!Utility.isNetworkConnectedSimple(this)) {
            Utility.showToast(this, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        progress_bar.setVisibility(View.VISIBLE);
        // One request returns both course lists; type decides which one becomes rows.
        new RetroClient().getApiService(this).getRecentCourses(client_user_id).enqueue(new Callback<RecentCourseResponse>() {
            @Override
            public void onResponse(Call<RecentCourseResponse> call, Response<RecentCourseResponse> response) {
                // Hidden first so that both the success branch and the error branch leave it
                // hidden.
                progress_bar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    // Compared ignoring case, so "Subscribed" also matches; the default "" falls
                    // through to the assigned courses.
                    if (type.equalsIgnoreCase("subscribed")) {
                        for (SubscribedCourse course : response.body().getResult().getSubscribedCourses()) {
                            addCourse(course, String.valueOf(course.getCourseId()));
                        }
                    } else {
                        for (AssignedCourse course : response.body().getResult().getAssignedCourses()) {
                            addCourse(course, String.valueOf(course.getCourseId()));
                        }
                    }
                    // The adapter searches the rows it is built with.
                    adapter = new StudentCourseListAdapter(ActivityStudentCourseList.this, courseList);
                    adapter.setClickListener(ActivityStudentCourseList.this);
                    rv_course_list.setAdapter(adapter);
                } else {
                    // No adapter is built here, so the search box stays inert.
                    Utility.showToast(ActivityStudentCourseList.this, "No data found");
                }
            }

            @Override
            public void onFailure(Call<RecentCourseResponse> call, Throwable t) {
                t.printStackTrace();
                progress_bar.setVisibility(View.GONE);
                Utility.showToast(ActivityStudentCourseList.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * The course models share their JSON names with the list row model, so a row is the course
     * read back through Gson.
     */
    private void addCourse(Object course, String courseId) {
        // Gson copies the fields whose JSON names match Result and ignores the rest, so any row
        // field the course lacks keeps its default.
        Result row = gson.fromJson(gson.toJson(course), Result.class);
        courseList.add(row);
        // The id is stored against this exact row object, which is what onItemClick later looks
        // up.
        courseIds.put(row, courseId);
    }

    @Override
    public void onItemClick(int position, String itemType) {
        Intent in = new Intent(this, ActivityStudentCourseDetail.class);
        // The row at the tapped position is looked up by identity; if addCourse never stored that
        // object, get returns null and the extra is null.
        in.putExtra("course_id", courseIds.get(courseList.get(position)));
        // The detail screen gets the same type, so it reads the same kind of course.
        in.putExtra("type", type);
        startActivity(in);
    }
}
