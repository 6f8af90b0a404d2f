/*
 * Lists the subjects of one class, whose ID arrives in the launching intent, in a vertical
 * RecyclerView filled by AdapterSubject. onCreate sets up the toolbar and then calls init, which
 * reads the views and extras and builds the API service. getSubjects needs both, so it must run
 * after init. The progress bar is hidden whatever the outcome, and a failed request or empty
 * response shows a toast instead of a list.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterSubject;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySubject extends BaseActivity {

    /**
     * Holds the newest instance so other screens can finish this one through a static reference.
     */
    public static Activity fa;
    public ActivitySubject() {
        fa=this;
    }

    ApiService apiService;
    ProgressBar progress_bar;
    TextView tv_detail;
    RecyclerView recyclerView;

    RetroClient retroClient = new RetroClient();
    AdapterSubject adapterSubject;
    /**
     * Both come from the intent and are passed unchanged to AdapterSubject.
     */
    String class_id,fromWhere;

    public void init() {
        apiService = retroClient.getApiService(this);
        tv_detail = findViewById(R.id.tv_detail);
        progress_bar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recyclerView);

        tv_detail.setText("Which subject?");

        class_id = getIntent().getStringExtra("class_id");
        fromWhere = getIntent().getStringExtra("fromWhere");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the add-batch layout, which must contain the toolbar, progress bar, detail text
        // and recycler view looked up in this class.
        setContentView(R.layout.activity_add_batch);

        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
        getSubjects();

    }

    public void getSubjects(){
        apiService.getSubjectsOfClass(class_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList<Map> result = response.body().getResult();
                    progress_bar.setVisibility(View.GONE);
                    // The adapter receives the application context rather than this activity,
                    // along with class_id and fromWhere.
                    adapterSubject = new AdapterSubject(getApplicationContext(),result,class_id,fromWhere);
                    recyclerView.setAdapter(adapterSubject);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false));
                } else {
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Every menu item, not only home, ends in onBackPressed and returns true, so no item falls
     * through to the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        onBackPressed();
        return true;
    }
}
