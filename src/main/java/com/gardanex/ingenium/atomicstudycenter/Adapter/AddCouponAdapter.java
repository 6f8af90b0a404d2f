/*
 * Lists discount coupons and reports taps on them to an optional listener. Each bind draws a blue
 * border when the coupon's status is current and a grey one otherwise. It then fills in the code,
 * expiry date and rupee amount off as HTML-formatted text. A tap passes the row position and the
 * coupon id, as a string, to the listener set through setClickListener.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.couponList.Result;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;

public class AddCouponAdapter extends RecyclerView.Adapter<AddCouponAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<Result> couponList;
    private ItemClickViewPositionListener mClickListener;
    private Context mContext;


    public AddCouponAdapter(Context context, ArrayList<Result> models) {
        this.mContext = context;
        this.couponList = models;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_add_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The status test ignores case, so current, Current and CURRENT all get the blue border.
        if(couponList.get(position).getStatus().equalsIgnoreCase("current")){
            holder.rlLayout.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
        } else {
            holder.rlLayout.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
        }
        holder.tvCode.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_code_tag) + mContext.getResources().getString(R.string.test_end_break_tag) + couponList.get(position).getCouponCode()));
        // validTill must parse as a long. If parsing or formatting throws, the trace is printed
        // and tvValidTill keeps whatever text it already had, which for a recycled holder is an
        // earlier coupon's date.
        try {
            holder.tvValidTill.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_valid_till_tag) + mContext.getResources().getString(R.string.test_end_break_tag) + Utility.getDateZone(Long.parseLong(couponList.get(position).getValidTill()))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The amount follows the rupee symbol, e.g. a price of 50 shows as the symbol, then 50,
        // then OFF.
        holder.tvRsOff.setText(Utility.fromHtml(mContext.getResources().getString(R.string.rupee_symbol) + couponList.get(position).getPrice() + " OFF"));

    }

    @Override
    public int getItemCount() {
        return couponList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvRsOff, tvCode, tvValidTill;
        RelativeLayout rlLayout;

        ViewHolder(View itemView) {
            super(itemView);
            tvRsOff = itemView.findViewById(R.id.tvRsOff);
            tvCode = itemView.findViewById(R.id.tvCode);
            tvValidTill = itemView.findViewById(R.id.tvValidTill);
            rlLayout = itemView.findViewById(R.id.rlLayout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped when no listener is set. The coupon id is sent as text via
            // String.valueOf.
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), String.valueOf(couponList.get(getAdapterPosition()).getCouponId()));
        }
    }

    /**
     * A tap reads the listener only when it happens, so this can be called at any time, and
     * passing null turns reporting off.
     */
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
