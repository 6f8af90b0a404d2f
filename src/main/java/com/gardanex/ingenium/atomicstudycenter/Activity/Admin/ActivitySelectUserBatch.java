/*
 * Lets an admin or teacher pick batches from a server list by tapping rows between an unselected
 * column and a selected column. It then uses that choice in the flow named by the fromWhere extra:
 * creating students, teachers or admins; passing batch ids on to the parent picker for fees or
 * notices; creating an offline test; or sending a notice to students. init reads shared
 * preferences and intent extras and must run before onCreate branches on fromWhere. The row click
 * handlers keep unselected_batch_list, selected_batch_list and selected_batch_id_array in step
 * with the two columns, and the OK button reads them.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityFeePlanSummary;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityOfflineAssignmentStudents;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivitySelectParents;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each batch is an untyped Map parsed by Gson, so its numeric client_batch_id arrives as a Double.
 * Every place that turns it into an id casts it to Double first. For example, 12 becomes 12.0 and
 * then the string "12.0".
 */
public class ActivitySelectUserBatch extends BaseActivity implements View.OnClickListener {
    /**
     * Offline test fields. init copies them from the intent only in the
     * ActivityAddOfflineAssignment flow, and generateOfflineAssignment sends them unchanged.
     */
    String Description,AssignmentName,TestDate,TotalMarks,hasSubject;
    /**
     * Flags such as feePlanExist, sendSMS, fromHomepage and isAdmin are held as the strings "true"
     * or "false" and tested with equalsIgnoreCase. fromWhere decides which extras are read, which
     * batch endpoint is called and what the OK button does.
     */
    String client_user_id,client_client_id,class_id,subject_array,notice_message,sendSMS,ParentMobileNumber,ParentFirstName,UserMobileNumber,UserFirstName,user_type,fromWhere,fromHomepage,isAdmin,feePlanExist;
    LinearLayout ll_unselected_batch,ll_selected_batch,ll_main,ll_tool_bar,ll_search_bar;
    ImageView iv_back,iv_search;
    EditText et_search;
    ScrollView sv_selected_batches;
    CheckBox cb_select_all;
    TextView tv_title,tv_selected,tv_unselected;
    /**
     * Batches still available to pick. The server result replaces this list, and row taps add maps
     * to it or remove them.
     */
    ArrayList<Map> unselected_batch_list = new ArrayList<>();
    /**
     * Batches the user has picked, in tap order. The OK-button flows build their id lists from
     * this list.
     */
    ArrayList<Map> selected_batch_list = new ArrayList<>();
    /**
     * The same selection as string ids such as "12.0". The user-creation requests serialize this
     * list, and the empty check before showDialogue reads it.
     */
    ArrayList<String> selected_batch_id_array = new ArrayList<>();
    Button button_ok;
    ProgressDialog progressDialog;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    /**
     * Subject maps passed in for the offline test. When hasSubject is not "true" this stays an
     * empty list and is sent as "[]".
     */
    ArrayList<Map> arrayListSubject = new ArrayList<>();
    String user_details_json;
    /**
     * Set to the current instance in the constructor. This class calls finish() on the same kind
     * of static field in other screens after a save.
     */
    public static Activity fa;
    /**
     * Role codes appended by the dialog's positive button just before the add request serializes
     * them to JSON.
     */
    ArrayList<String> role_array = new ArrayList<>();
    /**
     * Fee plan data passed through from the previous screen. It is read only when feePlanExist is
     * "true"; otherwise it stays an empty list and "", and is sent as such.
     */
    ArrayList<Map> arrayListPlan = new ArrayList<>();
    String planType = "";

    /**
     * Stores this instance in fa as soon as the activity object is created, before onCreate runs.
     */
    public ActivitySelectUserBatch() {
        fa = this;
    }

