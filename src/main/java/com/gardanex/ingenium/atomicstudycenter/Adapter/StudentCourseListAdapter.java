/*
 * Lists student courses as vertical cards and filters them by course title. onBindViewHolder fills
 * each card from list, while the filter searches filterList, a copy taken in the constructor.
 * publishResults writes the matches back into list and refreshes the rows. Taps report the adapter
 * position with an empty tag to the listener set through setClickListener.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Model.response.studentlist.Result;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

public class StudentCourseListAdapter extends RecyclerView.Adapter<StudentCourseListAdapter.ViewHolder> implements Filterable {

    private Context context;
    /**
     * The caller's own ArrayList. publishResults clears and refills it, so filtering also changes
     * the list the caller holds.
     */
    private ArrayList<Result> list;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    /**
     * A snapshot taken at construction that the filter always searches, so items added to the
     * caller's list later are never matched.
     */
    private ArrayList<Result> filterList;

    public StudentCourseListAdapter(Context c, ArrayList<Result> itemList) {

        context = c;
        list = itemList;
        filterList = new ArrayList<>(itemList);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_course_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tvCourseName.setText(list.get(position).getCourseTitle());

        // Rating is a number string such as "4" or "4.5", or "" for none.
        String rating = list.get(position).getCourseRating();
        // An empty rating gives 0 stars. "4.5" with 12 votes shows four and a half stars and the
        // label "4.5(12)".
        holder.rbRating.setRating(rating.isEmpty() ? 0 : Float.parseFloat(rating));
        holder.rbRating.setNumStars(5);
        holder.tvRating.setText(list.get(position).getCourseRating() + "(" + list.get(position).getTotalVotes() + ")");

        // Only the string "true", in any case, shows the tag. GONE removes its space otherwise.
        if (list.get(position).getBestsellerTag().equalsIgnoreCase("true")) {
            holder.tvBestSellerTag.setVisibility(View.VISIBLE);
        } else {
            holder.tvBestSellerTag.setVisibility(View.GONE);
        }

        try {
            // A price whose intValue is 0 hides the struck-through old price. A missing price
            // throws here and is only logged, so the view keeps its previous state.
            if (list.get(position).getCoursePrice().intValue() != 0) {
                holder.tvOldCost.setVisibility(View.VISIBLE);
                holder.tvOldCost.setText("" + list.get(position).getCoursePrice());
                holder.tvOldCost.setPaintFlags(holder.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.tvOldCost.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The discounted price follows the same rule: 0 hides it, and failures are only
            // logged.
            if (list.get(position).getDiscountPrice().intValue() != 0) {
                holder.tvCost.setVisibility(View.VISIBLE);
                holder.tvCost.setText("" + list.get(position).getDiscountPrice());
            } else {
                holder.tvCost.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null or empty URL skips the load, so a recycled card keeps its earlier image.
        if (list.get(position).getCourseDisplayImage() != null && !list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
            PicassoProvider.get()
                    .load(list.get(position).getCourseDisplayImage())
                    .placeholder(R.drawable.app_icon)
                    .error(R.drawable.app_icon)
                    .into(holder.ivCourse);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered, contents of list.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvBestSellerTag, tvCost, tvRating, tvTitle, tvCourseName, tvOldCost;
        AppCompatImageView ivCourse;
        RatingBar rbRating;

        ViewHolder(View itemView) {
            super(itemView);

            tvBestSellerTag = itemView.findViewById(R.id.tvBestSellerTag);
            tvCost = itemView.findViewById(R.id.tvCost);
            tvRating = itemView.findViewById(R.id.tvRating);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            ivCourse = itemView.findViewById(R.id.ivCourse);
            rbRating = itemView.findViewById(R.id.rbRating);
            tvOldCost = itemView.findViewById(R.id.tvOldCost);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "");
        }
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {

        this.mClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {
        return courseTitleFilter;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the main thread.
     */
    private Filter courseTitleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Result> filteredList = new ArrayList<>();

            // A null or empty query restores every snapshot item. Otherwise the query is
            // lowercased and trimmed, and a title matches when its lowercase form contains it. For
            // example, "  Java " becomes "java" and keeps "Advanced Java".
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(filterList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (Result item : filterList) {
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
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling keep the same list object the caller holds, and
            // notifyDataSetChanged redraws every row.
            list.clear();
            list.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
