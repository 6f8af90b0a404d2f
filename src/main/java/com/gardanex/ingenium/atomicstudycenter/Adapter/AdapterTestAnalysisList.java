/*
 * Lists students with a per-student result for one test, video or live stream, chosen by
 * analysis_type, and logs analytics for it. The constructor reads the stored role id and sends a
 * screen view hit named for teacher (3.0) or admin (4.0). onBindViewHolder fills the second column
 * from the student map: a score or not-attempted label for assignments, seen status with a
 * formatted time for videos, or hours and minutes for live stream attendance. For assignments
 * only, tapping a row logs an event and then either opens that student's homework view, when the
 * row was tagged as attempted, or shows a toast.
 */
package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.Service.AnalyticsApplication;

import java.util.ArrayList;
import java.util.Map;

public class AdapterTestAnalysisList extends RecyclerView.Adapter<AdapterTestAnalysisList.IndexViewHolder> {
    Context context;
    String language_type;
    ArrayList<Map<String, String>> student_array =new ArrayList<Map<String, String>>();
    String test_id, test_name, role_role_id, analysis_type;
    private LayoutInflater inflater;
    Tracker mTracker;


    public AdapterTestAnalysisList(Context context,  ArrayList<Map<String, String>> student_array,  String test_id, String language_type, String test_name, String analysis_type) {
        this.analysis_type = analysis_type;
        this.context = context;
        this.language_type = language_type;
        this.student_array = student_array;
        this.test_id = test_id;
        this.test_name = test_name;
        inflater = LayoutInflater.from(context);
        SharedPreferences data = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // When nothing is stored, the fallback is the key name itself. That value matches neither
        // role below, so such users get no screen name here and no click events later.
        role_role_id = data.getString("role_role_id", "role_role_id");

        mTracker = ((AnalyticsApplication) context.getApplicationContext()).getDefaultTracker();

        // For roles other than 3.0 and 4.0, the tracker keeps whatever screen name it already had
        // when the hit below is sent.
        if (role_role_id.equals("3.0")) {
            mTracker.setScreenName("Individual test/homework analysis screen in teacher");
        }
        else
        if (role_role_id.equals("4.0")) {
            mTracker.setScreenName("Individual test/homework analysis screen in admin");
        }
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_homework_test_list, parent, false);
        return new IndexViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        Map<String, String> map = student_array.get(position);

        holder.tv_name.setText(map.get("first_name") + " " + map.get("last_name"));
        // The row index is stored on the name view so the click handler can look up the same entry
        // in student_array.
        holder.tv_name.setTag(position);
        String status = map.get("status");

        // analysis_type is compared ignoring case. A value matching none of the three branches
        // leaves tv_marks without text from this bind.
        if(analysis_type.equalsIgnoreCase("assignment")) {
            if (status.equals("attempted")) {
                holder.tv_marks.setText(map.get("score"));
                // The click handler checks this tag rather than the shown text, since the
                // not-attempted text comes from a localized lookup.
                holder.tv_marks.setTag("Attempted");
            } else {
                holder.tv_marks.setText(((BaseActivity)context).getActivityText("not_attempted"));
                holder.tv_marks.setTag("Not attempted");
            }
        }
        else  if(analysis_type.equalsIgnoreCase("video")){
            if (status.equalsIgnoreCase("seen")){
                String timestamp = map.get("watched_at");
                // watched_at must parse as a long. Its value is handed to the activity's
                // formatter, whose result is shown in brackets after the status.
                String date = ((BaseActivity)context).getDateWithTime(Long.parseLong(timestamp));
                holder.tv_marks.setText(status+" ("+date+")");
            }
            else {
                holder.tv_marks.setText(status);
            }
        }
        else  if(analysis_type.equalsIgnoreCase("live stream attendance")){
            // Whole seconds are split into hours and leftover minutes, and the remaining seconds
            // are dropped. For example, 3725 gives 3725 / 3600 = 1 hour and (3725 / 60) % 60 = 62
            // % 60 = 2 min.
            Long seconds = Long.valueOf(map.get("total_time_spent"));
            long hours = seconds / 3600 ;
            long minutes = (seconds / 60) % 60 ;
            holder.tv_marks.setText(hours+" hour "+ minutes+" min " );
        }

    }


    @Override
    public int getItemCount() {
        return student_array.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name, tv_marks;
        LinearLayout object_layout;

        public IndexViewHolder(View itemView) {
            super(itemView);


            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_marks = (TextView) itemView.findViewById(R.id.tv_marks);
            this.object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            // Only the row container listens for taps. onClick still checks the id because the
            // holder itself is the listener.
            this.object_layout.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.object_layout) {


                // Only assignment analyses react to taps; video and live stream rows do nothing.
                if (analysis_type.equalsIgnoreCase("assignment")) {
                        if (role_role_id.equals("3.0")) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Analysis")
                                    .setAction("Teacher clicked for individual student's analysis of individual test")
                                    .build());
                        } else if (role_role_id.equals("4.0")) {
                            mTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Analysis")
                                    .setAction("Admin clicked for individual student's analysis of individual test")
                                    .build());
                        }

                        // tv_marks tags are set only in the assignment branch of onBindViewHolder,
                        // which is also the only branch that reaches this read.
                        if (tv_marks.getTag().toString().equals("Attempted")) {
                            Intent intent = new Intent(context, ActivityShowHomework.class);
                            // The tag on tv_name gives the bound position, which indexes
                            // student_array to fetch that student's client_user_id. The name extra
                            // is the displayed first and last name.
                            intent.putExtra("student_id", student_array.get((Integer) tv_name.getTag()).get("client_user_id"));
                            intent.putExtra("student_name", tv_name.getText().toString());
                            intent.putExtra("fromWhere", "teacher");
                            intent.putExtra("test_name", test_name);
                            intent.putExtra("language_type", language_type);
                            intent.putExtra("test_id", test_id);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is
                            // not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, "Didn't attempt", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        }

    }
}
