/*
 * Shows the signed-in user's notices in a vertical list, with a text filter that can replace the
 * toolbar. onCreate reads the user id, client id and token from the "Mydata" preferences and wires
 * the back, search and close buttons. It then starts loadNotices and attaches the filter watcher.
 * loadNotices requests the user's notices and shows a spinner while it waits. On a true session
 * status it gathers the result rows into noticeArrayMap, builds the adapter over them and turns
 * each row into a Notice; a false status signs the user out. The filter only acts once that
 * adapter exists, and the back key first closes an open search before leaving.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.Notice;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterNoticeBoard;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityNoticeBoard extends BaseActivity {

    RecyclerView rv_notice;
    ProgressBar progressBar;
    /**
     * Only builds the ApiService in onCreate; apiService stays null until then.
     */
    RetroClient retroClient=new RetroClient();
    ApiService apiService;
    LinearLayout ll_tool_bar, ll_search_bar;
    /**
     * Read once in onCreate. A missing key yields the key's own name, so a missing token is sent
     * as the string "token".
     */
    String client_user_id,client_client_id,role_role_id,isAdmin,token;
    public static Activity fa;
    private AdapterNoticeBoard adapterNoticeBoard;
    EditText et_search;
    TextView tv_no_notice;
    RelativeLayout rl_notice;

    public ActivityNoticeBoard() {
        // Each new instance stores itself here, so fa refers to the most recently constructed
        // instance, not necessarily the one on screen.
        fa = ActivityNoticeBoard.this;
    }

    /**
     * Passed to the adapter while still empty; the loop in onResponse fills this same list
     * instance afterwards.
     */
    private final List<Notice> noticeList = new ArrayList<>();
    private LinearLayoutManager mLinearLayout;
     /**
      * Raw response rows keyed by field names such as "first_name" and "notice_id"; they are kept
      * as a field, so they persist for the life of the activity.
      */
     ArrayList<Map> noticeArrayMap=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board);
        // Must run before showNotices below, which uses apiService straight away.
        apiService=retroClient.getApiService(ActivityNoticeBoard.this);

        SharedPreferences sharedPreferences=getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id","client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id","client_client_id");
        role_role_id = sharedPreferences.getString("role_role_id","role_role_id");
        isAdmin = sharedPreferences.getString("isAdmin","isAdmin");
        token = sharedPreferences.getString("token","token");

        tv_no_notice=findViewById(R.id.tv_no_notice);
        rl_notice=findViewById(R.id.rl_notice);
        rv_notice = findViewById(R.id.recycler_view_chat);
        progressBar=findViewById(R.id.progress_bar);
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText(getActivityText("notice_board"));
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // loadNotices touches progressBar and rl_notice immediately, so those lookups must stay
        // above this call. Retrofit delivers the response later on the main thread, after the
        // search views below are set up.
        showNotices();

        et_search=findViewById(R.id.et_search);
        et_search.setHint(getActivityText("search_for_notices"));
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

        setSearchBar();
    }

    @Override
    public void onBackPressed() {
        // With the search field focused, back only clears the query and restores the toolbar, the
        // same steps closeSearchBar takes; otherwise the activity closes as usual.
        if (checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(ActivityNoticeBoard.this);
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
                if (adapterNoticeBoard != null) {
                    // Example: "  Exam Dates " becomes "exam dates". Text typed before the adapter
                    // exists is not applied.
                    String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                    adapterNoticeBoard.getFilter().filter(text);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    public void closeSearchBar() {
        // Clearing the text first fires afterTextChanged with an empty string, so the adapter's
        // filter is reset before the bar is hidden.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivityNoticeBoard.this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    public void showNotices(){
        loadNotices();
    }

    /**
     * Hides the list and shows the spinner until the response comes back; a network error hides the
     * spinner and says so, leaving the list hidden.
     */
    public void loadNotices(){
        progressBar.setVisibility(View.VISIBLE);
        rl_notice.setVisibility(View.GONE);
        // The third argument is the literal string "false".
        apiService.getAllNoticesOfUser(client_user_id,client_client_id,"false",token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // An error response has no body; it, like a failure, hides the spinner and says so.
                // A false session status signs the user out.
                if (!response.isSuccessful() || response.body() == null) {
                    // onFailure ignores its Throwable, so passing null is enough to reuse its
                    // spinner and toast handling.
                    onFailure(call, null);
                    return;
                }
                if(response.body().getSession_status()){
                    rl_notice.setVisibility(View.VISIBLE);
                    // A map whose "first_name" key maps to "first_name" is put at the head of
                    // noticeArrayMap, ahead of the response rows. Repeated puts of one key leave a
                    // single entry.
                    HashMap shareHashMap=new HashMap();
                    shareHashMap.put("first_name","first_name");
                    shareHashMap.put("first_name","first_name");
                    shareHashMap.put("first_name","first_name");
                    shareHashMap.put("first_name","first_name");
                    shareHashMap.put("first_name","first_name");

                    noticeArrayMap.add(shareHashMap);

                    ArrayList<Map> arrayList=response.body().getResult();
                    int i;
                    // Appends the response rows in their received order after that head entry.
                    for (i=0;i<arrayList.size();i++) {
                        noticeArrayMap.add(arrayList.get(i));
                    }
                    if (noticeArrayMap.size() == 0) {
                        tv_no_notice.setVisibility(View.VISIBLE);
                        tv_no_notice.setText("No notice available");
                    }
                    rv_notice.setVisibility(View.VISIBLE);
                    adapterNoticeBoard = new AdapterNoticeBoard(ActivityNoticeBoard.this,noticeList,"forum", noticeArrayMap);
                    rv_notice.setAdapter(adapterNoticeBoard);
                    // Retrofit runs this on the main thread, so views can be changed here
                    // directly.
                    rv_notice.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                    // The spinner is hidden only on this path and in onFailure; the logout path
                    // leaves it as it is.
                    progressBar.setVisibility(View.INVISIBLE);
                    // Keys missing from a row read as null, so the head entry yields a Notice with
                    // first name "first_name" and every other field null. The ids are cast to
                    // Double, so a row holding another numeric type there throws
                    // ClassCastException.
                    for (i = 0; i < noticeArrayMap.size(); i++) {
                        String first_name = (String) noticeArrayMap.get(i).get("first_name");
                        String last_name = (String) noticeArrayMap.get(i).get("last_name");
                        String profile_image = (String) noticeArrayMap.get(i).get("profile_image");
                        String notice_text = (String) noticeArrayMap.get(i).get("notice_text");
                        String time_of_notice = (String) noticeArrayMap.get(i).get("time_of_notice");
                        Double notice_id = (Double) noticeArrayMap.get(i).get("notice_id");
                        Double client_user_client_user_id = (Double) noticeArrayMap.get(i).get("client_user_client_user_id");
                        Notice notice = new Notice(first_name, last_name, notice_text, time_of_notice, client_user_client_user_id, notice_id, profile_image);
                        noticeList.add(notice);
                    }
                }
                else{
                    Utility.logout(ActivityNoticeBoard.this, true);
                }


            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // rl_notice stays GONE, so after a failure the screen shows only the toast.
                progressBar.setVisibility(View.INVISIBLE);
                Utility.showToast(ActivityNoticeBoard.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }
}
