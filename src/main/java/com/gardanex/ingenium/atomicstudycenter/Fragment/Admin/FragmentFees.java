/*
 * Shows fee data chosen by the "name" argument: "Notifications" loads the client's fee
 * notifications, "Batches" loads batch fee data filtered by class and subject, and "Summary" shows
 * only a placeholder. Every mode first fetches the filter lists, which setFilters turns into rows
 * of class and subject chips. Tapping a chip collapses its row to that chip plus a cross, stores
 * its id and refetches batches. Tapping the cross restores the row, clears the id and refetches.
 * Picking a class swaps in that class's own subjects. Search filters the AdapterFees built by the
 * latest load.
 */
package com.gardanex.ingenium.atomicstudycenter.Fragment.Admin;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterFees;
import com.gardanex.ingenium.atomicstudycenter.Fragment.BaseFragment;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentFees extends BaseFragment {

    LinearLayout ll_batch_class;
    LinearLayout ll_subject;
    LinearLayout ll_batches;
    ApiService apiService;
    String client_id;
    String name;
    String client_user_id;
    /**
     * Full class list from getFilters; each class map also carries its own "subject" list, which
     * is used when that class is picked.
     */
    ArrayList<Map> batch_class_array = new ArrayList<>();
    /**
     * Full subject list from getFilters, kept so that clearing a class can restore every subject
     * chip.
     */
    ArrayList<Map> subject_array = new ArrayList<>();
    RetroClient retroClient =new RetroClient();

    ProgressBar progress_bar_fields;
    RecyclerView rv_users;

    /**
     * Ids of the chosen class and subject as strings, null when none is chosen; both go into every
     * batch request.
     */
    String class_id, subject_id;
    /**
     * Replaced by each Batches or Notifications load and null until one succeeds, which makes
     * search a no-op until then.
     */
    AdapterFees adapterFees;
    TextView tv_no_users;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fees, container, false);

        init(view);

        return view;
    }

    public void init(View view) {

        // A missing key yields the key's own name as its value.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Mydata", MODE_PRIVATE);
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        apiService = retroClient.getApiService(getActivity());
        rv_users = view.findViewById(R.id.rv_users);
        ll_batches = view.findViewById(R.id.ll_batches);
        ll_batch_class = view.findViewById(R.id.ll_batch_class);
        ll_subject = view.findViewById(R.id.ll_subject);
        progress_bar_fields = view.findViewById(R.id.progress_bar_fields);
        tv_no_users = view.findViewById(R.id.tv_no_user);

        // Must be present in the arguments; any name other than the three below only loads the
        // filter rows.
        name = getArguments().getString("name");
        // Requested in every mode, including the ones that hide ll_batches.
        getFilters();
        if (name.equalsIgnoreCase("Notifications")) {
            ll_batches.setVisibility(View.GONE);
            getFeeNotifications();
        } else if (name.equalsIgnoreCase("Batches")) {
            getBatchesUsingFilter();
        } else if (name.equalsIgnoreCase("Summary")) {
            progress_bar_fields.setVisibility(View.GONE);
            ll_batches.setVisibility(View.GONE);
            tv_no_users.setText("Coming soon...");
            tv_no_users.setVisibility(View.VISIBLE);
        }
    }

    public void getFilters() {
        Call<SignUpResponse> classResponseCall = apiService.getFilters(client_id);
        classResponseCall.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // A body's result holds "class" and "subject" lists. An error answer or a failed
                // call leaves both rows empty, and so does an answer after the user has left.
                if (!isAdded() || !response.isSuccessful() || response.body() == null) return;
                Map result = response.body().getResult();
                batch_class_array = (ArrayList<Map>) result.get("class");
                subject_array = (ArrayList<Map>) result.get("subject");
                setFilters(ll_batch_class, batch_class_array, "class");
                setFilters(ll_subject, subject_array, "subject");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Rebuilds the row from scratch with one chip per entry, each inflated from the class or
     * subject layout and wired to filterClicked with its own index. Building any chip also resets
     * class_id or subject_id to null, so redrawing a row drops its selection. An empty list leaves
     * the row blank and the id unchanged.
     */
    public void setFilters(LinearLayout ll_name, ArrayList<Map> array, String containerName) {
        ll_name.removeAllViews();
        for (int i = 0; i < array.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view;
            if (containerName.equalsIgnoreCase("class")) {
                view = inflater.inflate(R.layout.adapter_object_class_list, ll_name, false);
            } else {
                view = inflater.inflate(R.layout.adapter_object_subject_list, ll_name, false);
            }
            TextView tv_name = view.findViewById(R.id.tv_class_name);
            if (containerName.equalsIgnoreCase("class")) {
                tv_name.setText((String) array.get(i).get("class_name"));
                // The reset happens per chip rather than once, so it takes effect only when the
                // list has at least one entry.
                class_id = null;
            } else if (containerName.equalsIgnoreCase("subject")) {
                tv_name.setText((String) array.get(i).get("subject_name"));
                subject_id = null;
            }

            // Copied into an effectively final local because the listener captures it, and the
            // loop variable i cannot be captured.
            int finalI = i;
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterClicked(finalI, ll_name, array, containerName);
                }
            });
            ll_name.addView(view);
        }
    }

    /**
     * Collapses the tapped row to one highlighted chip followed by a cross, then refetches batches
     * with the new id.
     */
    public void filterClicked(int position, LinearLayout ll_name, ArrayList<Map> array, String containerName) {
        TextView tv_name;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        if (containerName.equalsIgnoreCase("class")) {
            view = inflater.inflate(R.layout.adapter_object_class_list, ll_name, false);
        } else {
            view = inflater.inflate(R.layout.adapter_object_subject_list, ll_name, false);
        }
        tv_name = view.findViewById(R.id.tv_class_name);
        if (containerName.equalsIgnoreCase("class")) {
            tv_name.setText((String) array.get(position).get("class_name"));
            // The id arrives as a Double, so a class_id of 7 is sent as "7.0".
            class_id = String.valueOf((Double) array.get(position).get("class_id"));
            // Redraws the subject row with this class's subjects, which also clears subject_id
            // when that list is non-empty. After class 7 is picked, the request below carries
            // class "7.0" and no subject.
            setFilters(ll_subject, (ArrayList<Map>) array.get(position).get("subject"), "subject");
        } else if (containerName.equalsIgnoreCase("subject")) {
            tv_name.setText((String) array.get(position).get("subject_name"));
            subject_id = String.valueOf((Double) array.get(position).get("subject_id"));
        }

        ll_name.removeAllViews();
        // The TextView may sit inside the inflated layout's root, and a view that still has a
        // parent cannot be added to another, so it is detached first and only the text chip goes
        // into the row.
        if (tv_name.getParent() != null) {
            ((ViewGroup) tv_name.getParent()).removeView(tv_name);
        }
        tv_name.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll_name.addView(tv_name);

        View object_cross = inflater.inflate(R.layout.object_cross, ll_name, false);
        object_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossClicked(ll_name, array, containerName);
            }
        });
        ll_name.addView(object_cross);

        getBatchesUsingFilter();
    }

    /**
     * Clearing a class restores the full subject list from getFilters, which also nulls subject_id
     * when that list is non-empty. The tapped row is then redrawn with its original list, and
     * batches are refetched.
     */
    public void crossClicked(LinearLayout ll_name, ArrayList<Map> array, String containerName) {
        if (containerName.equalsIgnoreCase("class")) {
            setFilters(ll_subject, subject_array, "subject");
            class_id = null;
        } else if (containerName.equalsIgnoreCase("subject")) {
            subject_id = null;
        }
        setFilters(ll_name, array, containerName);
        getBatchesUsingFilter();
    }

    /**
     * Lower-cases the text with the device locale and trims it, so "  Batch A " filters as "batch
     * a". Does nothing before a load has created adapterFees.
     */
    public void getSearchResults(Editable s) {
        String text;
        if (adapterFees != null) {
            text = s.toString().toLowerCase(Locale.getDefault()).trim();
            adapterFees.getFilter().filter(text);
        }
    }

    public void getBatchesUsingFilter() {
        // The list stays hidden until an answer arrives. The empty message is not hidden here, so
        // an earlier "No entries" text stays until a non-empty answer.
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_users.setVisibility(View.GONE);
        Call<ClassSubjectResponse> classSubjectResponseCall = apiService.getFeeDataForBatchesUsingFilter(class_id, client_user_id, subject_id);
        classSubjectResponseCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (!isAdded()) return;
                // The spinner is hidden before the success check, and the error path through
                // onFailure hides it again.
                progress_bar_fields.setVisibility(View.GONE);
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                ArrayList<Map> batches_array = response.body().getResult();
                // On an empty answer the list stays hidden from the start of the call and only the
                // message shows. The adapter is still built with the empty list.
                if (batches_array.size() == 0) {
                    tv_no_users.setText("No entries found :(");
                    tv_no_users.setVisibility(View.VISIBLE);
                } else {
                    tv_no_users.setVisibility(View.GONE);
                    rv_users.setVisibility(View.VISIBLE);
                }
                // A fresh adapter replaces the previous one on every load, and search then filters
                // this one.
                adapterFees = new AdapterFees(getContext(), batches_array, rv_users, name);
                rv_users.setAdapter(adapterFees);
                rv_users.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                if (!isAdded()) return;
                progress_bar_fields.setVisibility(View.GONE);
                Utility.showToast(getContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    public void getFeeNotifications() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_users.setVisibility(View.GONE);
        // Sends only the client id, so the class and subject choice plays no part in this list.
        Call<ClassSubjectResponse> classSubjectResponseCall = apiService.getFeeNotificationsForCoaching(client_id);
        classSubjectResponseCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (!isAdded()) return;
                progress_bar_fields.setVisibility(View.GONE);
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                ArrayList<Map> notifications = response.body().getResult();
                if (notifications.size() == 0) {
                    tv_no_users.setText("No entries found :(");
                    tv_no_users.setVisibility(View.VISIBLE);
                } else {
                    tv_no_users.setVisibility(View.GONE);
                    rv_users.setVisibility(View.VISIBLE);
                }
                // Empty handling and adapter replacement match the batch load, so search
                // afterwards filters the notifications.
                adapterFees = new AdapterFees(getContext(), notifications, rv_users, name);
                rv_users.setAdapter(adapterFees);
                rv_users.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                if (!isAdded()) return;
                progress_bar_fields.setVisibility(View.GONE);
                Utility.showToast(getContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }
}
