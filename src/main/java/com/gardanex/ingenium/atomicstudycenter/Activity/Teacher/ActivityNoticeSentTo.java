/*
 * Lists the recipients of a notice, with a search filter, from a list handed over in the launching
 * Intent; no request is made here. onCreate takes that list from the "arrayListSentTo" extra and
 * reuses the attendance batch list layout. It then wires the search, close and back buttons and
 * finally builds the adapter in setNoticeSentTo. Text typed into the search field is lowercased,
 * trimmed and passed to the adapter's filter. The back key first closes an open search before
 * leaving.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterNoticeSentTo;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class ActivityNoticeSentTo extends BaseActivity {

    LinearLayout ll_main,ll_tool_bar, ll_search_bar;
    TextView tv_no_batches,tv_title;
    ProgressBar progress_bar;
    ApiService apiService;
    RetroClient retroClient=new RetroClient();
    RecyclerView rv_notice_sent_to;
    /**
     * Read from "Mydata" in onCreate; a missing key yields the key's own name.
     */
    String client_user_id,token;
    AdapterNoticeSentTo adapterNoticeSentTo;
    EditText et_search;

    /**
     * Replaced in onCreate by the Intent extra; if that extra is absent, getSerializableExtra
     * returns null and this field becomes null.
     */
    ArrayList<Map> arrayListSentTo=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with the attendance batch list, which is why the ids below are
        // rv_attendance_batch and progress_bar_fields.
        setContentView(R.layout.activity_attendance_batch_list);
        apiService=retroClient.getApiService(ActivityNoticeSentTo.this);

        SharedPreferences sharedPreferences=getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id","client_user_id");
        token = sharedPreferences.getString("token","token");

        // Unchecked cast: the extra must be an ArrayList or a ClassCastException is thrown here.
        arrayListSentTo= (ArrayList<Map>) getIntent().getSerializableExtra("arrayListSentTo");
        rv_notice_sent_to=findViewById(R.id.rv_attendance_batch);
        tv_no_batches=findViewById(R.id.tv_no_batches);
        progress_bar=findViewById(R.id.progress_bar_fields);
        ll_main=findViewById(R.id.ll_main);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText(getActivityText("sent_to"));

        et_search=findViewById(R.id.et_search);
        et_search.setHint(getActivityText("search_for_users"));
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        ImageView iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                // INVISIBLE keeps the toolbar's space, so the search bar takes its place without
                // shifting the list.
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });
        ImageView iv_close_search = findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });

        // The watcher is attached before setNoticeSentTo creates the adapter. No text can be typed
        // in between, because both run within onCreate.
        setSearchBar();

        final ImageView iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setNoticeSentTo();
    }

    @Override
    public void onBackPressed() {
        // With the search field focused, back only clears the query and restores the toolbar;
        // otherwise the activity closes as usual.
        if (checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(ActivityNoticeSentTo.this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    public boolean checkSearchFocus() {
        // Guards against a back press arriving before onCreate has looked up et_search.
        if (et_search != null) {
            return et_search.isFocused();
        } else {
            return false;
        }
    }

    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (adapterNoticeSentTo != null) {
                    // Example: "  Ravi " becomes "ravi"; the adapter decides which rows match.
                    String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                    adapterNoticeSentTo.getFilter().filter(text);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    public void closeSearchBar() {
        // Clearing the text fires afterTextChanged with an empty string, which resets the
        // adapter's filter.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivityNoticeSentTo.this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    public void setNoticeSentTo(){
        // All of these steps run in one synchronous call, so the toggles of ll_main and the
        // spinner are not seen separately. The screen ends with ll_main visible and the spinner
        // gone.
        ll_main.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.VISIBLE);
        // Hands the adapter the list taken from the Intent, not a copy made here.
        adapterNoticeSentTo=new AdapterNoticeSentTo(ActivityNoticeSentTo.this,arrayListSentTo);
        rv_notice_sent_to.setAdapter(adapterNoticeSentTo);
        rv_notice_sent_to.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        progress_bar.setVisibility(View.GONE);
    }
}
