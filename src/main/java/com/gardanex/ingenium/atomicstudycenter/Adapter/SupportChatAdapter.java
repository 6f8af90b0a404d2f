/*
 * Shows a support chat as a list with one row per message from the shared list. Each row layout
 * holds both a sent and a received bubble. Binding shows only the bubble that matches the message
 * type and hides the other.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Model.local.ChatMsgModel;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;

/**
 * Chat bubbles: "MSG_TYPE_RECEIVED" on the left, "MSG_TYPE_SENT" on the right. The list is the
 * caller's own, so appends followed by notifyDataSetChanged show up here.
 */
public class SupportChatAdapter extends RecyclerView.Adapter<SupportChatAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<ChatMsgModel> msgList;

    public SupportChatAdapter(Context context, ArrayList<ChatMsgModel> msgList) {
        this.msgList = msgList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, because
        // RecyclerView attaches the row itself.
        return new ViewHolder(mInflater.inflate(R.layout.item_chat_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatMsgModel msg = msgList.get(position);
        // Any type other than the exact sent constant, including null, is drawn as received.
        boolean sent = "MSG_TYPE_SENT".equals(msg.getMsgType());
        // Both visibilities are set on every bind because rows are recycled. Without this, a row
        // last used for a sent message would keep its sent bubble.
        holder.llSent.setVisibility(sent ? View.VISIBLE : View.GONE);
        holder.llReceived.setVisibility(sent ? View.GONE : View.VISIBLE);
        (sent ? holder.tvSent : holder.tvReceived).setText(msg.getMsgContent());
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so it reflects the caller's appends after
        // the next notify.
        return msgList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llReceived, llSent;
        TextView tvReceived, tvSent;

        ViewHolder(View itemView) {
            super(itemView);
            llReceived = itemView.findViewById(R.id.llReceived);
            llSent = itemView.findViewById(R.id.llSent);
            tvReceived = itemView.findViewById(R.id.tvReceived);
            tvSent = itemView.findViewById(R.id.tvSent);
        }
    }
}
