/*
 * Shows a list of subjects as toggleable chips and keeps the chosen ones in a separate selection
 * list. The constructor writes a "marks" entry of "0" into every subject map of the caller's list.
 * Each bind colours a row by whether its map is in the selection, and a tap adds or removes that
 * map and then redraws all rows. The caller reads the selection back through getFinalSubjectList.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAddOfflineAssignment;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterSubjectOfflineAssignment extends RecyclerView.Adapter<AdapterSubjectOfflineAssignment.IndexViewHolder> {
    Context context;
    LinearLayout ll_subjects;
    ArrayList<Map> arrayListSubject = new ArrayList<>();
    /**
     * Holds the same map objects as arrayListSubject, in tap order. Membership is tested with
     * Map.equals, so two subjects whose maps hold equal entries count as one.
     */
    ArrayList<Map> arrayListSubjectSelected = new ArrayList<>();
    TextView tv_total_marks;
    private LayoutInflater inflater;
    ActivityAddOfflineAssignment activityAddOfflineAssignment;

    public AdapterSubjectOfflineAssignment(Context context, ArrayList<Map> arrayListSubject, ActivityAddOfflineAssignment addOfflineAssignment, LinearLayout ll_subjects, TextView tv_total_marks) {
        this.context = context;
        this.activityAddOfflineAssignment = addOfflineAssignment;
        this.arrayListSubject = arrayListSubject;
        this.ll_subjects = ll_subjects;
        this.tv_total_marks = tv_total_marks;
        inflater = LayoutInflater.from(context);

        // Runs on the caller's own maps, so the caller also sees the added marks key. Any marks
        // value already present is overwritten with "0".
        for (int i = 0; i< arrayListSubject.size(); i++){
            arrayListSubject.get(i).put("marks", "0");
        }
    }


    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        View v = inflater.inflate(R.layout.adapter_object_subject_list, parent, false);
        return new IndexViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        if(arrayListSubjectSelected.contains(arrayListSubject.get(position))){
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context,R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
        }
        else {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context,R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);
        }

        holder.tv_class_name.setText((String) arrayListSubject.get(position).get("subject_name"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on a selected row removes it. notifyDataSetChanged then rebinds
                // every row so the colours follow the new selection.
                if(arrayListSubjectSelected.contains(arrayListSubject.get(position))){
                    arrayListSubjectSelected.remove(arrayListSubject.get(position));
                }
                else {
                    arrayListSubjectSelected.add(arrayListSubject.get(position));
                }

                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the live list rather than a copy, so later taps still change what the caller holds.
     */
    public ArrayList<Map> getFinalSubjectList() {
        return arrayListSubjectSelected;
    }

    @Override
    public int getItemCount() {
        return arrayListSubject.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;
        public IndexViewHolder(View itemView) {
            super(itemView);
            this.tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);

        }
    }
}
