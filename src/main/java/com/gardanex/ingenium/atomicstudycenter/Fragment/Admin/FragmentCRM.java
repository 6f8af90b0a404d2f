/*
 * Loads one of two admin lists into a single RecyclerView, chosen by the "name" argument.
 * "Enquiries" fetches CRM users and shows them through AdapterCRM, and "Demo Content" fetches
 * public test analysis and shows it through AdapterStudentsCornerRecent. The client ids and token
 * saved in the "Mydata" preferences feed the requests. Each request runs asynchronously, and its
 * callback hides the spinner, fills the list or shows an empty message, and stores the adapter in
 * a field. getSearchResults later filters through the adapter that load created, so search does
 * nothing until a load has succeeded.
 */
package com.gardanex.ingenium.atomicstudycenter.Fragment.Admin;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterBatchList;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterCRM;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterStudentsCornerRecent;
import com.gardanex.ingenium.atomicstudycenter.Fragment.BaseFragment;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentCRM extends BaseFragment {

    TextView tv_title;
    RecyclerView rv_attendance_batch;
    /**
     * Set only after an Enquiries load succeeds with a live session; until then getSearchResults
     * skips Enquiries searches.
     */
    public AdapterCRM adapterCRM;
    /**
     * Set only after a Demo Content load succeeds; the "Content" search path checks it for null.
     */
    public AdapterStudentsCornerRecent adapterStudentsCornerRecent;
    AdapterBatchList adapterBatchList;
    String name;

    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    String client_user_id;
    String client_client_id;
    TextView tv_no_batches;
    ProgressBar progress_bar;
    /**
     * Holds the last result list and is shared by both loaders, so the newest answer replaces it.
     */
    ArrayList<Map> results;
    LinearLayout ll_main;
    String token;
    EditText et_search;
    LinearLayout ll_search_bar, ll_tool_bar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_batch_and_live_class_attendance, container, false);

        apiService = retroClient.getApiService(getContext());
        // A missing key falls back to the key's own name, so an absent token is sent as the text
        // "token".
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Mydata", MODE_PRIVATE);


        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        token = sharedPreferences.getString("token", "token");

        rv_attendance_batch = view.findViewById(R.id.rv_attendance_batch);
        tv_no_batches = view.findViewById(R.id.tv_no_batches);
        progress_bar = view.findViewById(R.id.progress_bar_fields);
        ll_main = view.findViewById(R.id.ll_main);

        // The caller must supply a "name" argument; without the bundle or the key, this line or
        // the next throws. Any name other than the two below starts no request.
        name = getArguments().getString("name");
        if (name.equalsIgnoreCase("Enquiries")) {
            getCRMEnquiries();
        } else if (name.equalsIgnoreCase("Demo Content")) {
            getCRMDemoContent();
        }

        return view;
    }

    public void getCRMEnquiries() {
        progress_bar.setVisibility(View.VISIBLE);
        tv_no_batches.setVisibility(View.GONE);
        Call<ClassSubjectResponse> crmResponseCall = apiService.getCRMUsersUsingFilter(client_client_id, null, null, token);
        crmResponseCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // session_status false ends the session and logs out. An error response has no body;
                // it, like a failure, hides the spinner and shows the failure message.
                if (!isAdded()) return;
                if (!response.isSuccessful() || response.body() == null) {
                    // Reuses the failure path with a null Throwable, which onFailure never reads,
                    // so an error answer and a failed call show the same toast.
                    onFailure(call, null);
                    return;
                }
                if (response.body().getSession_status()) {
                    results = response.body().getResult();
                    // An empty list still gets an adapter below, so the RecyclerView is shown
                    // empty beneath the message.
                    if (results.size() == 0) {
                        tv_no_batches.setText("No users available");
                        tv_no_batches.setVisibility(View.VISIBLE);
                    }
                    progress_bar.setVisibility(View.GONE);
                    ll_main.setVisibility(View.VISIBLE);
                    adapterCRM = new AdapterCRM(getContext(), results, rv_attendance_batch);
                    rv_attendance_batch.setAdapter(adapterCRM);
                    // Each successful load builds a fresh adapter and layout manager, which
                    // replace whatever the list held before.
                    rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    rv_attendance_batch.setVisibility(View.VISIBLE);
                } else {
                    Utility.logout(getContext(), true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // After the fragment is detached, getContext() is null and getResources() throws,
                // so late callbacks stop here.
                if (!isAdded()) return;
                progress_bar.setVisibility(View.GONE);
                Utility.showToast(getContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });

    }

    public void getCRMDemoContent() {
        progress_bar.setVisibility(View.VISIBLE);
        tv_no_batches.setVisibility(View.GONE);
        // Unlike the Enquiries call, only the client id is sent, and the callback below reads the
        // result without looking at a session status.
        Call<ClassSubjectResponse> crmResponseCall = apiService.getPublicTestAnalysisUsingFilter(client_client_id);
        crmResponseCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (!isAdded()) return;
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                results = response.body().getResult();
                if (results.size() == 0) {
                    tv_no_batches.setText("No users available");
                    tv_no_batches.setVisibility(View.VISIBLE);
                }
                progress_bar.setVisibility(View.GONE);
                ll_main.setVisibility(View.VISIBLE);
                adapterStudentsCornerRecent = new AdapterStudentsCornerRecent(getContext(), results, "public_assignments_analysis");
                rv_attendance_batch.setAdapter(adapterStudentsCornerRecent);
                rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                rv_attendance_batch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                if (!isAdded()) return;
                progress_bar.setVisibility(View.GONE);
                Utility.showToast(getContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * Lower-cases the text with the device locale and trims it before filtering, so "  Maths "
     * becomes "maths". Type "Enquiries" uses AdapterCRM and type "Content" uses the demo adapter.
     * Any other type, or an adapter that is still null, does nothing. s must not be null.
     */
    public void getSearchResults(Editable s, String type_of_search) {
        String text;
        if (type_of_search.equalsIgnoreCase("Enquiries")) {
            if (adapterCRM != null) {
                text = s.toString().toLowerCase(Locale.getDefault()).trim();
                adapterCRM.getFilter().filter(text);
            }
        } else if (type_of_search.equalsIgnoreCase("Content")) {
            if (adapterStudentsCornerRecent != null) {
                text = s.toString().toLowerCase(Locale.getDefault()).trim();
                adapterStudentsCornerRecent.getFilter().filter(text);
            }
        }
    }
}
