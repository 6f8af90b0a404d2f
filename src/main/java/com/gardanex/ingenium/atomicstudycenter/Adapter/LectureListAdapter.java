/*
 * Shows a course's sections as rows, each with a collapsible nested list of that section's content
 * items. Binding the first section, or tapping a section's arrow to expand it, creates a fresh
 * list and a PurchaseSectionContentAdapter over it. getSectionContent then fills that list from a
 * Retrofit call and refreshes the adapter. The document text view, video player and document
 * layout from the host screen are handed to every nested adapter, so all sections drive the same
 * shared views.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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
import com.gardanex.ingenium.atomicstudycenter.interfaces.ContentItemSelection;
import com.potyvideo.library.AndExoPlayerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LectureListAdapter extends RecyclerView.Adapter<LectureListAdapter.ViewHolder> {
    private ArrayList<SectionArray> sectionList;
    private LayoutInflater mInflater;
    private Context mContext;
    private ContentItemSelection mClickListener;
    private String courseType, productionOrDevelopment;
    /**
     * These views belong to the hosting screen, not to any row. They are passed unchanged to each
     * nested content adapter.
     */
    private AppCompatTextView tvOpenDoc;
    private AndExoPlayerView andExoPlayerView;
    private RelativeLayout rlDoc;

    // data is passed into the constructor
    public LectureListAdapter(Context context, ArrayList<SectionArray> sectionList, String courseType
            , AppCompatTextView tvOpenDoc, String productionOrDevelopment, AndExoPlayerView andExoPlayerView
            , RelativeLayout rlDoc) {
        this.mContext = context;
        this.sectionList = sectionList;
        this.courseType = courseType;
        this.tvOpenDoc = tvOpenDoc;
        this.productionOrDevelopment = productionOrDevelopment;
        this.andExoPlayerView = andExoPlayerView;
        this.rlDoc = rlDoc;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_student_content, parent, false);
        return new ViewHolder(view);
    }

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

        /**
         * clearViews has an empty body, so its call at the start of each bind resets nothing.
         */
        public void clearViews() {

        }

    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.clearViews();
        holder.tvSectionName.setText(sectionList.get(position).getSectionName());
        // Only the first section opens and loads by itself. Other sections stay in whatever
        // visibility their recycled row had until their arrow is tapped.
        if(position==0) {
            holder.rcSectionContent.setVisibility(View.VISIBLE);
            // The nested adapter reads this same list object. getSectionContent fills it later, so
            // the section first shows empty and then the loaded items.
            final ArrayList<Result> list = new ArrayList<>();
            holder.rcSectionContent.setLayoutManager(new LinearLayoutManager(mContext));
            final PurchaseSectionContentAdapter sectionContentAdapter = new PurchaseSectionContentAdapter(mContext, list,
                    tvOpenDoc, productionOrDevelopment, andExoPlayerView, rlDoc);
            holder.rcSectionContent.setAdapter(sectionContentAdapter);
            getSectionContent(sectionList.get(position).getSectionId(), list, sectionContentAdapter, holder.pbLoad);
        }
        holder.ivShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rotation() animates to an absolute angle. Expanding turns the arrow to 180
                // degrees. Collapsing turns it to -360, which looks the same as 0, so the arrow
                // points back to its starting direction.
                if(holder.rcSectionContent.getVisibility()==View.VISIBLE){
                    holder.rcSectionContent.setVisibility(View.GONE);
                    holder.ivShowHide.animate().rotation(-360).start();
                }else {
                    holder.ivShowHide.animate().rotation(180).start();
                    holder.rcSectionContent.setVisibility(View.VISIBLE);
                    // Each expand builds a new list and adapter and fetches again, so content from
                    // an earlier expand is dropped rather than reused.
                    final ArrayList<Result> list = new ArrayList<>();
                    holder.rcSectionContent.setLayoutManager(new LinearLayoutManager(mContext));
                    final PurchaseSectionContentAdapter sectionContentAdapter = new PurchaseSectionContentAdapter(mContext, list, tvOpenDoc,
                            productionOrDevelopment, andExoPlayerView, rlDoc);
                    holder.rcSectionContent.setAdapter(sectionContentAdapter);
                    // position is the value captured when this row was bound, so the section id
                    // comes from that binding.
                    getSectionContent(sectionList.get(position).getSectionId(), list, sectionContentAdapter, holder.pbLoad);

                }
            }
        });

    }

    private void getSectionContent(String sectionID, final ArrayList<Result> list, final PurchaseSectionContentAdapter sectionContentAdapter, final ProgressBar pbLoad) {
        // With no connection, a toast is shown, no request is made and the progress bar is not
        // shown, so the nested list stays empty.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<ContentResponse> call = new RetroClient().getApiService(mContext).getSectionContent(sectionID);
            // The call runs asynchronously. Retrofit on Android delivers these callbacks on the
            // main thread, so the progress bar and adapter can be updated directly.
            call.enqueue(new Callback<ContentResponse>() {
                @Override
                public void onResponse(@NonNull Call<ContentResponse> call, @NonNull Response<ContentResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    // Clearing first means a second response for the same list replaces the items
                    // rather than adding duplicates.
                    if(list.size()>0)
                        list.clear();
                    // An error answer has no body: it shows the failure message instead.
                    if (response.isSuccessful() && response.body() != null) {
                        // The results go into the list the nested adapter already holds, and
                        // notifyDataSetChanged makes it redraw with them.
                        list.addAll(response.body().getResult());
                        sectionContentAdapter.notifyDataSetChanged();
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ContentResponse> call, @NonNull Throwable t) {
                    t.printStackTrace();
                    // Hiding the progress bar on failure as well keeps the spinner from staying
                    // visible after a failed request.
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return sectionList.size();
    }

    // allows clicks events to be caught
    public void setClickListener(ContentItemSelection itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
