/*
 * Shows a list of assigned courses as a vertical list in which the first row is a heading and the
 * last row is an empty view, and every row in between is a course card. getItemViewType picks the
 * row type from the position alone. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only course cards from the shared list. Taps on course cards and on the
 * empty row go to one optional ItemClickViewPositionListener with the tag "all_courses". The
 * StickyHeaderInterface methods report position 0 as the only header.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse.AssignedCourse;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.atomicstudycenter.util.compression.HeaderDecor;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;

public class CourseSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderDecor.StickyHeaderInterface {
    /**
     * These are custom view type codes. super.getItemViewType returns 0, so a middle row gets type
     * 0 and falls to the course-card branch in onCreateViewHolder.
     */
    private static final int HEADER_VIEW = 880;
    private static final int EMPTY_VIEW = 990;

    private Context mContext;
    private ArrayList<AssignedCourse> list;
    private ItemClickViewPositionListener mClickListener;

    /**
     * The list is kept by reference. The row count and every bind read it live, so the caller must
     * notify the adapter after changing it.
     */
    public CourseSubscribeAdapter(Context mContext, ArrayList<AssignedCourse> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == HEADER_VIEW) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_course_heading, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == EMPTY_VIEW) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_empty_view, parent, false);
            return new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_course_list_horizontal, parent, false);
            return new BankItemHolder(v);
        }
    }

    /**
     * Holds one course card. The click listener is attached once here rather than on every bind.
     */
    class BankItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvBestSellerTag, tvCost, tvRating, tvTitle, tvCourseName, tvOldCost;
        AppCompatImageView ivCourse;
        RatingBar rbRating;

        BankItemHolder(View itemView) {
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
            // Sends the holder's current adapter position, not the position it was bound at, so
            // the index stays right after inserts or moves. Does nothing until setClickListener
            // has been called.
            if (mClickListener != null)
        mClickListener.onItemClick(getAdapterPosition(), "all_courses");

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Heading and empty rows take no data from the list, so they show their layouts as
        // inflated. The list entries at those positions are never drawn as cards.
        if (holder.getItemViewType() == HEADER_VIEW) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

        } else if (holder.getItemViewType() == EMPTY_VIEW) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
        } else {
            BankItemHolder bankItemHolder = (BankItemHolder) holder;
            bankItemHolder.tvCourseName.setText(list.get(position).getCourseTitle());
            // getCourseRating is a number string such as "4" or "4.5", or "" for
            // none. A null value throws and crashes the bind, because this line is outside the
            // try blocks.
            String rating = list.get(position).getCourseRating();
            bankItemHolder.rbRating.setRating(rating.isEmpty() ? 0 : Float.parseFloat(rating));
            bankItemHolder.rbRating.setNumStars(5);
            bankItemHolder.tvRating.setText(list.get(position).getCourseRating()+"("+list.get(position).getTotalVotes()+")");
            // The match ignores case, so "TRUE" also shows the tag. INVISIBLE keeps the tag's
            // space, so card layouts line up whether or not the tag shows.
            if (list.get(position).getBestsellerTag().equalsIgnoreCase("true"))
                bankItemHolder.tvBestSellerTag.setVisibility(View.VISIBLE);
            else
                bankItemHolder.tvBestSellerTag.setVisibility(View.INVISIBLE);

            // intValue truncates, so a price of 0.5 counts as 0 and hides the old price. Any
            // exception here is caught and printed, so the discount and image steps below still
            // run.
            try {
                if (list.get(position).getCoursePrice().intValue() != 0) {
                    bankItemHolder.tvOldCost.setVisibility(View.VISIBLE);
                    bankItemHolder.tvOldCost.setText("" + list.get(position).getCoursePrice());
                    // OR-ing keeps the TextView's existing paint flags and adds strike-through,
                    // which draws the list price crossed out next to the discount price.
                    bankItemHolder.tvOldCost.setPaintFlags(bankItemHolder.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else
                    bankItemHolder.tvOldCost.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Follows the same rule as the old price: a discount that truncates to 0 hides
                // tvCost, and an exception is printed and skipped.
                if (list.get(position).getDiscountPrice().intValue() != 0) {
                    bankItemHolder.tvCost.setVisibility(View.VISIBLE);
                    bankItemHolder.tvCost.setText("" + list.get(position).getDiscountPrice());
                } else
                    bankItemHolder.tvCost.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The image is requested only for a non-null, non-empty URL. The app icon shows while
            // it loads and again if loading fails.
            if (list.get(position).getCourseDisplayImage()!=null&&!list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
                PicassoProvider.get().load(list.get(position).getCourseDisplayImage())
                        .placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into((bankItemHolder).ivCourse);
            }
        }
    }

    /**
     * Example with four items: position 0 is the heading, 1 and 2 are course cards and 3 is the
     * empty view. The last position is checked first, so a one-item list gives position 0 the
     * empty view and no heading.
     */
    @Override
    public int getItemViewType(int position) {
        // the last position shows the empty view, the first one the heading
        if ((position == list.size() - 1)) return EMPTY_VIEW;
        else if (position == 0)
            return HEADER_VIEW;
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Both branches equal list.size(), so an empty list gives no rows and getItemViewType is
        // never asked about position -1.
        return list.size() > 0 ? (list.size()) : 0;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
    }

    /**
     * Position 0 uses the heading layout. Any other position would get the course-card layout, but
     * isHeader only ever reports position 0.
     */
    @Override
    public int getHeaderLayout(int headerPosition) {
        if (headerPosition == 0) return R.layout.item_course_heading;
        else return R.layout.item_course_list_horizontal;
    }

    /**
     * bindHeaderData is empty, so the sticky header draws item_course_heading with no data bound
     * to it.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // the only header is at position 0
        return 0;
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return itemPosition == 0;
    }

    /**
     * A tap on the trailing empty row reports its position with the same "all_courses" tag as a
     * course card, so the listener has to tell the two apart by position.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        EmptyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "all_courses");

        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