    /**
     * Wires the views and loads state. It needs the layout set first because it calls
     * findViewById. A missing preference falls back to its own key name, so an absent
     * client_user_id reads as the string "client_user_id".
     */
    public void init(){
        apiService=retroClient.getApiService(this);

        SharedPreferences sp = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_client_id = sp.getString("client_client_id", "client_client_id");
        client_user_id = sp.getString("client_user_id", "client_user_id");
        isAdmin= sp.getString("isAdmin","isAdmin");

        ll_unselected_batch = findViewById(R.id.ll_unselected_batch);
        ll_selected_batch = findViewById(R.id.ll_selected_batch);
        sv_selected_batches = findViewById(R.id.sv_selected_batches);

        cb_select_all = findViewById(R.id.cb_select_all);
        // Select-all is hidden, so batches can only be picked one row at a time.
        cb_select_all.setVisibility(View.GONE);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getActivityText("assign_batch"));

        tv_unselected = findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivityText("batch"));

        progressDialog = new ProgressDialog(this);

        tv_selected = findViewById(R.id.tv_selected);
        // The counter starts at zero. addUnselectedBatches and addSelectedBatches rewrite it with
        // the size of selected_batch_list.
        tv_selected.setText("0"+ getActivityText("selected"));

        user_type = getIntent().getStringExtra("user_type");
        fromWhere = getIntent().getStringExtra("fromWhere");

        ll_main = findViewById(R.id.ll_main);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        button_ok = findViewById(R.id.button_ok);
        button_ok.setText(getActivityText("next"));
        button_ok.setOnClickListener(this);

        // Both user-creation entry points carry the new users' details as JSON. Only the student
        // type also brings a class, subjects and an optional fee plan.
        if (fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM")){
            user_details_json = getIntent().getStringExtra("user_details_json");
            fromHomepage = getIntent().getStringExtra("fromHomepage");

            if (user_type.equalsIgnoreCase("student")){
                class_id = getIntent().getStringExtra("class_id");
                subject_array = getIntent().getStringExtra("subject_array");
                feePlanExist = getIntent().getStringExtra("feePlanExist");
                // The plan list and plan type are read only when a plan exists. Otherwise the
                // field initialisers remain in place.
                if (feePlanExist.equalsIgnoreCase("true")){
                    planType = getIntent().getStringExtra("planType");
                    arrayListPlan = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListPlan");
                }
            }
        }else if (fromWhere.equalsIgnoreCase("notice")){
            // The notice flow reads user_type again. onClick later compares it with "students" or
            // "parents".
            notice_message = getIntent().getStringExtra("notice_message");
            user_type = getIntent().getStringExtra("user_type");
            sendSMS = getIntent().getStringExtra("sendSMS");
            fromHomepage = getIntent().getStringExtra("fromHomepage");


        }else if (fromWhere.equalsIgnoreCase("ActivityAddOfflineAssignment")){
            AssignmentName = getIntent().getStringExtra("AssignmentName");
            TotalMarks = getIntent().getStringExtra("TotalMarks");
            Description = getIntent().getStringExtra("Description");
            TestDate = getIntent().getStringExtra("TestDate");
            hasSubject = getIntent().getStringExtra("hasSubject");
            // The subject list is read only when hasSubject is "true"; otherwise the empty initial
            // list is kept.
            if (hasSubject.equalsIgnoreCase("true")){
                arrayListSubject = (ArrayList<Map>) getIntent().getSerializableExtra("ArrayListSubject");
            }
        }else if (fromWhere.equalsIgnoreCase("ActivityFeesAdmin")){
            // The fee flow replaces the localized title with a fixed English one.
            tv_title.setText("Select batch");
            feePlanExist = getIntent().getStringExtra("feePlanExist");
            if (feePlanExist.equalsIgnoreCase("true")){
                planType = getIntent().getStringExtra("planType");
                arrayListPlan = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListPlan");
            }
        }

        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivityText("search_for_batches"));

        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        iv_search = findViewById(R.id.iv_search);
        // Opening the search swaps the toolbar for the search bar. INVISIBLE keeps both bars'
        // space in the layout, so nothing below them shifts.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search,InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });

        ImageView iv_close_search = findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
            }
        });

        // Registers the watcher once here, so every later text change in et_search re-filters the
        // unselected column.
        setSearchBar();

    }


    /**
     * While the search field has focus, back clears and closes the search, with the same steps as
     * closeSearchBar, instead of leaving the screen. Clearing the text also re-renders the full
     * unselected list through the watcher.
     */
    @Override
    public void onBackPressed() {
        if (checkSearchFocus()){
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Guards against et_search being null, since it is assigned only inside init.
     */
    public boolean checkSearchFocus() {
        if (et_search != null) {
            return et_search.isFocused();
        }
        return false;
    }

    /**
     * Each edit, including the setText("") calls that close the search, passes the full current
     * text to filterBatches.
     */
    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterBatches(et_search.getText().toString());
            }
        });
    }

    /**
     * Resets the search. The empty text makes filterBatches show every unselected batch again,
     * then the toolbar returns.
     */
    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the layout, runs init, then loads batches. The admin-facing flows fetch every batch of
     * the coaching client. The offline test flow fetches batches scoped by isAdmin and the user
     * id. Any other fromWhere loads nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_batch);
        init();
        if (fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM") || fromWhere.equalsIgnoreCase("notice") || fromWhere.equalsIgnoreCase("LiveStream") || fromWhere.equalsIgnoreCase("ActivityFeesAdmin")){
            apiService.getAllBatchesOfCoaching(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    // ll_main is shown only on a successful response with a body. A failure or
                    // error response leaves the views untouched and shows no message.
                    if (response.isSuccessful() && response.body() != null) {
                        // The server list replaces the unselected list outright. Any previously
                        // selected batches are not removed from it.
                        unselected_batch_list = response.body().getResult();
                        ll_main.setVisibility(View.VISIBLE);
                        for (int i = 0; i < unselected_batch_list.size(); i++) {
                            addUnselectedBatches(unselected_batch_list.get(i));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });
        } else if (fromWhere.equalsIgnoreCase("ActivityAddOfflineAssignment")){
            tv_title.setText("Select batch");
            apiService.getAllBatchesOfTeacherAdmin(client_client_id,isAdmin,client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        unselected_batch_list = response.body().getResult();
                        ll_main.setVisibility(View.VISIBLE);
                        // An empty query matches every name, so this renders all loaded batches,
                        // just like the loop in the first branch.
                        filterBatches("");
                    }
                }
                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) { }
            });
        }
    }

    /**
     * Every item ends up calling onBackPressed, and the home item calls finish() first. Returning
     * true marks every item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        onBackPressed();
        return true;
    }

    /**
     * The OK button's meaning depends on fromWhere. Only the user-creation flows and the offline
     * test flow refuse to continue with an empty selection.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_ok:
                if (fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM")) {
                    if (selected_batch_id_array.size() != 0) {
                        showDialogue();
                    } else{
                        Toast.makeText(this, "Please select at least one batch", Toast.LENGTH_SHORT).show();
                    }
                } else if (fromWhere.equalsIgnoreCase("ActivityFeesAdmin")){
                    ArrayList<String> id_array = new ArrayList<>();
                    for (int i = 0; i < selected_batch_list.size(); i++){
                        // Each id is rebuilt from the selected maps, for example 15 becomes
                        // "15.0".
                        id_array.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
                    }
                    Intent intent = new Intent(this,ActivitySelectParents.class);
                    // The id list is passed as ArrayList.toString text. For example, ids "12.0"
                    // and "15.0" become "[12.0, 15.0]".
                    intent.putExtra("id_array",id_array.toString());
                    intent.putExtra("fromWhere",fromWhere);
                    intent.putExtra("fromHomepage",fromHomepage);
                    intent.putExtra("arrayListPlan",arrayListPlan);
                    intent.putExtra("planType",planType);
                    startActivity(intent);
                } else if (fromWhere.equalsIgnoreCase("ActivityAddOfflineAssignment")){
                    generateOfflineAssignment();
                } else if (fromWhere.equalsIgnoreCase("notice")){
                    // Only "students" and "parents" do anything here; any other user_type leaves
                    // the tap with no effect.
                    if (user_type.equalsIgnoreCase("students")){
                        showNoticeDialogue();
                    } else if (user_type.equalsIgnoreCase("parents")){
                        addForParent();
                    }
                }
        }
    }

    /**
     * Hands the notice and the chosen batch ids to the parent picker. Unlike the student path, it
     * sends nothing to the server from this screen.
     */
    public void addForParent(){
        ArrayList<String> id_array = new ArrayList<>();
        for (int i = 0; i < selected_batch_list.size(); i++){
            id_array.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
        }
        Intent intent = new Intent(this,ActivitySelectParents.class);
        intent.putExtra("notice_message",notice_message);
        intent.putExtra("sendSMS",sendSMS);
        intent.putExtra("id_array",id_array.toString());
        intent.putExtra("fromHomepage",fromHomepage);
        intent.putExtra("fromWhere",fromWhere);
        startActivity(intent);
    }

    /**
     * Builds the id list from the selected maps. It refuses an empty selection with a toast;
     * otherwise it hides ll_main while the request is in flight and restores it on every outcome.
     */
    public void generateOfflineAssignment(){
             ArrayList<String> id_array = new ArrayList<>();
        for (int i = 0; i < selected_batch_list.size(); i++){
            id_array.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
        }
        if (id_array.size() == 0){
            Toast.makeText(this, "Please select at least one batch", Toast.LENGTH_SHORT).show();
        } else {
            ll_main.setVisibility(View.INVISIBLE);
            Gson gson = new Gson();
            String subListString = gson.toJson(arrayListSubject);
            apiService.addOfflineTest(Description,TestDate,AssignmentName,TotalMarks,id_array.toString(),client_user_id,subListString).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    // The success value is compared as text. A numeric 1.0 prints as "1.0" and
                    // passes; any other value takes the error branch.
                    if (response.isSuccessful() && response.body() != null && String.valueOf(response.body().getSuccess()).equals("1.0")){
                        ll_main.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Offline test added", Toast.LENGTH_SHORT).show();
                        Map result = response.body().getResult();
                        Intent intent = new Intent(ActivitySelectUserBatch.this, ActivityOfflineAssignmentStudents.class);
                        // The server's test map goes on to the student screen. This screen and the
                        // assignment screen are then finished, and a "finish_activity" broadcast
                        // goes to any receiver registered for it.
                        intent.putExtra("test_map",(Serializable)  result);
                        intent.putExtra("fromWhere","Addition");
                        startActivity(intent);
                        finish();
                        ActivityOfflineAssignment.fa.finish();
                        Intent broadcastIntent = new Intent("finish_activity");
                        sendBroadcast(broadcastIntent);
                    }
                    else {
                        ll_main.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    ll_main.setVisibility(View.VISIBLE);
                }
            });

        }

    }

    /**
     * Inflates one row into the unselected column. Tapping it moves the batch map into the
     * selected list and id array, removes the row, and draws it again in the selected column. The
     * listener captures this exact map and view, so later list removals find the same object.
     */
    public void addUnselectedBatches(Map batch) {
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.object_select_batch,ll_unselected_batch,false);
        TextView tv_batch_name = v.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));

        ll_unselected_batch.addView(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_batch_id_array.add(String.valueOf((Double) batch.get("client_batch_id")));
                selected_batch_list.add(batch);
                // List.remove(Object) uses Map equality and drops the first equal map.
                unselected_batch_list.remove(batch);
                ll_unselected_batch.removeView(v);
                addSelectedBatches(batch);
            }
        });
        // Updates the counter from the selected list's size, which filterBatches does not change
        // while it redraws rows.
        tv_selected.setText(selected_batch_list.size() +  getActivityText("selected"));
    }

    /**
     * Mirrors addUnselectedBatches for the selected column, drawing the row in the variant-three
     * colour. From API 21 the row's background drawable is tinted; older versions replace the
     * background colour instead.
     */
    public void addSelectedBatches(Map batch) {
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.object_select_batch,ll_selected_batch,false);
        TextView tv_batch_name = v.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_batch_name.getBackground().setTint(getVariantThreeColor());
        } else {
            tv_batch_name.setBackgroundColor(getVariantThreeColor());
        }

        ll_selected_batch.addView(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the id by string value, matching the "12.0" form that was added when the
                // batch was selected.
                selected_batch_id_array.remove(String.valueOf((Double) batch.get("client_batch_id")));
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batch.removeView(v);
                // The batch returns at the end of the unselected column, regardless of the current
                // search text.
                addUnselectedBatches(batch);
            }
        });

        // The scroll is posted so it runs after the new row is laid out; an immediate fullScroll
        // would stop above it.
        sv_selected_batches.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_batches.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        tv_selected.setText(selected_batch_list.size() +  getActivityText("selected"));
    }

    /**
     * Matches names by case-insensitive substring across the unselected list only, then redraws
     * that column from scratch. For example, "MATH" matches "Class 10 maths", and "" matches
     * everything.
     */
    public void filterBatches(String query) {
        ArrayList<Map> filteredBatches = new ArrayList<Map>();

        for(Map batch : unselected_batch_list) {
            if(((String) batch.get("batch_name")).toLowerCase().contains(query.toLowerCase()))
                filteredBatches.add(batch);
        }

        ll_unselected_batch.removeAllViews();

        for (int i = 0; i < filteredBatches.size(); i++) {
            addUnselectedBatches(filteredBatches.get(i));
        }
    }

    /**
     * Moves a batch between the lists by index. It touches neither the views nor
     * selected_batch_id_array.
     */
    public void addBatch(int i){
        selected_batch_list.add(unselected_batch_list.get(i));
        unselected_batch_list.remove(i);
    }

    public void removeBatch(int i){
        unselected_batch_list.add(selected_batch_list.get(i));
        selected_batch_list.remove(i);
    }

    /**
     * Asks for confirmation with a message chosen by user_type; any other type leaves the text
     * empty. On "yes" it appends role codes: "1" for student, "3" for teacher, and "3" and "4" for
     * admin. It then calls the request that matches the type and entry point.
     */
    public void showDialogue(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout lin_lay_dialog = new LinearLayout(this);
        lin_lay_dialog.setOrientation(LinearLayout.VERTICAL);

        final TextView textview = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (user_type) {
            case "student":
                textview.setText(getActivityText("info_students_will_be_added"));
                break;
            case "teacher":
                textview.setText(getActivityText("info_teachers_will_be_added"));
                break;
            case "admin":
                textview.setText(getActivityText("info_admins_will_be_added"));
                break;
        }
        textview.setTextSize(18);

        textview.setPadding(70,50,70,0);
        textview.setLayoutParams(params);
        lin_lay_dialog.addView(textview);
        builder.setView(lin_lay_dialog);

        builder.setNegativeButton(getActivityText("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getActivityText("yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (user_type) {
                    case "student":
                        role_array.add("1");
                        if (fromWhere.equalsIgnoreCase("ActivityCRM")){
                            addUserFromCRM();
                        } else{
                            addUser();
                        }
                        break;
                    case "teacher":
                        role_array.add("3");
                        addTeacherOrAdmin();
                        break;
                    case "admin":
                        role_array.add("3");
                        role_array.add("4");
                        addTeacherOrAdmin();
                        break;
                }
            }
        });

        builder.show();
    }

    /**
     * Confirms before sending a notice to the selected batches' students. Only "yes" starts
     * sendNoticeToBatch.
     */
    public void showNoticeDialogue(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout lin_lay_dialog = new LinearLayout(this);
        lin_lay_dialog.setOrientation(LinearLayout.VERTICAL);

        final TextView textview = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        textview.setText(getActivityText("info_send_notice_to_students"));
        textview.setTextSize(18);

        textview.setPadding(70,50,70,0);
        textview.setLayoutParams(params);
        lin_lay_dialog.addView(textview);
        builder.setView(lin_lay_dialog);

        builder.setNegativeButton(getActivityText("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getActivityText("yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                        sendNoticeToBatch();
            }
        });

        builder.show();
    }

    /**
     * Sends roles, selected ids and plans as JSON. For example, ids ["12.0"] serialize to a JSON
     * array of strings. Any successful HTTP status counts as done without reading the body. The
     * earlier screens in the chain are then finished through their static fa fields before a fresh
     * ActivityCRMDetails is opened.
     */
    public void addUserFromCRM(){
        Gson gson=new Gson();
        String rolesJson = gson.toJson(role_array);
        String batchesJson = gson.toJson(selected_batch_id_array);
        String arrayPlanJson = gson.toJson(arrayListPlan);
        apiService.addMultipleUsersFromCRM(client_user_id,arrayPlanJson,planType,client_client_id,user_details_json,class_id,subject_array,rolesJson,batchesJson).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful()) {
                    ActivityCRMDetails.fa.finish();
                    ActivitySelectClassAndSubject.fa.finish();
                    ActivityFeePlan.fa.finish();
                    // The plan summary screen is finished only when a fee plan was part of this
                    // flow.
                    if (feePlanExist.equalsIgnoreCase("true")){
                        ActivityFeePlanSummary.fa.finish();
                    }
                    finish();
                    Toast.makeText(getApplicationContext(), "Created", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ActivitySelectUserBatch.this, ActivityCRMDetails.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same payload as addUserFromCRM, sent to the whitelist endpoint. When fromHomepage is
     * "false", the existing ActivityAdmission is also finished before a new one is launched.
     */
    public void addUser(){
        Gson gson=new Gson();
        String rolesJson = gson.toJson(role_array);
        String batchesJson = gson.toJson(selected_batch_id_array);
        String arrayPlanJson = gson.toJson(arrayListPlan);
        apiService.addMultipleUsersInWhitelist(client_user_id,arrayPlanJson,planType,client_client_id,user_details_json,class_id,subject_array,rolesJson,batchesJson).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful()) {
                    if (fromHomepage.equalsIgnoreCase("false")){
                        ActivityAdmission.fa.finish();
                    }
                    ActivityAddUser.fa.finish();
                    ActivityAddDetails.fa.finish();
                    ActivitySelectClassAndSubject.fa.finish();
                    ActivityFeePlan.fa.finish();
                    if (feePlanExist.equalsIgnoreCase("true")){
                        ActivityFeePlanSummary.fa.finish();
                    }
                    finish();
                    Toast.makeText(getApplicationContext(), "Created", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ActivitySelectUserBatch.this, ActivityAdmission.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Teachers and admins are sent without class, subjects or fee plan; only roles and batch ids
     * go with the user details.
     */
    public void addTeacherOrAdmin(){
        Log.d("user_details_json", user_details_json);
        Gson gson=new Gson();
        String rolesJson = gson.toJson(role_array);
        String batchesJson = gson.toJson(selected_batch_id_array);
        apiService.addMultipleTeacherOrAdminInWhitelist(client_client_id,user_details_json,rolesJson,batchesJson).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful()) {
                    if (fromHomepage.equalsIgnoreCase("false")){
                        ActivityAdmission.fa.finish();
                    }
                    ActivityAddUser.fa.finish();
                    ActivityAddDetails.fa.finish();
                    finish();
                    Toast.makeText(getApplicationContext(), "Created", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ActivitySelectUserBatch.this, ActivityAdmission.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chains up to three requests: store the notice, push a notification to the batch topics, then
     * send SMS only when sendSMS is "true". Each step starts only after the previous step returns
     * success 1.0.
     */
    public void sendNoticeToBatch() {

        // The dialog cannot be cancelled: the paths that finish this screen dismiss it, and so do
        // a failure or a success value other than 1.0 at any step, with a toast.
        progressDialog.setMessage(getActivityText("sending_notice"));
        progressDialog.setCancelable(false);
        progressDialog.show();

        ArrayList<String> id_list = new ArrayList<>();
        for (int i = 0; i < selected_batch_list.size(); i++){
            id_list.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
        }
        // For example, selected ids "12.0" and "15.0" give "[12.0, 15.0]". The first two requests
        // receive this exact text.
        String id_array = id_list.toString();
        apiService.sendNoticeToBatch(notice_message,id_array,client_user_id,client_client_id,"batch_notice").enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1.0){
                    ArrayList<String> batch_array = new ArrayList<>();
                    // Stripping brackets and spaces and then splitting recovers the ids: "[12.0,
                    // 15.0]" gives "12.0" and "15.0". An empty selection gives "[]", which yields
                    // one empty-string element.
                    ArrayList<String> ids = new ArrayList<String>(Arrays.asList(id_array.replace("[","").replace(" ","").replace("]","").split(",")));
                    for (int i = 0; i < ids.size(); i++){
                        // The topic prefix depends on the build environment, so "12.0" becomes
                        // "productionbatch12.0". Any other environment value adds no topic for
                        // that id.
                        String productionOrDevelopment = getProductionOrDevelopment();
                        String id = ids.get(i);
                        if (productionOrDevelopment.equals("Production")){
                            batch_array.add("productionbatch"+id);
                        }else if (productionOrDevelopment.equals("Development")){
                            batch_array.add("developmentbatch"+id);
                        }
                    }
                    Gson gson = new Gson();
                    // Gson serializes the String itself, so this is the id text wrapped in JSON
                    // quotes. The SMS request receives this quoted form, while the notification
                    // request receives the raw id_array.
                    String id_array_json = gson.toJson(id_array);
                    String batchArrayJson = gson.toJson(batch_array);
                    String appName = getResources().getString(R.string.app_name);
                    apiService.sendNotificationForBatch(notice_message,"Notice","batch_notification",id_array,batchArrayJson,client_client_id,client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1.0){
                                // Both success branches finish this screen, finish the notice
                                // board only when it was opened from outside the home page and
                                // still exists, finish ActivityAddUser, and then open a fresh
                                // notice board.
                                if (sendSMS.equalsIgnoreCase("true")){
                                    apiService.sendNoticeMessageToStudents(notice_message,id_array_json,client_client_id,appName).enqueue(new Callback<ClassSubjectResponse>() {
                                        @Override
                                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                            if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1.0){
                                                finish();
                                                progressDialog.dismiss();
                                                if (fromHomepage.equalsIgnoreCase("false") && ActivityNoticeBoard.fa != null){
                                                    ActivityNoticeBoard.fa.finish();
                                                }
                                                ActivityAddUser.fa.finish();
                                                Toast.makeText(getApplicationContext(), "Notice sent with SMS.", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(ActivitySelectUserBatch.this, ActivityNoticeBoard.class);
                                                intent.putExtra("fromWhere","notice");
                                                startActivity(intent);
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }else {
                                    finish();
                                    progressDialog.dismiss();
                                    if (fromHomepage.equalsIgnoreCase("false") && ActivityNoticeBoard.fa != null){
                                        ActivityNoticeBoard.fa.finish();
                                    }
                                    ActivityAddUser.fa.finish();
                                    Toast.makeText(getApplicationContext(), "Notice sent.", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(ActivitySelectUserBatch.this, ActivityNoticeBoard.class);
                                    intent.putExtra("fromWhere","notice");
                                    startActivity(intent);
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
