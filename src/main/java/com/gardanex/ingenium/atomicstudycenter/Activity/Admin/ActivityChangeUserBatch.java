/*
 * Lets an admin move a student between batches. The student's current and available batches are
 * loaded from the server into two lists, each shown by an AdapterSelectUserBatchList. The adapters
 * call addBatch and removeBatch to move entries between the lists. On the change button, the
 * entries that changed are worked out from which keys they lack, confirmed in a dialog, and sent
 * to the server as JSON. A failed session check logs the user out.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterSelectUserBatchList;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityChangeUserBatch extends BaseActivity implements View.OnClickListener {

    RecyclerView rv_selected_batch, rv_unselected_batch;
    String client_client_id;
    String token;
    ApiService apiService;
    String client_user_id;
    Button button_change_batch;
    ProgressBar progress_bar;
    LinearLayout ll_main;

    /**
     * Both lists are replaced by the server's lists on load, and the adapters hold those same
     * references, so moves made here show up in them.
     */
    ArrayList<Map> unselected_batch_list = new ArrayList<>();
    ArrayList<Map> selected_batch_list = new ArrayList<>();
    /**
     * Rebuilt on each button press from the two lists above; they are only read when changeBatch
     * serializes them.
     */
    ArrayList<Map> batch_added = new ArrayList<>();
    ArrayList<Map> batch_removed = new ArrayList<>();

    RetroClient retroClient = new RetroClient();

    Map user_map;

    /**
     * Must run after setContentView because it looks up views. The stored values fall back to
     * their own key names when they are missing.
     */
    public void init() {
        apiService = this.retroClient.getApiService(this);
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        token = sharedPreferences.getString("token", "token");

        Intent i = getIntent();
        user_map = (Map) i.getSerializableExtra("user_map");
        // The id is stored as a Double, so String.valueOf gives a decimal string; for example,
        // 42.0 becomes "42.0" and is sent to the server that way.
        client_user_id = String.valueOf((Double) user_map.get("client_user_id"));
        rv_selected_batch = findViewById(R.id.rv_selected_batch);
        rv_unselected_batch = findViewById(R.id.rv_unselected_batch);
        progress_bar = findViewById(R.id.progress_bar);
        ll_main = findViewById(R.id.ll_main);
        button_change_batch = findViewById(R.id.button_change_batch);
        button_change_batch.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_batch);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Student's Batch");

        init();

        getBatchInformationOfUser();

    }

    /**
     * Home finishes the activity, then onBackPressed runs for every item, and true marks all items
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        onBackPressed();
        return true;
    }

    public void getBatchInformationOfUser() {
        apiService.getBatchInformationOfUser(client_client_id, client_user_id, token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Only a live session fills the screen; an HTTP error or a network failure hides
                // the progress bar and says so, and an ended session logs out.
                if (!response.isSuccessful() || response.body() == null) {
                    progress_bar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                } else if (response.body().getSession_status()) {
                    Map temp = response.body().getResult();
                    unselected_batch_list = (ArrayList<Map>) temp.get("final_batch");
                    selected_batch_list = (ArrayList<Map>) temp.get("current_batch");

                    ll_main.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.INVISIBLE);
                    // Mode "1" builds the adapter for available batches and "2" for current ones;
                    // both get this activity so their clicks can call addBatch and removeBatch.
                    rv_unselected_batch.setAdapter(new AdapterSelectUserBatchList(getApplicationContext(), "1", unselected_batch_list, new ActivitySelectUserBatch(), ActivityChangeUserBatch.this, "activityChangeUserBatch"));
                    rv_unselected_batch.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                    rv_selected_batch.setAdapter(new AdapterSelectUserBatchList(getApplicationContext(), "2", selected_batch_list, new ActivitySelectUserBatch(), ActivityChangeUserBatch.this,"activityChangeUserBatch"));
                    rv_selected_batch.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                } else {
                    Utility.logout(ActivityChangeUserBatch.this, true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progress_bar.setVisibility(View.INVISIBLE);
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void addBatch(int position) {
        // Adds before removing because removing first would shift the indices. For example,
        // position 2 appends unselected item 2 to the end of the selected list and then drops it
        // from index 2.
        selected_batch_list.add(unselected_batch_list.get(position));
        unselected_batch_list.remove(position);
    }

    public void removeBatch(int position) {
        // The mirror of addBatch: position indexes the selected list, and the entry is appended to
        // the unselected list.
        unselected_batch_list.add(selected_batch_list.get(position));
        selected_batch_list.remove(position);
    }

    public void showdialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        message.setText("Are you sure to change the selected batches?");
        message.setTextSize(18);
        message.setPadding(70, 50, 70, 0);
        message.setLayoutParams(params);
        layout.addView(message);

        builder.setView(layout);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        // The negative button only closes the dialog; the lists and change sets are kept, so the
        // user can press the button again.
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                changeBatch();
            }
        });

        builder.show();

    }

    public void changeBatch() {
        // Hides the lists behind the progress bar while the request is in flight; only a success
        // value of 1.0 leaves the screen, with a toast; any other answer or a failure shows the
        // lists again, to try again.
        progress_bar.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.INVISIBLE);
        Gson gson = new Gson();
        String added_json = gson.toJson(batch_added);
        String removed_json = gson.toJson(batch_removed);
        apiService.changeBatchOfUser(client_user_id, added_json, removed_json).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getSuccess().doubleValue() == 1.0) {
                    Toast.makeText(getApplicationContext(), "Batches changed successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    progress_bar.setVisibility(View.INVISIBLE);
                    ll_main.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar.setVisibility(View.INVISIBLE);
                ll_main.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_change_batch) {

            // Rebuild the change lists so a cancelled dialog does not leave duplicates behind
            batch_added.clear();
            batch_removed.clear();
            // A selected entry with no user_batch_id counts as newly added, and an unselected
            // entry with no class_subject_class_subject_id counts as removed. An entry still in
            // its starting list is expected to carry the key its test checks.
            for (int i = 0; i < selected_batch_list.size(); i++) {
                if ((Double) selected_batch_list.get(i).get("user_batch_id") == null) {
                    batch_added.add(selected_batch_list.get(i));
                }
            }
            for (int i = 0; i < unselected_batch_list.size(); i++) {
                if ((Double) unselected_batch_list.get(i).get("class_subject_class_subject_id") == null) {
                    batch_removed.add(unselected_batch_list.get(i));
                }
            }

            showdialog();
        }
    }
}
