/*
 * Shows rows of key/value maps in the two-line holder of AdapterFees, and a tap starts
 * ActivityShowHomework for that row. test_array is the full list and test_array_filtered the one
 * on screen. Clicks, counts and binds all read the on-screen list, so a tap after filtering opens
 * the row actually shown. The click listener is set once per holder and reads the position at
 * click time rather than at bind time.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * In mode "public_assignments_analysis": one row per attempt of a public (demo) assignment, with
 * the visitor's name and contact, the assignment, its score and date (first_name, last_name,
 * contact, test_name, score, created_at). A tap opens that attempt (client_user_id, test_id,
 * language_type). The filter matches the name, contact or assignment.
 */
public class AdapterStudentsCornerRecent extends RecyclerView.Adapter<AdapterFees.IndexViewHolder> implements Filterable {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> test_array;
    ArrayList<Map> test_array_filtered;
    String mode;

    public AdapterStudentsCornerRecent(Context context, ArrayList<Map> test_array, String mode) {
        this.context = context;
        this.test_array = test_array;
        this.test_array_filtered = test_array;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Same join as the name shown in each row: first and last name, space-separated, then trimmed.
     */
    private static String studentName(Map map) {
        return (AdapterFees.text(map, "first_name") + " " + AdapterFees.text(map, "last_name")).trim();
    }

    @Override
    public AdapterFees.IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Declared final so the click listener can ask this holder for its current position.
        final AdapterFees.IndexViewHolder holder = new AdapterFees.IndexViewHolder(inflater.inflate(R.layout.adapter_object_two_line, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position at click time means rows that moved after a filter still
                // open the map now on screen.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) openAttempt(test_array_filtered.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterFees.IndexViewHolder holder, int position) {
        Map map = test_array_filtered.get(position);
        // Name and contact are separated by two spaces.
        holder.tv_name.setText(studentName(map) + "  " + AdapterFees.text(map, "contact"));
        String date = "";
        try {
            // created_at must be numeric epoch text. If parsing fails, date stays empty and the
            // date part is dropped: score "7" with no date gives the test name, a newline, then
            // "Score: 7".
            date = Utility.getDateCurrentTimeZone(Long.parseLong(AdapterFees.text(map, "created_at")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tv_details.setText(AdapterFees.text(map, "test_name") + "\nScore: " + AdapterFees.text(map, "score") + (date.isEmpty() ? "" : "   " + date));
    }

    private void openAttempt(Map map) {
        Intent intent = new Intent(context, ActivityShowHomework.class);
        // String.valueOf turns a missing id into the text "null" rather than throwing.
        intent.putExtra("student_id", String.valueOf(map.get("client_user_id")));
        intent.putExtra("student_name", studentName(map));
        // fromWhere is fixed to "teacher" for every attempt opened here.
        intent.putExtra("fromWhere", "teacher");
        intent.putExtra("test_id", String.valueOf(map.get("test_id")));
        intent.putExtra("test_name", AdapterFees.text(map, "test_name"));
        intent.putExtra("language_type", AdapterFees.text(map, "language_type"));
        // NEW_TASK lets context start the activity even when it is not an Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return test_array_filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String key = charSequence.toString().toLowerCase();
                ArrayList<Map> lst_filtered = new ArrayList<>();
                for (Map row : test_array) {
                    // Name, contact and test name are joined with spaces. A query matches any of
                    // them, and also text that runs across the join between two fields.
                    String text = studentName(row) + " " + AdapterFees.text(row, "contact") + " " + AdapterFees.text(row, "test_name");
                    if (text.toLowerCase().contains(key)) lst_filtered.add(row);
                }
                FilterResults filterResults = new FilterResults();
                // An empty query restores the full list object itself.
                filterResults.values = key.isEmpty() ? test_array : lst_filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                test_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
