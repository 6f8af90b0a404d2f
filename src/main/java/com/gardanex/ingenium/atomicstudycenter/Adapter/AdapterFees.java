/*
 * Renders fee rows from fee_array_filtered in one of two layouts. The name string chooses the
 * layout and also decides what the filter matches and whether rows can be clicked. The static text
 * helper formats map values and is also used by AdapterCRM and AdapterAdmissionUserList, which
 * share IndexViewHolder's name and details lines as well. Filtering reads fee_array and publishes
 * a new list reference, leaving the original untouched.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityFeesAdmin;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fee rows of the admin fee screen. name "Batches" shows one fee summary per batch (batch_name,
 * total_amount, paid_amount, due_amount); "Notifications" shows one due fee per student
 * (first_name, last_name, batch_name, due_amount, due_date). The filter matches the row's name.
 * A batch row opens that batch's fees (ActivityFeesAdmin with its batch_id).
 */
public class AdapterFees extends RecyclerView.Adapter<AdapterFees.IndexViewHolder> implements Filterable {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> fee_array;
    ArrayList<Map> fee_array_filtered;
    RecyclerView recyclerView;
    /**
     * Compared without regard to case. Any value other than "Notifications" shows batch totals,
     * but only "Batches" makes rows clickable.
     */
    String name;

    public AdapterFees(Context context, ArrayList<Map> fee_array, RecyclerView recyclerView, String name) {
        this.context = context;
        this.fee_array = fee_array;
        this.fee_array_filtered = fee_array;
        this.recyclerView = recyclerView;
        this.name = name;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Map values as text: null gives "", and whole JSON numbers (Doubles) lose their ".0".
     */
    static String text(Map map, String key) {
        Object value = map.get(key);
        if (value == null) return "";
        // JSON numbers read into a Map arrive as Double, so 1500.0 prints "1500" while 1500.5
        // keeps "1500.5".
        if (value instanceof Double && (Double) value == Math.floor((Double) value))
            return String.valueOf(((Double) value).longValue());
        return String.valueOf(value);
    }

    private String rowName(Map map) {
        // Notifications rows are named by the student; every other mode uses batch_name.
        if (name.equalsIgnoreCase("Notifications"))
            return (text(map, "first_name") + " " + text(map, "last_name")).trim();
        return text(map, "batch_name");
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final IndexViewHolder holder = new IndexViewHolder(inflater.inflate(R.layout.adapter_object_two_line, parent, false));
        // The listener is attached only in Batches mode, so rows in other modes ignore taps.
        if (name.equalsIgnoreCase("Batches")) holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Map map = fee_array_filtered.get(holder.getAdapterPosition());
                Intent intent = new Intent(context, ActivityFeesAdmin.class);
                // batch_id is filled from client_batch_id. String.valueOf gives the text "null" if
                // that key is missing.
                intent.putExtra("batch_id", String.valueOf(map.get("client_batch_id")));
                intent.putExtra("batch_name", text(map, "batch_name"));
                context.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        Map map = fee_array_filtered.get(position);
        holder.tv_name.setText(rowName(map));
        if (name.equalsIgnoreCase("Notifications")) {
            String date = "";
            try {
                // text() turns a whole Double such as 1700000000.0 into "1700000000", which
                // Long.parseLong accepts as a timestamp.
                date = Utility.getDateCurrentTimeZone(Long.parseLong(text(map, "due_date")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing or non-numeric due_date leaves date empty, and the " on ..." part is
            // dropped.
            holder.tv_details.setText(text(map, "batch_name") + "\nDue: " + text(map, "due_amount") + (date.isEmpty() ? "" : " on " + date));
        } else {
            holder.tv_details.setText("Total: " + text(map, "total_amount") + "   Paid: " + text(map, "paid_amount") + "   Due: " + text(map, "due_amount"));
        }
    }

    @Override
    public int getItemCount() {
        return fee_array_filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String key = charSequence.toString().toLowerCase();
                ArrayList<Map> lst_filtered = new ArrayList<>();
                for (Map row : fee_array) {
                    if (rowName(row).toLowerCase().contains(key)) lst_filtered.add(row);
                }
                FilterResults filterResults = new FilterResults();
                // An empty query restores the original list object.
                filterResults.values = key.isEmpty() ? fee_array : lst_filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                fee_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Static so that AdapterCRM and AdapterAdmissionUserList can create it without an AdapterFees
     * instance.
     */
    public static class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_details;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_details = itemView.findViewById(R.id.tv_details);
        }
    }
}
