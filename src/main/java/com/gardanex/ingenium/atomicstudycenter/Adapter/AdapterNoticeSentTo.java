/*
 * Lists the recipients of one notice, each as a name and a photo, with a search by name. The
 * constructor reads a setting from the ActivityNoticeSentTo it is given, so the adapter must be
 * built from that activity. student_array keeps every recipient and student_array_filtered holds
 * the rows on screen. The filter replaces the second list on the main thread and redraws.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Each row of both lists is a map holding at least "name" and "profile_image".
 */
public class AdapterNoticeSentTo extends RecyclerView.Adapter<AdapterNoticeSentTo.IndexViewHolder> implements Filterable {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> student_array;
    ArrayList<Map> student_array_filtered;
    String ProductionOrDevelopment;

    public AdapterNoticeSentTo(Context context, ArrayList<Map> student_array) {
        this.context = context;
        this.student_array = student_array;
        this.student_array_filtered = student_array;
        this.inflater = LayoutInflater.from(context);

        ProductionOrDevelopment = ((ActivityNoticeSentTo) context).getProductionOrDevelopment();
    }

    /**
     * Returning the position makes each row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_notice_sent_to, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String key = charSequence.toString();
                // Runs on a worker thread: the list is built here and set only in publishResults.
                ArrayList<Map> filtered;
                //Empty query shows all recipients, otherwise filter by name
                if (key.isEmpty()) {
                    // An empty query restores the full list object.
                    filtered = student_array;
                } else {
                    ArrayList<Map> lst_filtered = new ArrayList<>();

                    //Keep recipients whose name contains the query
                    for (Map row : student_array) {
                        // Matching ignores case. Every recipient map must hold a String name,
                        // because a missing name throws here on the filter's worker thread.
                        if (((String) row.get("name")).toLowerCase().contains(key.toLowerCase())) {
                            lst_filtered.add(row);
                        }
                    }
                    filtered = lst_filtered;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                //Update recipient list based on filtered list
                student_array_filtered = (ArrayList<Map>) filterResults.values;

                //notify UI data list changed
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        holder.tv_student_name.setText((String) student_array_filtered.get(position).get("name"));
        // The tag records the position the row was last bound to.
        holder.tv_student_name.setTag(position);

        String profile_image = (String) student_array_filtered.get(position).get("profile_image");
        // A null URL or a failed load both show the profile_male image.
        PicassoProvider
                .get().load(profile_image)
                .placeholder(R.drawable.profile_male)
                .error(R.drawable.profile_male)
                .into(holder.profile_image);
    }

    @Override
    public int getItemCount() {
        return student_array_filtered.size();
    }

    /**
     * Ids are plain positions, so they shift when a search changes the rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inner (non-static) holder that keeps the name, layout and photo views of one recipient row.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_student_name;
        LinearLayout object_layout;
        CircleImageView profile_image;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
        }
    }
}
