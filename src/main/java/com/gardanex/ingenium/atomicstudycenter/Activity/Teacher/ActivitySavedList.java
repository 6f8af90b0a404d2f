/*
 * Fetches one list of tests or attachments for the signed-in user and shows it with search and row
 * selection. Each subclass fixes in the constructor which list is asked for and which title key is
 * shown. onCreate reads the token from the "Mydata" preferences and wires the toolbar and search
 * bar before loadList runs. A successful response replaces savedList, builds a fresh all-false
 * selectedList of the same length and a new adapter given both; subclasses such as ActivityTest
 * read those two fields later, index for index.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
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
 * The signed-in user's draft tests, or the tests or attachments sent to batches, as getSavedOrSentList gives
 * them, in a SavedTestAdapter with a search box. A tapped row is selected; ivSave shows while any row is.
 */
public abstract class ActivitySavedList extends BaseActivity implements SelectedTestListener {
    /**
     * Set once by each subclass: the first two go unchanged to getSavedOrSentList and
     * SavedTestAdapter, and titleKey is looked up with getActivityText; ActivityMyAssignments, for
     * example, passes "sent", "homework", "sent_assignments".
     */
    private final String draftOrSent, attachmentOrHomework, titleKey;
    LinearLayout ll_tool_bar, ll_search_bar;
    TextView tv_no_batches;
    ProgressBar progress_bar;
    RecyclerView rv_saved;
    EditText et_search;
    ImageButton ivSave;
    SavedTestAdapter savedTestAdapter;
    ArrayList<Map> savedList = new ArrayList<>();
    /**
     * Length zero until the first successful load, so a loop over it before then does nothing;
     * afterwards it has one entry per row of savedList.
     */
    Boolean[] selectedList = new Boolean[0];
    /**
     * An absent key falls back to its own name, so a missing token is sent as "token";
     * client_user_id is not used here but subclasses read it.
     */
    String client_user_id, token;

    ActivitySavedList(String draftOrSent, String attachmentOrHomework, String titleKey) {
        this.draftOrSent = draftOrSent;
        this.attachmentOrHomework = attachmentOrHomework;
        this.titleKey = titleKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_list);
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        token = sharedPreferences.getString("token", "token");

        ((TextView) findViewById(R.id.tv_title)).setText(getActivityText(titleKey));
        rv_saved = findViewById(R.id.rv_attendance_batch);
        tv_no_batches = findViewById(R.id.tv_no_batches);
        progress_bar = findViewById(R.id.progress_bar_fields);
        ivSave = findViewById(R.id.iv_save);
        et_search = findViewById(R.id.et_search);
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.iv_search).setOnClickListener(v -> {
            et_search.requestFocus();
            // INVISIBLE rather than GONE, so the toolbar keeps its layout space.
            ll_tool_bar.setVisibility(View.INVISIBLE);
            ll_search_bar.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.iv_close_search).setOnClickListener(v -> {
            // Clearing the text fires the watcher with an empty query, which restores the full list.
            et_search.setText("");
            Utility.hideKeyboard(ActivitySavedList.this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        });
        et_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Before the first successful load there is no adapter, so text typed then filters
                // nothing and is not applied when the adapter is built.
                if (savedTestAdapter != null) {
                    savedTestAdapter.getFilter().filter(s.toString().trim());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        loadList();
    }

    /**
     * Called once from onCreate; any call replaces the adapter and resets every selection.
     */
    private void loadList() {
        progress_bar.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(this).getSavedOrSentList(draftOrSent, attachmentOrHomework, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                progress_bar.setVisibility(View.GONE);
                // A false session status ends the session through Utility.logout instead of
                // showing a list.
                if (response.body().getSession_status()) {
                    savedList = response.body().getResult();
                    // One flag per row of the full list, as the adapter indexes it.
                    selectedList = new Boolean[savedList.size()];
                    Arrays.fill(selectedList, false);
                    // The empty message follows the full list, not search results.
                    tv_no_batches.setVisibility(savedList.isEmpty() ? View.VISIBLE : View.GONE);
                    // ivSave goes to the adapter so it comes back in onTestItemClick.
                    savedTestAdapter = new SavedTestAdapter(ActivitySavedList.this, savedList, draftOrSent, attachmentOrHomework, selectedList, ivSave);
                    savedTestAdapter.setClickListener(ActivitySavedList.this);
                    rv_saved.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                    rv_saved.setAdapter(savedTestAdapter);
                } else {
                    Utility.logout(ActivitySavedList.this, true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar.setVisibility(View.GONE);
                // The earlier list and selections stay as they were, and nothing retries.
                Utility.showToast(ActivitySavedList.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    @Override
    public void onTestItemClick(int position, String testId, Boolean[] selectedList, ImageButton ivSave) {
        // contains(true) checks each boxed flag, so {false, true, false} shows the save button and
        // all false hides it again.
        ivSave.setVisibility(Arrays.asList(selectedList).contains(true) ? View.VISIBLE : View.GONE);
    }
}
