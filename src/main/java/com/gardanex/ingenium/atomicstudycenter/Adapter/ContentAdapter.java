/*
 * Each section row starts collapsed on every bind, and the arrow toggles a nested RecyclerView
 * under it. Expanding builds a new empty list and RvSectionContentAdapter and attaches them. It
 * then has getSectionContent fill that same list in place, so the nested adapter shows the items
 * once the reply arrives. Collapsing only hides the nested list; expanding again repeats the
 * request. The row's progress bar is shown only while a request is running.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.contentList.ContentResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.contentList.Result;
import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The curriculum of a course before purchase: one row per section, which expands to a read-only
 * list of its items fetched from the server. courseType is accepted but nothing here depends on it.
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ViewHolder> {
    private ArrayList<SectionArray> sectionList;
    private LayoutInflater mInflater;
    private Context mContext;

    public ContentAdapter(Context context, ArrayList<SectionArray> sectionList, String courseType) {
        this.mContext = context;
        this.sectionList = sectionList;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_student_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.tvSectionName.setText(sectionList.get(position).getSectionName());
        // The collapsed state is reset on each bind because holders are reused; otherwise a reused
        // row could show another section's open list and turned arrow.
        holder.rcSectionContent.setVisibility(View.GONE);
        // Rotation 0 marks collapsed and 180 marks expanded, matching the animations below.
        holder.ivShowHide.setRotation(0);
        // Set on every bind, replacing the listener left from the holder's previous row.
        holder.ivShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.rcSectionContent.getVisibility() == View.VISIBLE) {
                    holder.rcSectionContent.setVisibility(View.GONE);
                    holder.ivShowHide.animate().rotation(0).start();
                } else {
                    holder.rcSectionContent.setVisibility(View.VISIBLE);
                    holder.ivShowHide.animate().rotation(180).start();
                    // A new list and adapter on each expand, so items from an earlier load are not
                    // shown while the new request runs.
                    ArrayList<Result> list = new ArrayList<>();
                    RvSectionContentAdapter contentAdapter = new RvSectionContentAdapter(mContext, list);
                    holder.rcSectionContent.setLayoutManager(new LinearLayoutManager(mContext));
                    holder.rcSectionContent.setAdapter(contentAdapter);
                    // The position is read at click time, so the section id matches the row now
                    // shown.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION)
                        getSectionContent(sectionList.get(pos).getSectionId(), list, contentAdapter, holder.pbLoad);
                }
            }
        });
    }

    /**
     * Fills list with the section's items and refreshes the nested adapter; nothing is requested
     * when offline.
     */
    private void getSectionContent(String sectionId, final ArrayList<Result> list, final RvSectionContentAdapter contentAdapter, final ProgressBar pbLoad) {
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).getSectionContent(sectionId).enqueue(new Callback<ContentResponse>() {
            @Override
            public void onResponse(@NonNull Call<ContentResponse> call, @NonNull Response<ContentResponse> response) {
                pbLoad.setVisibility(View.GONE);
                // A missing body or a null result leaves the list as it was, empty after a fresh
                // expand, and shows a failure toast.
                if (response.body() != null && response.body().getResult() != null) {
                    // The list is cleared and refilled in place because the nested adapter was
                    // built on this exact list object.
                    list.clear();
                    list.addAll(response.body().getResult());
                    contentAdapter.notifyDataSetChanged();
                } else {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ContentResponse> call, @NonNull Throwable t) {
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    @Override
    public int getItemCount() {
        return sectionList.size();
    }

    /**
     * Finds the views once per inflated row; bind and click code then use these fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvSectionName;
        ProgressBar pbLoad;
        AppCompatImageView ivShowHide;
        RecyclerView rcSectionContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvSectionName = itemView.findViewById(R.id.tvSectionName);
            rcSectionContent = itemView.findViewById(R.id.rcSectionContent);
            pbLoad = itemView.findViewById(R.id.pbLoad);
            ivShowHide = itemView.findViewById(R.id.ivShowHide);
        }
    }
}
