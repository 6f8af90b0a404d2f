/*
 * Draws a grid of numbered question cells whose colours come from each `QuestionList` entry's
 * status string. Binding resets a cell, numbers it from 1, and then styles it through a switch on
 * the exact status text. A tap on a "Not viewed" cell rewrites that entry's status to "Current" in
 * the shared list before passing the tap, the position and the whole list to the registered
 * `ItemClickListener`. The adapter calls no notify method itself after changing a status.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter.homework;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.QuestionList;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickListener;

import java.util.List;

public class QuestionPalatteAdapter extends RecyclerView.Adapter<QuestionPalatteAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context context;


    /**
     * The caller's list, held without copying, so status changes made in `onClick` are visible to
     * whoever owns it.
     */
    private List<QuestionList> questionList;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public QuestionPalatteAdapter(Context context, List<QuestionList> list) {
        this.context = context;
        this.questionList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public QuestionPalatteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_question_palatte, parent, false);
        return new QuestionPalatteAdapter.ViewHolder(view);
    }


    // binds the data to the item view each time it is needed
    @Override
    public void onBindViewHolder(QuestionPalatteAdapter.ViewHolder holder, final int position) {
        // Resets text, colour and background so a recycled cell does not keep a previous status
        // style. `ivTick` is set only by the named cases below.
        holder.clearViews();
        holder.tvQuestionNo.setText(String.valueOf(position + 1));


        Log.e("status-pallete-->", questionList.get(position).getQuestionStatus());
        Log.e("status-pallete-pos->", String.valueOf(position));
        // Matching is exact and case-sensitive. Any other status falls to `default` and keeps the
        // grey reset style.
        switch (questionList.get(position).getQuestionStatus()) {
            case "Not viewed":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.black));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_round_circle));
                holder.ivTick.setVisibility(View.GONE);

                break;

            case "Viewed":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_bg_round_circle));

                holder.ivTick.setVisibility(View.GONE);
                break;

            case "Attempted":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_bg_round_circle));
                holder.ivTick.setVisibility(View.GONE);

                break;

            // Shares the purple circle with "Review"; only the tick icon tells the two apart.
            case "Answered and review":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.purple_bg_round_circle));
                holder.ivTick.setVisibility(View.VISIBLE);
                break;

            case "Review":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.purple_bg_round_circle));
                holder.ivTick.setVisibility(View.GONE);

                break;
            case "Current":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_bg_round_circle));
                holder.ivTick.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }


    // total number of rows
    @Override
    public int getItemCount() {
        return questionList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvQuestionNo;
        AppCompatImageView ivTick;


        ViewHolder(View itemView) {
            super(itemView);
            tvQuestionNo = itemView.findViewById(R.id.tvQuestionNo);
            ivTick = itemView.findViewById(R.id.ivTick);

            tvQuestionNo.setOnClickListener(this);
        }


        public void clearViews() {
            tvQuestionNo.setText("");
            tvQuestionNo.setTextColor(context.getResources().getColor(R.color.black));
            tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_round_circle));
        }


        @Override
        public void onClick(View v) {

            // The status check uses the layout position, while the listener receives the adapter
            // position. The two can differ while adapter updates are pending. The check ignores
            // case, unlike the switch in `onBindViewHolder`.
            if (questionList.get(getLayoutPosition()).getQuestionStatus().equalsIgnoreCase("Not viewed")) {
                questionList.get(getLayoutPosition()).setQuestionStatus("Current");
            }
            // With no listener set, the tap still changes the status but nothing else happens.
            if (mClickListener != null) {
                mClickListener.onItemClick(v, getAdapterPosition(), true, questionList);
            }
        }
    }


    /**
     * Taps are dropped until a listener is set here; a later call replaces the previous listener.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
