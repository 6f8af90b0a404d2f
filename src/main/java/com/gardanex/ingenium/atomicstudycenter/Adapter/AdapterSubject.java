/*
 * Binds each map's subject_name into a row with one text view. The holder finds that view once per
 * inflated row, and onBindViewHolder only sets its text.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the subjects of one class by "subject_name". class_id and fromWhere are kept for the
 * caller's flow; no row action is defined for them.
 */
public class AdapterSubject extends RecyclerView.Adapter<AdapterSubject.IndexViewHolder> {
    private LayoutInflater inflater;
    ArrayList<Map> subject_array;
    String class_id, fromWhere;

    public AdapterSubject(Context context, ArrayList<Map> subject_array, String class_id, String fromWhere) {
        this.subject_array = subject_array;
        this.class_id = class_id;
        this.fromWhere = fromWhere;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(inflater.inflate(R.layout.adapter_object_subject_list, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        // The value is cast to String, so subject_name must hold a String or null, or the cast
        // throws.
        holder.tv_class_name.setText((String) subject_array.get(position).get("subject_name"));
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list on every call, so rows added to it appear once the caller
        // notifies the adapter.
        return subject_array.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_class_name = itemView.findViewById(R.id.tv_class_name);
        }
    }
}
