package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityBatchInformation;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows batches as chips by "batch_name". In mode "user" (a user's own batches) the chips are for
 * display only. In the admission screen's list a chip opens ActivityBatchInformation with the
 * batch and its "students", "teachers" and "admins". The ActivityAdmission passed in may be an
 * instance made with new that is not a running screen, so it is never used as a Context.
 */
public class AdapterAdmissionBatchList extends RecyclerView.Adapter<AdapterAdmissionBatchList.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> batch_array;
    ActivityAdmission activityAdmission;
    String mode;

    public AdapterAdmissionBatchList(Context context, ArrayList<Map> batch_array, ActivityAdmission activityAdmission, String mode) {
        this.context = context;
        this.batch_array = batch_array;
        this.activityAdmission = activityAdmission;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(inflater.inflate(R.layout.adapter_object_batch, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        holder.tv_batch_name.setText((String) batch_array.get(position).get("batch_name"));
    }

    @Override
    public int getItemCount() {
        return batch_array.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_batch_name;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_batch_name = itemView.findViewById(R.id.tv_batch_name);
            if (mode.equalsIgnoreCase("user")) return;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Map batch = batch_array.get(getAdapterPosition());
                    HashMap<String, Object> batch_map = new HashMap<>();
                    batch_map.put("batch", batch);
                    for (String group : new String[]{"students", "teachers", "admins"}) batch_map.put(group, batch.get(group));
                    Intent intent = new Intent(context, ActivityBatchInformation.class);
                    intent.putExtra("batch_map", (Serializable) batch_map);
                    context.startActivity(intent);
                }
            });
        }
    }
}
