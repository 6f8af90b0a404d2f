/*
 * Binds maps of saved homework or attachments to rows showing the name, the creator, the
 * recipients and a date. Two lists are kept: the rows follow the filtered list, while each
 * selection flag is found by looking up the row's map in the full list. A tap flips that flag,
 * redraws the row's border at once and reports the full-list index, the test id, the flag array
 * and the save button to the listener. The search filter builds a new filtered list and publishes
 * it, leaving the full list and the flags as they are.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.SelectedTestListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists draft or sent homework, or attachments, with per-row selection and a search filter.
 * selectedList is indexed like the full list and shared with the caller through the listener.
 */
public class SavedTestAdapter extends RecyclerView.Adapter<SavedTestAdapter.ViewHolder> implements Filterable {
    private LayoutInflater mInflater;
    private SelectedTestListener mClickListener;
    private Context context;
    /**
     * draft_homework_array_filtered holds the rows on screen and draft_homework_array holds every
     * item; both start as the same list object (see the constructor).
     */
    private ArrayList<Map> draft_homework_array_filtered;
    private ArrayList<Map> draft_homework_array;
    private String draftOrSent, attachmentOrHomework;
    /**
     * Must have an entry for every index of the full list, since lookups use indexOf on that list.
     */
    private Boolean[] selectedList;
    /**
     * This button is never touched here; it is only passed on to the listener.
     */
    private ImageButton ivSave;

