/*
 * One adapter instance backs each of a screen's two batch lists. type decides which move a tap
 * makes, and fromWhere decides which of two admin screens receives it. A row click takes the
 * holder's current position and hands it to moveBatch. moveBatch calls the screen's addBatch or
 * removeBatch, then refreshes either both of that screen's lists or only this one. This adapter
 * reads batch_array only for the row count and the names.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityChangeUserBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * One of the two batch lists of a user: type "1" holds the batches the user can join, "2" the
 * batches the user is in. A tap moves the batch to the other list through the screen's addBatch
 * or removeBatch, then both lists on screen are redrawn.
 */
public class AdapterSelectUserBatchList extends RecyclerView.Adapter<AdapterSelectUserBatchList.IndexViewHolder> {
    private LayoutInflater inflater;
    /**
     * type is compared with "1" exactly; fromWhere is compared with "activityChangeUserBatch"
     * ignoring case.
     */
    String type, fromWhere;
    ArrayList<Map> batch_array;
    /**
     * Only the screen that fromWhere selects is ever called; the other one is never dereferenced
     * here.
     */
    ActivitySelectUserBatch activitySelectUserBatch;
    ActivityChangeUserBatch activityChangeUserBatch;

    public AdapterSelectUserBatchList(Context context, String type, ArrayList<Map> batch_array, ActivitySelectUserBatch activitySelectUserBatch,
                                      ActivityChangeUserBatch activityChangeUserBatch, String fromWhere) {
        this.type = type;
        this.batch_array = batch_array;
        this.activitySelectUserBatch = activitySelectUserBatch;
        this.activityChangeUserBatch = activityChangeUserBatch;
        this.fromWhere = fromWhere;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(inflater.inflate(R.layout.adapter_object_batch, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        // The value is cast to String, so batch_name must hold a String or null, or the cast
        // throws.
        holder.tv_batch_name.setText((String) batch_array.get(position).get("batch_name"));
    }

    @Override
    public int getItemCount() {
        return batch_array.size();
    }

    private void moveBatch(int position) {
        if (fromWhere.equalsIgnoreCase("activityChangeUserBatch")) {
            // Any type other than "1", not just "2", takes the remove branch.
            if (type.equals("1")) activityChangeUserBatch.addBatch(position);
            else activityChangeUserBatch.removeBatch(position);
            // Both lists belong to the screen, so both of its lists are redrawn.
            refresh(activityChangeUserBatch.findViewById(R.id.rv_selected_batch));
            refresh(activityChangeUserBatch.findViewById(R.id.rv_unselected_batch));
        } else {
            if (type.equals("1")) activitySelectUserBatch.addBatch(position);
            else activitySelectUserBatch.removeBatch(position);
            // This path notifies only this adapter, while the other branch refreshes both of the
            // screen's lists.
            notifyDataSetChanged();
        }
    }

    /**
     * The view is looked up by id. A null view, a view that is not a RecyclerView, or a list with
     * no adapter yet is skipped without error.
     */
    private static void refresh(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null)
            ((RecyclerView) view).getAdapter().notifyDataSetChanged();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_batch_name;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_batch_name = itemView.findViewById(R.id.tv_batch_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes up while a row is being removed or is not yet laid out;
                    // such taps are ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) moveBatch(position);
                }
            });
        }
    }
}
