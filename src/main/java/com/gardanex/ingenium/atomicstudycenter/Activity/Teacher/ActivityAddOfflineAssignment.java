/*
 * Collects an offline test's name, total marks, description, date and subjects, then hands them
 * all to ActivitySelectUserBatch as Intent extras. onCreate registers a receiver for the
 * "finish_activity" broadcast before it loads the classes, and onDestroy removes that receiver.
 * getClassAndSubject fills the class spinner. Picking a class builds a fresh subject adapter,
 * whose chosen subjects onClick reads when Next is pressed. Validation stops at the first empty
 * required field or unreadable date, so nothing is sent on until all of them pass.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterSubjectOfflineAssignment;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of adding an offline test: its name, total marks, description and date, and the
 * subjects it covers, picked among a class's subjects. Batches are picked next in
 * ActivitySelectUserBatch, which adds the test and sends the "finish_activity" broadcast that
 * closes this screen.
 */
public class ActivityAddOfflineAssignment extends BaseActivity implements View.OnClickListener {

    /**
     * Name and total marks are required; the description may be left empty.
     */
    EditText et_assignment_name, et_total_marks, et_description;
    AppCompatTextView tv_test_date;
    Spinner sp_class;
    RecyclerView rv_subjects;
    /**
     * Replaced by the server list; spinner positions index into it because the class names are
     * built in the same order.
     */
    ArrayList<Map> arrayListClassSubject = new ArrayList<>();
    /**
     * Null until a class is selected; onClick then sends an empty subject list.
     */
    AdapterSubjectOfflineAssignment adapterSubjectOfflineAssignment;

    /**
     * Finishes the screen once the batch step reports that the test was added, so going back does
     * not return to a form that was already used.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_offline_assignment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add offline test");

        et_assignment_name = findViewById(R.id.et_assignment_name);
        et_total_marks = findViewById(R.id.et_total_marks);
        et_description = findViewById(R.id.et_description);
        tv_test_date = findViewById(R.id.tv_test_date);
        tv_test_date.setOnClickListener(this);
        sp_class = findViewById(R.id.sp_class);
        rv_subjects = findViewById(R.id.rv_subjects);
        // Subjects are laid out three per row.
        rv_subjects.setLayoutManager(new GridLayoutManager(this, 3));
        Button button_ok = findViewById(R.id.button_ok);
        button_ok.setText(getActivityText("next"));
        button_ok.setOnClickListener(this);

        // The broadcast is the app's own, so the receiver is not exported; an app targeting API 34
        // must say so where the system knows the flag.
        IntentFilter filter = new IntentFilter("finish_activity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Older releases take no export flag.
            registerReceiver(finishReceiver, filter);
        }

        // The request is made only after the receiver is registered.
        getClassAndSubject();
    }

    @Override
    protected void onDestroy() {
        // Paired with the single registration in onCreate.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * Lists the classes; choosing one shows its subjects, none of them chosen.
     */
    public void getClassAndSubject() {
        // Each result entry is a map that holds class_name and subject_array.
        new RetroClient().getApiService(this).getAllClassesWithSubjects().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A missing body or result returns silently, leaving the spinner and the subject
                // grid empty.
                if (response.body() == null || response.body().getResult() == null) return;
                arrayListClassSubject = response.body().getResult();
                ArrayList<String> class_names = new ArrayList<>();
                // Example: with classes [X, Y], spinner position 1 reads Y's subject_array.
                for (Map map : arrayListClassSubject) {
                    class_names.add((String) map.get("class_name"));
                }
                sp_class.setAdapter(new ArrayAdapter<>(ActivityAddOfflineAssignment.this, android.R.layout.simple_spinner_dropdown_item, class_names));
                sp_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ArrayList<Map> subjects = (ArrayList<Map>) arrayListClassSubject.get(position).get("subject_array");
                        // A new adapter for every selection, so subjects ticked under an earlier
                        // class are dropped when the class changes.
                        adapterSubjectOfflineAssignment = new AdapterSubjectOfflineAssignment(ActivityAddOfflineAssignment.this, subjects, ActivityAddOfflineAssignment.this, null, null);
                        rv_subjects.setAdapter(adapterSubjectOfflineAssignment);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                Utility.showToast(ActivityAddOfflineAssignment.this, getString(R.string.generic_failure_msg));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_test_date:
                Utility.datePicker(this, tv_test_date);
                break;
            case R.id.button_ok:
                // Trimmed, so input made only of spaces counts as empty.
                String assignment_name = et_assignment_name.getText().toString().trim();
                String total_marks = et_total_marks.getText().toString().trim();
                // The checks run in order and the first failure marks its field and stops; the
                // marks text is not checked to be a number.
                if (TextUtils.isEmpty(assignment_name)) {
                    et_assignment_name.setError(getActivityText("error_required"));
                    return;
                }
                if (TextUtils.isEmpty(total_marks)) {
                    et_total_marks.setError(getActivityText("error_required"));
                    return;
                }
                String test_date;
                try {
                    // Text that cannot be parsed as a date, for example when none has been picked,
                    // is treated as no date chosen.
                    test_date = Utility.epochSeconds(tv_test_date.getText().toString());
                } catch (ParseException e) {
                    Toast.makeText(this, "Please select the test date", Toast.LENGTH_SHORT).show();
                    return;
                }
                // No class chosen gives an empty list, so hasSubject becomes "false".
                ArrayList<Map> arrayListSubject = adapterSubjectOfflineAssignment == null ? new ArrayList<Map>() : adapterSubjectOfflineAssignment.getFinalSubjectList();
                Intent intent = new Intent(this, ActivitySelectUserBatch.class);
                // Tells ActivitySelectUserBatch which flow it is serving.
                intent.putExtra("fromWhere", "ActivityAddOfflineAssignment");
                intent.putExtra("AssignmentName", assignment_name);
                intent.putExtra("TotalMarks", total_marks);
                intent.putExtra("Description", et_description.getText().toString().trim());
                intent.putExtra("TestDate", test_date);
                // Sent as the strings "true" and "false", not as a boolean.
                intent.putExtra("hasSubject", arrayListSubject.isEmpty() ? "false" : "true");
                // ArrayList is Serializable, so the list travels as a serializable extra.
                intent.putExtra("ArrayListSubject", arrayListSubject);
                startActivity(intent);
                break;
        }
    }
}