    // data is passed into the constructor
    public SavedTestAdapter(Context context, ArrayList<Map> draft_homework_array_filtered, String draftOrSent
            , String attachmentOrHomework, Boolean[] selectedList, ImageButton ivSave) {
        this.context = context;
        this.draft_homework_array_filtered = draft_homework_array_filtered;
        this.draftOrSent = draftOrSent;
        this.draft_homework_array = draft_homework_array_filtered;
        this.attachmentOrHomework = attachmentOrHomework;
        this.selectedList = selectedList;
        this.ivSave = ivSave;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_saved_test, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Recycled holders keep earlier visibility, so every bind resets it: description and total
        // marks are always hidden, and the sent-to line is shown and later hidden again for
        // drafts.
        holder.ll_description.setVisibility(View.GONE);
        holder.ll_sent_to.setVisibility(View.VISIBLE);
        holder.ll_total_marks.setVisibility(View.GONE);

        // selectedList follows the full list, so a flag stays with its item while a search
        // filters the rows.
        final int index = draft_homework_array.indexOf(draft_homework_array_filtered.get(position));
        // A selected item gets the blue border and an unselected one gets the plain background.
        if (selectedList[index]) {
            holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_small_round_border));
        } else {
            holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.object_admission_background));
        }

        // The context must be a BaseActivity, because every label text comes from its
        // getActivityText.
        holder.tv_to.setText(((BaseActivity) context).getActivityText("to"));
        holder.tv_description_title.setText(((BaseActivity) context).getActivityText("description"));
        holder.tv_total_marks.setText(((BaseActivity) context).getActivityText("total_marks"));

        // Homework rows show the test name and label the creator by draft or sent state;
        // attachment rows always use the sent-by label.
        if (attachmentOrHomework.equalsIgnoreCase("homework")) {
            holder.tv_name.setText((String) draft_homework_array_filtered.get(position).get("test_name"));
            if (draftOrSent.equalsIgnoreCase("draft")) {
                holder.tv_created_by_title.setText(((BaseActivity) context).getActivityText("created_by") + " : ");
            } else {
                holder.tv_created_by_title.setText(((BaseActivity) context).getActivityText("sent_by") + " : ");
            }
            // The full name is first and last name joined by a space.
            holder.tv_created_by.setText((String) draft_homework_array_filtered.get(position).get("first_name")
                    + " " + (String) draft_homework_array_filtered.get(position).get("last_name"));
        } else {
            holder.tv_created_by_title.setText(((BaseActivity) context).getActivityText("sent_by") + " : ");
            holder.tv_created_by.setText((String) draft_homework_array_filtered.get(position).get("first_name")
                    + " " + (String) draft_homework_array_filtered.get(position).get("last_name"));
            Map map = draft_homework_array_filtered.get(position);
            String attachment_id =  String.valueOf((Double) map.get("attachment_id"));
            holder.tv_name.setText((String) map.get("attachment_name"));

            // Returning true consumes the long press, so it triggers nothing else on attachment
            // rows.
            holder.object_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
        }
        // The tag holds the row's position in the filtered list, not the full-list index.
        holder.tv_name.setTag(position);

        if (!draftOrSent.equalsIgnoreCase("draft")) {
            // For sent items, batch_array is joined with ", ", so ["A","B","C"] shows "A, B, C"
            // and an empty array shows empty text.
            ArrayList list = (ArrayList) draft_homework_array_filtered.get(position).get("batch_array");
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    names.append((String) list.get(i));
                } else {
                    names.append(", " + (String) list.get(i));
                }
            }
            holder.tv_sent_to.setText(names.toString());
        } else {
            holder.ll_sent_to.setVisibility(View.GONE);
        }

        // When created_at is present, it is parsed as a long and formatted by
        // Utility.getDateCurrentTimeZone; when it is absent, this bind leaves tv_date unchanged.
        String created_at = (String) draft_homework_array_filtered.get(position).get("created_at");
        if (created_at != null) {
            holder.tv_date.setText(Utility.getDateCurrentTimeZone(Long.parseLong(created_at)));
        }

        holder.object_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is read through the position captured at bind time.
                Map map = draft_homework_array_filtered.get(position);
                // test_id is read as a Double, so String.valueOf turns 12 into "12.0" and a
                // missing id into "null".
                Double test_id = (Double) map.get("test_id");

                // The flag and the border flip together without rebinding the row, so the array
                // and the screen agree right after the tap.
                if (selectedList[index]) {
                    selectedList[index] = false;
                    holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.object_admission_background));
                } else {
                    selectedList[index] = true;
                    holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_small_round_border));
                }

                if (mClickListener != null) {
                    // The listener gets the full-list index, not the on-screen position, together
                    // with the shared flag array.
                    mClickListener.onTestItemClick(index, String.valueOf(test_id), selectedList, ivSave);
                }
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The count follows the filtered list, so a search changes the number of rows.
        return draft_homework_array_filtered.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_date, tv_created_by_title, tv_created_by, tv_total_marks, tv_maximum_marks,
                tv_to, tv_sent_to, tv_description_title, tv_description;
        LinearLayout ll_details, ll_total_marks, ll_sent_to, ll_description, object_layout;
        RelativeLayout cv_feature;

        ViewHolder(View itemView) {
            super(itemView);

            ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);
            ll_total_marks = (LinearLayout) itemView.findViewById(R.id.ll_total_marks);
            ll_sent_to = (LinearLayout) itemView.findViewById(R.id.ll_sent_to);
            ll_description = (LinearLayout) itemView.findViewById(R.id.ll_description);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_created_by_title = (TextView) itemView.findViewById(R.id.tv_created_by_title);
            tv_created_by = (TextView) itemView.findViewById(R.id.tv_created_by);
            tv_total_marks = (TextView) itemView.findViewById(R.id.tv_total_marks);
            tv_maximum_marks = (TextView) itemView.findViewById(R.id.tv_maximum_marks);
            tv_to = (TextView) itemView.findViewById(R.id.tv_to);
            tv_sent_to = (TextView) itemView.findViewById(R.id.tv_sent_to);
            tv_description_title = (TextView) itemView.findViewById(R.id.tv_description_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            cv_feature = (RelativeLayout) itemView.findViewById(R.id.cv_feature);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
        }

    }

    // allows clicks events to be caught
    public void setClickListener(SelectedTestListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query resets the display to the full list itself, not a copy of it.
                String charString = charSequence.toString();
                ArrayList<Map> filtered;
                if (charString.isEmpty()) {
                    filtered = draft_homework_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map map : draft_homework_array) {
                        if (attachmentOrHomework.equalsIgnoreCase("homework")) {
                            // Matching is a case-insensitive substring test, so "alg" matches
                            // "Algebra Test". Homework is matched on test_name and attachments on
                            // attachment_name.
                            if (((String) map.get("test_name")).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(map);
                            }
                        } else {
                            if (((String) map.get("attachment_name")).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(map);
                            }
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is assigned only here, on the main thread before refresh, since
                // performFiltering runs on a worker thread.
                draft_homework_array_filtered = (ArrayList<Map>) filterResults.values;
                // A full refresh is needed because both the number of rows and their order can
                // change.
                notifyDataSetChanged();
            }
        };
    }

}
