/*
 * Lists courses in a searchable list of cards showing title, creation date, batches, status and
 * image. A full copy of the list is taken at construction. courseTitleFilter matches titles in
 * that copy and writes the matches back into the displayed list, which the adapter then redraws.
 * Taps on a card report the card's position with an empty tag to an optional
 * ItemClickViewPositionListener.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.teachercourselist.CourseListResult;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

public class MyCourseListAdapter extends RecyclerView.Adapter<MyCourseListAdapter.ViewHolder> implements Filterable {
    /**
     * list is what the rows show, and it is the caller's own list object. filterList is the
     * unfiltered source that every search reads from.
     */
    private List<CourseListResult> list, filterList;
    private LayoutInflater mInflater;
    private Context context;
    private ItemClickViewPositionListener mClickListener;

    // data is passed into the constructor
    public MyCourseListAdapter(Context context, List<CourseListResult> list) {
        this.context = context;
        this.list = list;
        // The copy is taken only once. Courses added to the caller's list later are not in
        // filterList, so the next search leaves them out.
        this.filterList = new ArrayList<>(list);
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_create_course, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvCourseName, tvDate, tvStatus, tvDescription;
        AppCompatImageView ivCourse;
        RatingBar rbRating;

        ViewHolder(View itemView) {
            super(itemView);
            tvCourseName = (AppCompatTextView) itemView.findViewById(R.id.tvCourseName);
            tvDate = (AppCompatTextView) itemView.findViewById(R.id.tvDate);
            tvStatus = (AppCompatTextView) itemView.findViewById(R.id.tvStatus);
            tvDescription = (AppCompatTextView) itemView.findViewById(R.id.tvDescription);
            ivCourse = itemView.findViewById(R.id.ivCourse);
            itemView.setOnClickListener(this);
        }

        /**
         * Runs before each bind so a recycled card shows no text from an earlier course. The white
         * status background is then replaced by a status drawable during bind.
         */
        public void clearViews() {
            tvStatus.setText("");
            tvCourseName.setText("");
            tvDate.setText("");
            tvDescription.setText("");
            tvStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "");

        }

    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.clearViews();
        StringBuffer buffer = new StringBuffer();
        holder.tvCourseName.setText(list.get(position).getCourseTitle());
        // createdAt must be a string of digits that fits in a long. Any other value throws
        // NumberFormatException and stops the bind.
        holder.tvDate.setText(Utility.getDateZone(Long.parseLong(list.get(position).getCreatedAt())));
        if(list.get(position).getCurrentBatch().size()>0) {
            // Every batch name is followed by ", ". Batches "A" and "B" give "To: A, B, " with a
            // trailing separator.
            for (int i = 0; i < list.get(position).getCurrentBatch().size(); i++) {
                buffer.append(list.get(position).getCurrentBatch().get(i).getBatchName() + ", ");
            }
        }
        if(list.get(position).getCurrentBatch().size()>0)
            holder.tvDescription.setText("To: " + buffer.toString());
        else
            holder.tvDescription.setText("");
        // Status matching ignores case. "incomplete" gets the red background, "Completed" gets the
        // grey one, and every other value gets the green one. The status text is shown as received
        // in all three cases.
        if (list.get(position).getCourseStatus().equalsIgnoreCase("Incomplete")){
            holder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_corner_bg));
            holder.tvStatus.setText(list.get(position).getCourseStatus());
        }
        else if (list.get(position).getCourseStatus().equalsIgnoreCase("completed")){
            holder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_corner_bg));
            holder.tvStatus.setText(list.get(position).getCourseStatus());
        }
        else {
            holder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_bg_corner_bg));
            holder.tvStatus.setText(list.get(position).getCourseStatus());
        }
        // The image is requested only for a non-null, non-empty URL. The app icon shows while it
        // loads and again if loading fails.
        if (list.get(position).getCourseDisplayImage()!=null&&!list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
            PicassoProvider.get().load(list.get(position).getCourseDisplayImage())
                    .placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into((holder).ivCourse);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {
        return courseTitleFilter;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread, so
     * only the latter touches the displayed list.
     */
    private Filter courseTitleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<CourseListResult> filteredList = new ArrayList<>();

            // A null or empty query returns every course from the snapshot, which restores the
            // full list after a search is cleared.
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(filterList);
            } else {
                // The query is lowercased and trimmed, and titles are lowercased before a
                // substring test. The query "  PHY" finds "Physics 101".
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (CourseListResult item : filterList) {
                    if (item.getCourseTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The displayed list is emptied and refilled in place. Because it is the caller's
            // list, the caller sees the filtered contents too.
            list.clear();
            list.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };

}
