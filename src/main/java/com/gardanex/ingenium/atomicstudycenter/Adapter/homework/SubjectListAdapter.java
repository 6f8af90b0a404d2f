/*
 * Shows a list of subject tags whose names come from `SubjectModel.getTagName()`. Each tag's
 * border reflects `isSelected()`. Taps on a tag are forwarded with the adapter position to an
 * `ItemClickValueListener`. The adapter never changes selection itself, so the listener must
 * update the models and refresh the list for a new border to appear.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Model.response.SubjectModel;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickValueListener;

import java.util.ArrayList;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context context;


    /**
     * The caller's list, held without copying; its `isSelected()` flags decide each row's
     * background.
     */
    private ArrayList<SubjectModel> subList;
    private ItemClickValueListener mClickListener;

    // data is passed into the constructor
    public SubjectListAdapter(Context context, ArrayList<SubjectModel> list) {
        this.context = context;
        this.subList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public SubjectListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_subject, parent, false);
        return new SubjectListAdapter.ViewHolder(view);
    }


    // binds the data to the item view each time it is needed
    @Override
    public void onBindViewHolder(SubjectListAdapter.ViewHolder holder, final int position) {
        // Clears the name and restores the grey border so a recycled row starts from the
        // unselected look.
        holder.clearViews();
        holder.tvSubjectName.setText(subList.get(position).getTagName());
        // Selected tags get the white-bordered background; all others get the grey round border.
        if (subList.get(position).isSelected()){
            holder.llTagLayout.setBackground(context.getResources().getDrawable(R.drawable.white_bg_white_border));
        }else {
            holder.llTagLayout.setBackground(context.getResources().getDrawable(R.drawable.grey_round_border));
        }

    }


    // total number of rows
    @Override
    public int getItemCount() {
        return subList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvSubjectName;
        LinearLayout llTagLayout;


        ViewHolder(View itemView) {
            super(itemView);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            llTagLayout = itemView.findViewById(R.id.llTagLayout);

            // Only the tag container listens for clicks, so taps elsewhere in the row are ignored.
            llTagLayout.setOnClickListener(this);
        }


        public void clearViews() {
            tvSubjectName.setText("");
            llTagLayout.setBackground(context.getResources().getDrawable(R.drawable.grey_round_border));
        }


        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                // Passes `true` as the third argument on every tap, whether or not the tag was
                // already selected.
                mClickListener.onItemSelectedValueClick(v, getAdapterPosition(), true);
            }
        }
    }


    /**
     * Taps are ignored until a listener is set; a later call replaces the previous one.
     */
    public void setClickListener(ItemClickValueListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
