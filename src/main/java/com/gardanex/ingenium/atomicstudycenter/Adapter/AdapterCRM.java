/*
 * Displays enquiries from user_array_filtered, a list that the filter replaces and that starts as
 * user_array itself. selected_array collects the chosen rows across filters. Taps act only during
 * selection, and a long press starts it. Every change in selection is pushed to
 * ActivityCRMDetails' static helpers: toolbar visibility, the "n selected" label and the
 * select-all control. checkOutSelected turns the selection into JSON for
 * ActivitySelectClassAndSubject. deleteSelected and AdapterAdmissionUserList share deleteUsers,
 * which asks once, sends one delete per user and removes each row from every given list when that
 * row's response succeeds.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityCRMDetails;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectClassAndSubject;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * CRM enquiries (first_name, last_name, contact, parent_name, parent_contact, user_id). A long
 * press starts selecting and shows ActivityCRMDetails' selection toolbar; the toolbar then checks
 * out the selected enquiries as new students (class, subjects, fee plan and batches follow) or
 * deletes them. The filter matches the name or contact.
 */
public class AdapterCRM extends RecyclerView.Adapter<AdapterFees.IndexViewHolder> implements Filterable {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> user_array;
    ArrayList<Map> user_array_filtered;
    /**
     * Can hold rows hidden by the current filter, because filtering does not clear it.
     */
    ArrayList<Map> selected_array = new ArrayList<>();
    RecyclerView recyclerView;
    boolean isSelecting = false;

