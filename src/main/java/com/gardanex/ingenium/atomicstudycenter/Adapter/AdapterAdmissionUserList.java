/*
 * Shows batch members from user_array and keeps a separate selected_array plus an isSelecting
 * flag. Listeners are attached once per holder in onCreateViewHolder and read the current position
 * at click time. Selection state reaches the batch screen only through
 * ActivityBatchInformation.setToolbar. It is turned on when the first long press starts selecting,
 * and off when a toggle empties the selection or a delete is confirmed. Deletion goes to
 * AdapterCRM.deleteUsers, which removes a row from user_array each time the server confirms that
 * row.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityBatchInformation;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityChangeUserBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Members of one batch (first_name, last_name, contact, user_id), active and pending in the order
 * given. A long press starts selecting and shows ActivityBatchInformation's selection toolbar,
 * whose actions call selectAll, cancelSelection and deleteSelected. Otherwise a tap opens the
 * member's profile as an admin sees it; for a student (role_id holds "1") it first offers the
 * profile or changing the student's batches.
 */
public class AdapterAdmissionUserList extends RecyclerView.Adapter<AdapterFees.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> user_array;
    /**
     * Rows are matched with Map.equals, so contains and remove compare rows by content.
     */
    ArrayList<Map> selected_array = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * True from the first long press or selectAll until the selection is cancelled; while it is
     * true, taps toggle rows instead of opening them.
     */
    boolean isSelecting = false;

    public AdapterAdmissionUserList(Context context, ArrayList<Map> user_array, RecyclerView recyclerView) {
        this.context = context;
        this.user_array = user_array;
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public AdapterFees.IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final AdapterFees.IndexViewHolder holder = new AdapterFees.IndexViewHolder(inflater.inflate(R.layout.adapter_object_two_line, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION occurs while a row is being removed or laid out; ignoring the tap
                // avoids reading a stale index.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                if (isSelecting) toggle(user_array.get(holder.getAdapterPosition()));
                else open(user_array.get(holder.getAdapterPosition()));
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                if (!isSelecting) {
                    isSelecting = true;
                    // The toolbar is shown only on the change into selecting, not on later long
                    // presses.
                    ActivityBatchInformation.setToolbar(true);
                }
                toggle(user_array.get(holder.getAdapterPosition()));
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterFees.IndexViewHolder holder, int position) {
        Map map = user_array.get(position);
        // When a first or last name is missing, trim removes the leftover space.
        holder.tv_name.setText((AdapterFees.text(map, "first_name") + " " + AdapterFees.text(map, "last_name")).trim());
        holder.tv_details.setText(AdapterFees.text(map, "contact"));
        // The background marks selected rows; each toggle calls notifyDataSetChanged, so rebinding
        // keeps this current.
        holder.itemView.setBackgroundResource(selected_array.contains(map) ? R.drawable.blue_small_round_border : R.drawable.object_admission_background);
    }

    @Override
    public int getItemCount() {
        return user_array.size();
    }

    private void open(final Map map) {
        // role_id may list several ids separated by commas. "2,1" splits into "2" and "1" and
        // counts as a student, but "11" does not, because only whole entries are compared.
        if (!Arrays.asList(String.valueOf(map.get("role_id")).split(",")).contains("1")) {
            start(ActivityUserProfile.class, map);
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(new String[]{"Profile", "Change batch"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into the two items: 0 opens Profile and 1 opens
                        // Change batch.
                        start(which == 0 ? ActivityUserProfile.class : ActivityChangeUserBatch.class, map);
                    }
                }).show();
    }

    private void start(Class<?> screen, Map map) {
        Intent intent = new Intent(context, screen);
        // The map is cast to Serializable, so its concrete type and its values must be
        // serializable to travel in the intent.
        intent.putExtra("user_map", (Serializable) map);
        intent.putExtra("fromWhere", "admin");
        context.startActivity(intent);
    }

    private void toggle(Map map) {
        // remove returns false when the row was not selected, and the row is then added, so one
        // call flips its state.
        if (!selected_array.remove(map)) selected_array.add(map);
        // Deselecting the last row leaves selecting mode and hides the toolbar.
        if (selected_array.isEmpty()) {
            cancelSelection();
            ActivityBatchInformation.setToolbar(false);
            return;
        }
        notifyDataSetChanged();
    }

    public boolean getIsSelecting() {
        return isSelecting;
    }

    public void selectAll() {
        isSelecting = true;
        selected_array.clear();
        selected_array.addAll(user_array);
        notifyDataSetChanged();
    }

    public void cancelSelection() {
        isSelecting = false;
        selected_array.clear();
        notifyDataSetChanged();
    }

    /**
     * After a confirmation, deletes each selected user; rows go away as the server confirms them.
     */
    public void deleteSelected() {
        AdapterCRM.deleteUsers(context, selected_array, this, new Runnable() {
            @Override
            public void run() {
                cancelSelection();
                ActivityBatchInformation.setToolbar(false);
            }
        }, user_array);
    }
}
