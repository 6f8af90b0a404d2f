/*
 * Lists a section's content items as numbered titles with their file type. Each tap forwards the
 * row's position, file link and file type to a ContentItemSelection listener set through
 * setClickListener. The adapter keeps no selection or playback state, so what a tap does is left
 * entirely to that listener.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Model.response.contentList.Result;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ContentItemSelection;

import java.util.ArrayList;

public class RvSectionContentAdapter extends RecyclerView.Adapter<RvSectionContentAdapter.ViewHolder> {
    /**
     * Built once from the constructor's context and reused for every inflated row.
     */
    private LayoutInflater mInflater;
    private ContentItemSelection mClickListener;
    private ArrayList<Result> contentList;
    private Context mContext;

    // data is passed into the constructor
    public RvSectionContentAdapter(Context mContext, ArrayList<Result> contentList) {
        this.mContext = mContext;
        this.contentList = contentList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_student_section_content, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.clearViews();
        // The number and the name are joined with no space, so position 2 with name "Notes" shows
        // "3.Notes".
        holder.tvContentTitle.setText((position + 1) + "." + contentList.get(position).getName());
        // Only the file type is shown, with no label and no check of the content type.
        holder.tvContentType.setText(contentList.get(position).getFileType());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return contentList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvContentTitle, tvContentType;

        ViewHolder(View itemView) {
            super(itemView);
            tvContentTitle = (AppCompatTextView) itemView.findViewById(R.id.tvContentTitle);
            tvContentType = (AppCompatTextView) itemView.findViewById(R.id.tvContentType);
            itemView.setOnClickListener(this);

        }

        /**
         * The body is empty, so binding does no extra reset.
         */
        public void clearViews() { }

        @Override
        public void onClick(View view) {
            // Until setClickListener is called, taps are ignored.
            if (mClickListener != null){
                mClickListener.onContentItemClick(getAdapterPosition(),
                        contentList.get(getAdapterPosition()).getFileLink(),
                        contentList.get(getAdapterPosition()).getFileType());
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ContentItemSelection itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
