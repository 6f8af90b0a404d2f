/*
 * Loads the signed-in user's notices from the server and shows them in a RecyclerView.
 * onCreateView reads the ids, admin flag and token from the "Mydata" preferences. It then sets the
 * title on the host ActivityBottomNavigationHamburger, finds the views and calls setUpNoticeList,
 * which attaches the adapter and starts loadNotices. The response fills two parallel lists: raw
 * maps and Notice objects built from them. Each list gets a header entry at index 0 so their
 * positions match. If the session is reported invalid, the user is logged out instead.
 */
package com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.Notice;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterNoticeBoard;
import com.gardanex.ingenium.atomicstudycenter.Fragment.BaseFragment;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentNoticeBoard extends BaseFragment {

    String token;
    String client_user_id;
    String client_client_id;
    String role_role_id;
    String isAdmin;
    /**
     * Raw notice maps from the response. Numeric values come back as Double, which is why the loop
     * casts notice ids to Double.
     */
    ArrayList<Map> noticeArrayMap = new ArrayList<>();
    /**
     * Notice objects built from noticeArrayMap, with a placeholder header at index 0.
     */
    private final List<Notice> noticeList = new ArrayList<>();
    ProgressBar progressBar;
    TextView tv_no_notice;
    RelativeLayout rl_notice;
    private AdapterNoticeBoard adapterNoticeBoard;
    private LinearLayoutManager mLinearLayout;
    RecyclerView rv_notice;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notice_board, container, false);

        init(view);

        // Each missing key falls back to its own name, so that text is what loadNotices would
        // send.
        SharedPreferences prefs = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        role_role_id = prefs.getString("role_role_id", "role_role_id");
        isAdmin = prefs.getString("isAdmin", "isAdmin");
        token = prefs.getString("token", "token");

        if(role_role_id.equals("1.0"))
        {

        }
        else
        {

        }
        ((ActivityBottomNavigationHamburger) getActivity()).setTitle("Notice Board");
        tv_no_notice = view.findViewById(R.id.tv_no_notice);
        rl_notice = view.findViewById(R.id.rl_notice);
        // These views must be looked up before setUpNoticeList, because it uses rv_notice and
        // loadNotices uses the progress bar and layout.
        rv_notice = view.findViewById(R.id.recycler_view_chat);
        progressBar = view.findViewById(R.id.progress_bar);

        setUpNoticeList();

        return view;
    }

    public void setUpNoticeList() {
        // The adapter draws the map list, which onResponse fills in place, so the rows show up
        // after notifyDataSetChanged.
        adapterNoticeBoard = new AdapterNoticeBoard(getActivity(), noticeList, "forum",noticeArrayMap);
        mLinearLayout = new LinearLayoutManager(getActivity());
        // Tells RecyclerView that adapter changes do not resize the list view itself, so item
        // updates skip a full relayout.
        rv_notice.setHasFixedSize(true);

        rv_notice.setLayoutManager(mLinearLayout);
        // With neither reverse layout nor stack-from-end, the first notice sits at the top and the
        // list scrolls down.
        mLinearLayout.setReverseLayout(false);
        mLinearLayout.setStackFromEnd(false);
        rv_notice.setAdapter(adapterNoticeBoard);
        loadNotices();

    }

    public void init(View view) {

    }

    /**
     * Shows the progress bar and hides the notice container while the request runs. The response
     * callback restores both.
     */
    public void loadNotices() {
        progressBar.setVisibility(View.VISIBLE);
        rl_notice.setVisibility(View.GONE);
        RetroClient retroClient =new RetroClient();
        // Sends the user id, client id, admin flag and token from the preferences as they were
        // read.
        Call<ClassSubjectResponse> call=retroClient.getApiService(getContext()).getAllNoticesOfUser(client_user_id,client_client_id,isAdmin,token);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // An error response has no body; it, like a failure, hides the progress bar and
                // shows the failure message. A false session status logs the user out.
                if (!isAdded()) return;
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                if(response.body().getSession_status()){
                    // The results are appended, so the lists grow on top of whatever they already
                    // hold.
                    noticeArrayMap.addAll(response.body().getResult());
                    rl_notice.setVisibility(View.VISIBLE);
                    // First entry is a header row for the adapter
                    Notice notice = new Notice("first_name","last_name","notice_text","notice_time",1.0,1.0,"profile_image");
                    noticeList.add(notice);
                    // Each map becomes a Notice read by key. A missing key gives null, and a value
                    // of another type throws ClassCastException on the cast. Note the constructor
                    // takes the user id before the notice id.
                    for(int i = 0;i<noticeArrayMap.size();i++ )
                    {
                        String first_name = (String) noticeArrayMap.get(i).get("first_name");
                        String last_name = (String) noticeArrayMap.get(i).get("last_name");
                        String profile_img = (String) noticeArrayMap.get(i).get("profile_image");
                        String notice_text = (String) noticeArrayMap.get(i).get("notice_text");
                        String time_of_notice = (String) noticeArrayMap.get(i).get("time_of_notice");
                        Double notice_id = (Double)noticeArrayMap.get(i).get("notice_id");
                        Double client_user_client_user_id = (Double) noticeArrayMap.get(i).get("client_user_client_user_id");

                        Notice notice1 = new Notice(first_name,last_name,notice_text,time_of_notice, client_user_client_user_id,notice_id,profile_img);
                        noticeList.add(notice1);
                    }

                    // INVISIBLE hides the spinner but keeps its space in the layout, unlike GONE.
                    progressBar.setVisibility(View.INVISIBLE);

                    // The count is checked before the placeholder map is inserted, so it reflects
                    // only the server's results.
                    if(noticeArrayMap.size()==0) {
                        tv_no_notice.setVisibility(View.VISIBLE);
                        tv_no_notice.setText("No notice available");
                    }
                    // The adapter draws its header over the first map, so a placeholder goes first.
                    noticeArrayMap.add(0, new HashMap());
                    adapterNoticeBoard.notifyDataSetChanged();
                } else {
                    Utility.logout(getContext(),true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                if (!isAdded()) return;
                // Failure hides the spinner and shows a toast, but the notice container stays
                // hidden. The Throwable is never read, which lets onResponse pass null.
                progressBar.setVisibility(View.INVISIBLE);
                Utility.showToast(getContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });

    }

}
