/*
 * Shows a horizontal strip of subscribed courses as cards, with the last position drawn as an
 * empty-view tile, and provides the sticky-header hooks that HeaderDecor calls. getItemViewType
 * marks the last position with type 1365, and onCreateViewHolder inflates a holder for each type.
 * onBindViewHolder fills only the course cards, with title, rating, bestseller tag, prices and
 * image. Taps on cards and on the tile both report the adapter position with the tag "subscribed"
 * to the listener set through setClickListener. The header methods always point the decoration at
 * position 0 and the heading layout.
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

import com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse.SubscribedCourse;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.atomicstudycenter.util.compression.HeaderDecor;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;

public class StudentCourseHorizontalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderDecor.StickyHeaderInterface {

    private ArrayList<SubscribedCourse> list;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private Context mContext;
    private ArrayList<SubscribedCourse> filterList;

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public StudentCourseHorizontalListAdapter(Context c, ArrayList<SubscribedCourse> itemList) {
        mContext = c;
        this.list = itemList;
        filterList = new ArrayList<>(itemList);
        this.mInflater = LayoutInflater.from(c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 273 inflates the heading row, 1365 the empty tile, and any other type a course
        // card.
        if (viewType == 273) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_course_heading, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == 1365) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_course_list_horizontal, parent, false);
            return new BankItemHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Heading and empty holders get no data; only course cards are bound from the list.
        if (holder.getItemViewType() == 273) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        } else if (holder.getItemViewType() == 1365) {
            EmptyViewHolder emptyviewHolder = (EmptyViewHolder) holder;
        } else {
            BankItemHolder viewHolder = (BankItemHolder) holder;
            viewHolder.tvCourseName.setText(list.get(position).getCourseTitle());

            // getCourseRating is a number string such as "4" or "4.5", or "" for none.
            String rating = list.get(position).getCourseRating();
            // An empty rating gives 0 stars. "4.5" gives four and a half stars, and with 12 votes
            // the label reads "4.5(12)".
            viewHolder.rbRating.setRating(rating.isEmpty() ? 0 : Float.parseFloat(rating));
            viewHolder.rbRating.setNumStars(5);
            viewHolder.tvRating.setText(list.get(position).getCourseRating() + "(" + list.get(position).getTotalVotes() + ")");

            // Only the string "true", in any case, shows the tag. INVISIBLE hides it but keeps its
            // space in the layout.
            if (list.get(position).getBestsellerTag().equalsIgnoreCase("true")) {
                viewHolder.tvBestSellerTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvBestSellerTag.setVisibility(View.INVISIBLE);
            }

            try {
                // A price whose intValue is 0 hides the old price. A missing price throws inside
                // this try and is only logged, so the view keeps whatever this holder showed
                // before.
                if (list.get(position).getCoursePrice().intValue() != 0) {
                    viewHolder.tvOldCost.setVisibility(View.VISIBLE);
                    viewHolder.tvOldCost.setText("" + list.get(position).getCoursePrice());
                    // OR-ing in the strike-through flag keeps the view's other paint flags.
                    viewHolder.tvOldCost.setPaintFlags(viewHolder.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    viewHolder.tvOldCost.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The discounted price follows the same rule: an intValue of 0 hides it, and
                // failures are only logged.
                if (list.get(position).getDiscountPrice().intValue() != 0) {
                    viewHolder.tvCost.setVisibility(View.VISIBLE);
                    viewHolder.tvCost.setText("" + list.get(position).getDiscountPrice());
                } else {
                    viewHolder.tvCost.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The load is skipped for a null or empty URL, so a recycled card then keeps its
            // previous image.
            if (list.get(position).getCourseDisplayImage() != null && !list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load(list.get(position).getCourseDisplayImage())
                        .placeholder(R.drawable.app_icon)
                        .error(R.drawable.app_icon)
                        .into(viewHolder.ivCourse);
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Worked case: with three courses, positions 0 and 1 are cards and position 2 is the tile
        // of type 1365. A single course yields only the tile.
        if (position == list.size() - 1) {
            return 1365;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // Equal to list.size(); an empty list shows nothing, not even the tile.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Position 0 uses the heading layout; any other header position uses the card layout.
        if (headerPosition == 0) {
            return R.layout.item_course_heading;
        } else {
            return R.layout.item_course_list_horizontal;
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Every item maps to header position 0, so the decoration always draws the first row's
        // header.
        return 0;
    }

    @Override
    public boolean isHeader(int itemPosition) {
        return itemPosition == 0;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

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
            // The holder itself is the click listener, so taps go to onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "subscribed");
        }
    }

    /**
     * The holder for the tile at the last position. Its tap is reported the same way as a card's,
     * with the same "subscribed" tag.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EmptyViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "subscribed");
        }
    }
}