    public AdapterCRM(Context context, ArrayList<Map> user_array, RecyclerView recyclerView) {
        this.context = context;
        this.user_array = user_array;
        this.user_array_filtered = user_array;
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Binding, checkout and the filter all use this, so they see the same name; a first name
     * "Ravi" with no last name gives "Ravi".
     */
    private static String userName(Map map) {
        return (AdapterFees.text(map, "first_name") + " " + AdapterFees.text(map, "last_name")).trim();
    }

    @Override
    public AdapterFees.IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final AdapterFees.IndexViewHolder holder = new AdapterFees.IndexViewHolder(inflater.inflate(R.layout.adapter_object_two_line, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection a tap does nothing.
                if (isSelecting && holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    toggle(user_array_filtered.get(holder.getAdapterPosition()));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                if (!isSelecting) {
                    isSelecting = true;
                    ActivityCRMDetails.setToolbar(true);
                }
                // The row is taken by its filtered position, so it is the row the user sees.
                toggle(user_array_filtered.get(holder.getAdapterPosition()));
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterFees.IndexViewHolder holder, int position) {
        Map map = user_array_filtered.get(position);
        holder.tv_name.setText(userName(map));
        String parent = AdapterFees.text(map, "parent_name");
        holder.tv_details.setText(AdapterFees.text(map, "contact")
                + (parent.isEmpty() ? "" : "\nParent: " + parent + "  " + AdapterFees.text(map, "parent_contact")));
        holder.itemView.setBackgroundResource(selected_array.contains(map) ? R.drawable.blue_small_round_border : R.drawable.object_admission_background);
    }

    @Override
    public int getItemCount() {
        return user_array_filtered.size();
    }

    private void toggle(Map map) {
        // Deselecting also calls changeSelectAll, as cancelSelection does; adding a row does not.
        if (!selected_array.remove(map)) selected_array.add(map);
        else ActivityCRMDetails.changeSelectAll(context);
        if (selected_array.isEmpty()) {
            cancelSelection();
            ActivityCRMDetails.setToolbar(false);
            return;
        }
        // The label is the count plus " selected"; three rows give "3 selected".
        ActivityCRMDetails.setSelectedCount(selected_array.size() + " selected");
        notifyDataSetChanged();
    }

    public void selectAll() {
        isSelecting = true;
        selected_array.clear();
        // Select all takes only the rows the filter currently shows, not the whole list.
        selected_array.addAll(user_array_filtered);
        ActivityCRMDetails.setSelectedCount(selected_array.size() + " selected");
        notifyDataSetChanged();
    }

    public void cancelSelection() {
        isSelecting = false;
        selected_array.clear();
        ActivityCRMDetails.changeSelectAll(context);
        notifyDataSetChanged();
    }

    /**
     * Sends the selected enquiries on as new students, in the user_details_json shape of
     * ActivityAddDetails (name, contact, parent_name, parent_contact) plus each client_user_id.
     */
    public void checkOutSelected() {
        // An empty selection starts nothing.
        if (selected_array.isEmpty()) return;
        List<Map<String, String>> userDetailsList = new ArrayList<>();
        for (Map map : selected_array) {
            Map<String, String> userDetails = new HashMap<>();
            userDetails.put("name", userName(map));
            userDetails.put("contact", AdapterFees.text(map, "contact"));
            userDetails.put("parent_name", AdapterFees.text(map, "parent_name"));
            userDetails.put("parent_contact", AdapterFees.text(map, "parent_contact"));
            userDetails.put("client_user_id", String.valueOf(map.get("client_user_id")));
            userDetailsList.add(userDetails);
        }
        Intent intent = new Intent(context, ActivitySelectClassAndSubject.class);
        intent.putExtra("user_type", "student");
        // Gson writes a JSON array with one object per selected enquiry, in selection order.
        intent.putExtra("user_details_json", new Gson().toJson(userDetailsList));
        intent.putExtra("fromWhere", "ActivityCRM");
        // fromHomepage is sent as the string "true", not as a boolean.
        intent.putExtra("fromHomepage", "true");
        // NEW_TASK lets the start work when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String key = charSequence.toString().toLowerCase();
                ArrayList<Map> lst_filtered = new ArrayList<>();
                for (Map row : user_array) {
                    // Name and contact are joined with a space before matching, so a query can hit
                    // either one; "987" finds a contact number containing it.
                    if ((userName(row) + " " + AdapterFees.text(row, "contact")).toLowerCase().contains(key)) lst_filtered.add(row);
                }
                FilterResults filterResults = new FilterResults();
                // An empty query restores the original list object.
                filterResults.values = key.isEmpty() ? user_array : lst_filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                user_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * After a confirmation, deletes each selected user; rows go away as the server confirms them.
     */
    public void deleteSelected() {
        // Both lists are passed so that a deleted row leaves the full list and the current
        // filtered view. When they are the same list, the second remove simply finds nothing.
        deleteUsers(context, selected_array, this, new Runnable() {
            @Override
            public void run() {
                cancelSelection();
                ActivityCRMDetails.setToolbar(false);
            }
        }, user_array, user_array_filtered);
    }

    /**
     * Asks, then deletes each user of the selection (afterConfirm runs once the user agrees); each row
     * leaves the lists as the server confirms its deletion. AdapterAdmissionUserList uses it too.
     */
    static void deleteUsers(final Context context, ArrayList<Map> selection, final RecyclerView.Adapter<?> adapter,
                            final Runnable afterConfirm, final List... rowLists) {
        // An empty selection shows no dialog, and afterConfirm does not run.
        if (selection.isEmpty()) return;
        // The selection is copied because afterConfirm clears it right after the requests are
        // queued, before any response arrives.
        final ArrayList<Map> toDelete = new ArrayList<>(selection);
        new AlertDialog.Builder(context)
                .setMessage("Delete " + toDelete.size() + " selected?")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (final Map map : toDelete) {
                            // One request is sent per user, keyed by user_id. The requests run
                            // independently, so some can succeed while others fail.
                            new RetroClient().getApiService(context).deleteUser(String.valueOf(map.get("user_id"))).enqueue(new Callback<ClassSubjectResponse>() {
                                @Override
                                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                    // Only a body whose success is exactly 1 removes the row; a
                                    // missing body or success field shows "Not deleted".
                                    if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 1) {
                                        // The row is removed from each given list by Map equality;
                                        // a list that no longer holds it is left as it is.
                                        for (List rows : rowLists) rows.remove(map);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(context, "Not deleted", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                    Toast.makeText(context, "Not deleted", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // This runs right after the requests are queued, not after their
                        // responses, so selection mode ends while deletions are still pending.
                        afterConfirm.run();
                    }
                }).show();
    }
}
