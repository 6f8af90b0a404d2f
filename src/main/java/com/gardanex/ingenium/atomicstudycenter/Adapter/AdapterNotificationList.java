/*
 * Maps each Notification, by position, to one row of four text views. The holder looks up those
 * views once when its row is inflated, and onBindViewHolder only sets their text. The count and
 * each bind read the stored list directly, so its size at each layout pass decides how many rows
 * appear.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Model.Notification;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;

/**
 * Lists the user's notifications: title, text, sender and date. The list is the caller's own, so
 * appends followed by notifyDataSetChanged show up here.
 */
public class AdapterNotificationList extends RecyclerView.Adapter<AdapterNotificationList.IndexViewHolder> {
    private LayoutInflater inflater;
    ArrayList<Notification> notificationList;

    public AdapterNotificationList(Context context, ArrayList<Notification> notificationList) {
        this.notificationList = notificationList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(inflater.inflate(R.layout.adapter_object_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        // The position indexes straight into the list, so the list must not shrink between a
        // notify and the next layout.
        Notification notification = notificationList.get(position);
        holder.tv_title.setText(notification.getNotificationTitle());
        holder.tv_text.setText(notification.getNotificationText());
        holder.tv_sender.setText(notification.getSenderName());
        // The time is epoch text like the notices'; anything else leaves the date empty.
        try {
            holder.tv_date.setText(Utility.getDateCurrentTimeZone(Long.parseLong(notification.getTimeOfNotification())));
        } catch (Exception e) {
            // Long.parseLong throws on null, empty or non-numeric text. The date is set to empty
            // text explicitly, so a reused row does not keep the previous notification's date.
            holder.tv_date.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * Holds the four text views found once per inflated row, so binding does no view lookups.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_text, tv_sender, tv_date;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_text = itemView.findViewById(R.id.tv_text);
            tv_sender = itemView.findViewById(R.id.tv_sender);
            tv_date = itemView.findViewById(R.id.tv_date);
        }
    }
}
