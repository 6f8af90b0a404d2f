/*
 * Each SectionArray row is in one of two states, set by whether its section id is non-empty.
 * Unsaved rows show an editable name and a save action; saved rows show a locked name and an open
 * action. Save checks the name and sends it with course_id and client_user_id through the Retrofit
 * service. On success it writes the name and returned id into the list item and rebinds that row,
 * which switches it to the saved state. Open passes the saved id and name to ActivitySection.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivitySection;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.AddSectionResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sections of a course being built. A new row takes a name and saves it to the course; only then
 * does the row get its name and id, so the caller's "add section" waits for the last row to be
 * saved. A saved row opens the section's content editor.
 */
public class AddSectionAdapter extends RecyclerView.Adapter<AddSectionAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<SectionArray> sectionList;
    private String course_id, client_user_id;
    private AppCompatTextView tvAddSection;

    public AddSectionAdapter(Context context, ArrayList<SectionArray> sectionList, String course_id, String client_user_id, AppCompatTextView tvAddSection) {
        this.mContext = context;
        this.sectionList = sectionList;
        this.course_id = course_id;
        this.client_user_id = client_user_id;
        this.tvAddSection = tvAddSection;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_add_section, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SectionArray section = sectionList.get(position);
        // A null or empty id means not yet saved: id "12" shows the open action, while "" shows
        // the save action.
        boolean saved = section.getSectionId() != null && !section.getSectionId().isEmpty();
        holder.etSectionName.setText(section.getSectionName());
        // Once saved, the name can no longer be edited in this row.
        holder.etSectionName.setEnabled(!saved);
        // Re-enabled on every bind, because a reused holder may still have save disabled from a
        // request made for another row.
        holder.tvSave.setEnabled(true);
        holder.tvSave.setVisibility(saved ? View.GONE : View.VISIBLE);
        holder.tvOpen.setVisibility(saved ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return sectionList.size();
    }

    private void addSectionToCourse(final int position, final String section_name, final ViewHolder holder) {
        // When offline, no request is sent and the save action stays enabled.
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        // Stays disabled until the reply or failure arrives, so one tap sends one request.
        holder.tvSave.setEnabled(false);
        // The third argument is always sent as an empty string.
        new RetroClient().getApiService(mContext).addSectionToCourse(course_id, section_name, "", client_user_id).enqueue(new Callback<AddSectionResponse>() {
            @Override
            public void onResponse(@NonNull Call<AddSectionResponse> call, @NonNull Response<AddSectionResponse> response) {
                holder.tvSave.setEnabled(true);
                // Only success == 1 counts; any other value, or an empty body, leaves the row
                // unsaved so it can be saved again.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    sectionList.get(position).setSectionName(section_name);
                    // String.valueOf stores the returned id as text, which onBindViewHolder then
                    // treats as saved.
                    sectionList.get(position).setSectionId(String.valueOf(response.body().getSectionId()));
                    Utility.showToast(mContext, "Section added successfully");
                    // Rebinding this row hides save, shows open and locks the name.
                    notifyItemChanged(position);
                } else {
                    Utility.showToast(mContext, "Section not added");
                }
            }

            @Override
            public void onFailure(@NonNull Call<AddSectionResponse> call, @NonNull Throwable t) {
                holder.tvSave.setEnabled(true);
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatEditText etSectionName;
        AppCompatTextView tvSave, tvOpen;

        ViewHolder(View itemView) {
            super(itemView);
            etSectionName = itemView.findViewById(R.id.etSectionName);
            tvSave = itemView.findViewById(R.id.tvSave);
            tvOpen = itemView.findViewById(R.id.tvOpen);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // A null Editable counts as empty, and the name is trimmed, so a name of only
                    // spaces is rejected.
                    String name = etSectionName.getText() == null ? "" : etSectionName.getText().toString().trim();
                    if (name.isEmpty()) Utility.showToast(mContext, "Enter section name");
                    else addSectionToCourse(pos, name, ViewHolder.this);
                }
            });
            tvOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(mContext, ActivitySection.class);
                    intent.putExtra("section_id", sectionList.get(pos).getSectionId());
                    intent.putExtra("section_name", sectionList.get(pos).getSectionName());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
