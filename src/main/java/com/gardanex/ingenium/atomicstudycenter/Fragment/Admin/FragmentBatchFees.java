/*
 * Shows one fees page of a batch, chosen by the "name" argument: "Students" loads the batch's fee
 * list from the server into a filterable list, and "Summary" shows a placeholder text. The batch
 * id comes from the "batch_id" argument and the client ids from shared preferences.
 * getSearchResults filters the loaded list and does nothing until the first successful reply has
 * built the adapter.
 */
package com.gardanex.ingenium.atomicstudycenter.Fragment.Admin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterFeesStudents;
import com.gardanex.ingenium.atomicstudycenter.Fragment.BaseFragment;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentBatchFees extends BaseFragment {

    ApiService apiService;
    ProgressBar progress_bar_fields;
    RecyclerView rv_users;
    TextView tv_no_users;
    AdapterFeesStudents adapterFeesStudents;
    String name, client_id, client_user_id, client_batch_id;

    public FragmentBatchFees() {
        // Required empty public constructor
    }

    RetroClient retroClient = new RetroClient();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_batch_fees, container, false);
        init(view);
        return view;
    }

    public void init(View view) {
        apiService = retroClient.getApiService(getActivity());
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // When a preference is missing, the key name itself is used as the value.
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        rv_users = view.findViewById(R.id.rv_users);
        progress_bar_fields = view.findViewById(R.id.progress_bar_fields);
        tv_no_users = view.findViewById(R.id.tv_no_user);
        name = getArguments().getString("name");
        client_batch_id = getArguments().getString("batch_id");

        // Names are compared without case; any other name leaves the layout as inflated and starts
        // no request.
        if (name.equalsIgnoreCase("Students"))
            getStudents();
        else if (name.equalsIgnoreCase("Summary")) {
            progress_bar_fields.setVisibility(View.GONE);
            rv_users.setVisibility(View.GONE);
            tv_no_users.setText("Coming soon...");
            tv_no_users.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lowercases with the default locale and trims, so "  Ana " filters as "ana"; the adapter's
     * filter decides what matches.
     */
    public void getSearchResults(Editable s) {
        if (adapterFeesStudents != null) {
            String text = s.toString().toLowerCase(Locale.getDefault()).trim();
            adapterFeesStudents.getFilter().filter(text);
        }
    }

    public void getStudents() {
        // The spinner shows and the list is hidden until a reply arrives; both callbacks hide the
        // spinner again.
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_users.setVisibility(View.GONE);

        apiService.getFeeDataForBatch(client_batch_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (!isAdded()) return;
                progress_bar_fields.setVisibility(View.GONE);
                // body() is null for non-2xx responses, which show the failure message; an empty
                // result shows the "no entries" text.
                if (!response.isSuccessful() || response.body() == null) {
                    // Takes the same failure path with a null Throwable, which onFailure never
                    // reads.
                    onFailure(call, null);
                    return;
                }
                ArrayList<Map> maps = response.body().getResult();
                // An empty result still gets an adapter, so search runs on an empty list, while
                // the list stays hidden and the text shows.
                if (maps.size() == 0) {
                    tv_no_users.setText("No entries found :(");
                    tv_no_users.setVisibility(View.VISIBLE);
                } else {
                    tv_no_users.setVisibility(View.GONE);
                    rv_users.setVisibility(View.VISIBLE);
                }
                // Each successful reply builds a new adapter over the whole result.
                adapterFeesStudents = new AdapterFeesStudents(getContext(), maps, rv_users);
                rv_users.setAdapter(adapterFeesStudents);
                rv_users.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            }

            // On failure the progress bar goes and the failure message shows; the list stays hidden.
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                if (!isAdded()) return;
                progress_bar_fields.setVisibility(View.GONE);
                Utility.showToast(getContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }
}
