/*
 * Binds each row of a list of key/value maps into the two-line row holder taken from AdapterFees,
 * and AdapterFees.text reads each field. The adapter keeps two references: student_array, the full
 * list it was given, and student_array_filtered, the list on screen. Both start as the same list
 * object. The filter scans the full list and replaces only the on-screen reference, so filtering
 * never alters the caller's list. Every count and bind reads the on-screen list.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fee status of each student of one batch (first_name, last_name, total_amount, paid_amount,
 * due_amount), with a filter on the student's name.
 */
public class AdapterFeesStudents extends RecyclerView.Adapter<AdapterFees.IndexViewHolder> implements Filterable {
    private LayoutInflater inflater;
    ArrayList<Map> student_array;
    /**
     * Starts as the very list passed in. publishResults later swaps it for a new filtered list, or
     * back to the full list.
     */
    ArrayList<Map> student_array_filtered;
    RecyclerView recyclerView;

    public AdapterFeesStudents(Context context, ArrayList<Map> student_array, RecyclerView recyclerView) {
        this.student_array = student_array;
        this.student_array_filtered = student_array;
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Joins first and last name with a space, then trims, so a row with only one of them has no
     * stray space: first "A" and an empty last name give "A".
     */
    private static String studentName(Map map) {
        return (AdapterFees.text(map, "first_name") + " " + AdapterFees.text(map, "last_name")).trim();
    }

    @Override
    public AdapterFees.IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdapterFees.IndexViewHolder(inflater.inflate(R.layout.adapter_object_two_line, parent, false));
    }

    @Override
    public void onBindViewHolder(AdapterFees.IndexViewHolder holder, int position) {
        Map map = student_array_filtered.get(position);
        holder.tv_name.setText(studentName(map));
        // The detail line shows all three amounts as text, with three spaces between them.
        holder.tv_details.setText("Total: " + AdapterFees.text(map, "total_amount") + "   Paid: " + AdapterFees.text(map, "paid_amount")
                + "   Due: " + AdapterFees.text(map, "due_amount"));
    }

    @Override
    public int getItemCount() {
        return student_array_filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lower-cases the query so the match ignores case; each name is lower-cased the
                // same way below.
                String key = charSequence.toString().toLowerCase();
                ArrayList<Map> lst_filtered = new ArrayList<>();
                for (Map row : student_array) {
                    if (studentName(row).toLowerCase().contains(key)) lst_filtered.add(row);
                }
                FilterResults filterResults = new FilterResults();
                // An empty query hands back the full list object itself rather than the filtered
                // copy, so the on-screen list becomes the caller's list again.
                filterResults.values = key.isEmpty() ? student_array : lst_filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast matches the ArrayList that performFiltering stored, and
                // notifyDataSetChanged redraws every row from the new list.
                student_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
