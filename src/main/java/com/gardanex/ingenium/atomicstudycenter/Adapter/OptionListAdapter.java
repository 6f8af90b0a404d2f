/*
 * Shows answer options as tappable cards that each display one option's text. A tap sends the
 * answer view, the tapped position, the full option list and the hint view from the host screen to
 * an optional ItemClickListenerList. That listener decides what the tap does, since the adapter
 * itself changes no state.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Helper.TextViewCustomClass;
import com.gardanex.ingenium.atomicstudycenter.Model.response.inquiryform.EnglishOption;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickListenerList;

import java.util.List;

public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.MyViewHolder> {

    private List<EnglishOption> optionList;
    private Context context;
    private TextView tvHint;
    private ItemClickListenerList itemClickListener;
    private TextViewCustomClass tvAnswer;

    /**
     * tvAnswer and tvHint belong to the host screen. The adapter only stores them and passes them
     * through on each tap.
     */
    public OptionListAdapter(Context context, List<EnglishOption> optionList, TextViewCustomClass tvAnswer, TextView tvHint)
    {
        this.context=context;
        this.optionList=optionList;
        this.tvAnswer=tvAnswer;
        this.tvHint = tvHint;
    }

    public void setItemClickListener(ItemClickListenerList itemClickListener){
        this.itemClickListener=itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.tvName.setText(optionList.get(position).getOptionText());

        // The click handler is set again on every bind, so a recycled card always reports the
        // position it was last bound to. Tapping the third card passes 2.
        holder.cvListSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored. With one, the listener gets the whole
                // option list, so it can read the chosen option as optionList.get(position).
                if(itemClickListener!=null)
                    itemClickListener.onItemClick(tvAnswer, position, optionList, tvHint);
            }
        });
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder
    {
        AppCompatTextView tvName;
        CardView cvListSearch;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tvName = (AppCompatTextView)itemView.findViewById(R.id.tvName);
            cvListSearch = (CardView) itemView.findViewById(R.id.cvListSearch);
        }

    }
}
