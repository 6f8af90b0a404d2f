/*
 * Lets an admin pick a class on a seek bar and toggle that class's subjects in a grid, then either
 * create a batch or go on to a fee plan. On creation the activity fetches every class with its
 * subjects once. Each seek bar move stores the class number and calls setSubjects, which rebuilds
 * the grid from that cached list and empties the chosen subject IDs. Taps on grid cells add or
 * remove IDs in subject_array, and a view tag tracks each cell's state. The Next button uses
 * fromWhere from the launching intent to choose between the batch confirmation dialog and the fee
 * plan screen.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySelectClassAndSubject extends BaseActivity implements View.OnClickListener{

    /**
     * Set in the constructor to the newest instance, so other screens can finish this one through
     * a static reference, the way createBatch finishes ActivityAdmission and ActivityAddBatch.
     */
    public static Activity fa;

    ApiService apiService;
    Button button_next;
    BubbleSeekBar class_seek_bar;
    GridView grid_view_subjects;
    ImageView iv_student_emoji;

    /**
     * selected_class starts as "6" and must equal a class_name string from the server for the grid
     * to fill; class_subject_id stays null until a matching class with at least one subject is
     * found.
     */
    String selected_class = "6",client_client_id,client_user_id,class_subject_id;
    /**
     * Numbers in the untyped JSON maps arrive as Double, so class_id is passed on in its String
     * form, e.g. 6 becomes "6.0"; the 1.0 default stands until a class matches.
     */
    Double class_id = 1.0;

    RetroClient retroClient = new RetroClient();
    /**
     * Raw rows from the server, each a map with class_name, class_id and subject_array; the whole
     * list is replaced when the request succeeds.
     */
    ArrayList<Map> arrayListClassSubject = new ArrayList<>();
    /**
     * IDs of the ticked subjects as strings such as "12.0"; emptied whenever the grid is rebuilt,
     * and sent as JSON by both Next paths.
     */
    final ArrayList<String> subject_array = new ArrayList<>();

    String fromWhere, fromHomepage, batch_name, batch_description, batch_session_end_date,
        user_type, user_details_json;

    public ActivitySelectClassAndSubject() {
       fa=this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class_and_subject);
        init();

    }

    public void init(){
       apiService = retroClient.getApiService(this);

       // The fallback values are the key names themselves, so a missing stored value yields those
       // literal strings rather than null.
       SharedPreferences pref=getSharedPreferences("Mydata",Context.MODE_PRIVATE);
       client_user_id=pref.getString("client_user_id","client_user_id");
       client_client_id=pref.getString("client_client_id","client_client_id");

       TextView tv_title = findViewById(R.id.tv_title);
       tv_title.setText(getActivityText("class_and_subject"));

       // The intent must carry fromWhere, since it is dereferenced without a null check here and
       // again in onClick; only the two listed branches read further extras, and any other value
       // leaves them null.
       fromWhere = getIntent().getStringExtra("fromWhere");
       fromHomepage = getIntent().getStringExtra("fromHomepage");
       if(fromWhere.equalsIgnoreCase("ActivityAddDetails")||fromWhere.equalsIgnoreCase("ActivityCRM")){
           user_details_json = getIntent().getStringExtra("user_details_json");
           user_type = getIntent().getStringExtra("user_type");
       }else if(fromWhere.equalsIgnoreCase("ActivityAddBatch")){
           batch_name = getIntent().getStringExtra("batch_name");
           batch_description = getIntent().getStringExtra("batch_description");
           batch_session_end_date = getIntent().getStringExtra("batch_session_end_date");
       }

       class_seek_bar = findViewById(R.id.class_seek_bar);
       iv_student_emoji = findViewById(R.id.iv_student_emoji);
       button_next = findViewById(R.id.button_ok);
       button_next.setText(getActivityText("next"));
       grid_view_subjects = findViewById(R.id.grid_view_subjects);
       button_next.setOnClickListener(this);

       ImageView iv_back = findViewById(R.id.iv_back);
       iv_back.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               onBackPressed();
           }
       });

       // The request is asynchronous, so the grid stays empty until its response arrives; the seek
       // bar listener registered next only reuses the cached list.
       getClassAndSubject();

       setClassSeekBar();

    }

    /**
     * Loads all classes in one call and, when a body arrives, caches it and draws the grid for the
     * current selected_class.
     */
    public void getClassAndSubject(){

        apiService.getAllClassesWithSubjects().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // An error status leaves the grid empty, as a failure does.
                if (response.isSuccessful() && response.body() != null) {
                    arrayListClassSubject = response.body().getResult();
                    setSubjects();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }
    /**
     * Scans every cached class for one whose class_name equals selected_class ignoring case, and
     * for it builds parallel name and ID lists plus a fresh adapter and click listener. Clearing
     * subject_array first means that moving the seek bar discards earlier picks. If no class
     * matches, the grid keeps its previous adapter and class_id keeps its previous value.
     */
    public void setSubjects(){

        subject_array.clear();
        for(int i=0;i<arrayListClassSubject.size();i++){
            if(selected_class.equalsIgnoreCase((String)arrayListClassSubject.get(i).get("class_name"))){
                class_id = (Double)arrayListClassSubject.get(i).get("class_id");
                ArrayList<Map> subjects = (ArrayList<Map>) arrayListClassSubject.get(i).get("subject_array");
                // Only the first subject's class_subject_id is kept; a class with no subjects keeps
                // the previous one.
                if (!subjects.isEmpty()) class_subject_id = String.valueOf((Double)subjects.get(0).get("class_subject_id"));


                // Index j of subject_name and subject_id describe the same subject, so a grid
                // position maps straight to its ID.
                final ArrayList<String> subject_name = new ArrayList<String>();
                final ArrayList<String> subject_id = new ArrayList<String>();
                for(int j=0;j < subjects.size();j++){
                    subject_name.add((String)subjects.get(j).get("subject_name"));
                    subject_id.add(String.valueOf((Double)subjects.get(j).get("subject_id")));
                }

                // Each cell inflates adapter_object_subject_list and shows the subject name in
                // tv_class_name.
                final ArrayAdapter subjectArrayAdapter = new ArrayAdapter<String>(this, R.layout.adapter_object_subject_list, R.id.tv_class_name, subject_name) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // a recycled cell shows its new subject's own selection, not its old one's
                        View v = super.getView(position, convertView, parent);
                        TextView textView = v.findViewById(R.id.tv_class_name);
                        boolean isSelected = subject_array.contains(subject_id.get(position));
                        // Writing the tag here keeps the click handler's toggle in step with what
                        // the cell shows.
                        textView.setTag(R.string.app_name, isSelected);
                        textView.setTextColor(getResources().getColor(isSelected ? R.color.white : R.color.black));
                        textView.setBackground(getResources().getDrawable(isSelected ? R.drawable.solid_text_view_background_blue : R.drawable.stroke_text_view_background_transparent));
                        if (isSelected) textView.getBackground().setTint(getAccentColor());
                        return v;
                    }
                };
                grid_view_subjects.setAdapter(subjectArrayAdapter);
                grid_view_subjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {

                        // the tag keeps whether this subject is currently selected
                        TextView textView = (TextView) v.findViewById(R.id.tv_class_name);
                        // A null tag is handled the same as unselected.
                        Boolean isSelected = (Boolean) textView.getTag(R.string.app_name);
                        if (isSelected != null) {
                            if (isSelected == false) {
                                subject_array.add(subject_id.get(i));
                                isSelected = true;
                                textView.setTag(R.string.app_name, isSelected);
                                textView.setTextColor(getResources().getColor(R.color.white));
                                textView.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                                // setTint needs API 21, so older devices replace the background
                                // with the plain accent colour instead, losing the drawable's
                                // shape.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    textView.getBackground().setTint(getAccentColor());
                                } else {
                                    textView.setBackgroundColor(getAccentColor());
                                }

                            } else {
                                subject_array.remove(subject_id.get(i));
                                isSelected = false;
                                textView.setTag(R.string.app_name, isSelected);
                                textView.setTextColor(getResources().getColor(R.color.black));
                                textView.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                            }
                        } else {
                            subject_array.add(subject_id.get(i));
                            isSelected = true;
                            textView.setTag(R.string.app_name, isSelected);
                            textView.setTextColor(getResources().getColor(R.color.white));
                            textView.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                            if (Build.VERSION.SDK_INT >= 21) {
                                textView.getBackground().setTint(getAccentColor());
                            } else {
                                textView.setBackgroundColor(getAccentColor());
                            }
                        }

                    }
                });

            }

        }

    }
    /**
     * Binds the seek bar to both the avatar image and the grid; every progress change, including
     * during a drag, swaps the picture and reloads the subjects.
     */
    public void setClassSeekBar(){

        class_seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

                // The paddings below are in dp and are converted to pixels with rounding: at
                // density 2.0, 47 dp gives (int)(94.0 + 0.5) = 94 px.
                final float scale = getResources().getDisplayMetrics().density;

                // Values outside 1 to 12 keep the previous image and padding but still update
                // selected_class below.
                if(i==1||i==2||i==3){
                    int px = (int)(47 * scale + 0.5f);
                    iv_student_emoji.setPadding(0, px, 0,0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_1to3_bitmoji));
                }else if(i==4||i==5 ){
                    int px = (int)(30 * scale + 0.5f);
                    iv_student_emoji.setPadding(0, px, 0,0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_4to5_bitmoji));
                }else if(i==6||i==7){
                    int px = (int)(40 * scale + 0.5f);
                    iv_student_emoji.setPadding(0, px, 0,0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_6to7_bitmoji));
                }else if(i==8||i==9){
                    int px = (int)(30 * scale + 0.5f);
                    iv_student_emoji.setPadding(0, px, 0,0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_8to9_bitmoji));
                }else if(i==10){
                    int px = (int)(10 * scale + 0.5f);
                    iv_student_emoji.setPadding(0, px, 0,0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_10_bitmoji));
                }else if(i==11){
                    int px = (int)(5 * scale + 0.5f);
                    iv_student_emoji.setPadding(0, px, 0,0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_11_bitmoji));
                }else if(i==12){
                    int px = (int)(0 * scale + 0.5f);
                    iv_student_emoji.setPadding(0, px, 0,0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_12_bitmoji));
                }

                // The progress integer becomes the class name to match, e.g. 7 gives "7";
                // setSubjects then rebuilds the grid and clears earlier picks.
                selected_class = String.valueOf(i);
                setSubjects();

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

            }
        });

    }
    /**
     * Only the Next button is handled; both paths demand at least one ticked subject, and any
     * other fromWhere value makes the tap do nothing.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.button_ok){
            if (fromWhere.equalsIgnoreCase("ActivityAddBatch")) {

                if(subject_array.size()==0){
                    Toast.makeText(this, "Please select at least one subject", Toast.LENGTH_SHORT).show();
                }else{
                    createBatch();
                }

            }else if (fromWhere.equalsIgnoreCase("ActivityAddDetails")||fromWhere.equalsIgnoreCase("ActivityCRM")) {

                if(subject_array.size()==0){
                    Toast.makeText(this, "Please select at least one subject", Toast.LENGTH_SHORT).show();
                }else{
                    // The fee plan screen receives the class ID and the subject IDs as a JSON
                    // array, e.g. ["12.0","15.0"], and always starts on the monthly plan.
                    String subject_array_json = new Gson().toJson(subject_array);
                    Intent subjectIntent = new Intent(ActivitySelectClassAndSubject.this, ActivityFeePlan.class);
                    subjectIntent.putExtra("user_type",user_type);
                    subjectIntent.putExtra("user_details_json",user_details_json);
                    subjectIntent.putExtra("fromWhere",fromWhere);
                    subjectIntent.putExtra("fromHomepage",fromHomepage);
                    subjectIntent.putExtra("class_id",String.valueOf(class_id));
                    subjectIntent.putExtra("subject_array",subject_array_json);
                    subjectIntent.putExtra("planType","monthly");
                    startActivity(subjectIntent);

                }

            }

        }
    }
    /**
     * Serialises the picks up front and shows a yes/cancel dialog; only the yes button sends the
     * batch to the server.
     */
    public  void createBatch(){

        Gson gson = new Gson();
        final String subject_array_json = gson.toJson(subject_array);

        // The server takes classes as a JSON array, so the one chosen class is wrapped, e.g.
        // ["6.0"].
        ArrayList<String> class_array = new ArrayList<>();
        class_array.add(String.valueOf(class_id));
        final String class_array_json = gson.toJson(class_array);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        final TextView tv = new TextView(this);
        LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setText("Batch will be created with name "+ batch_name +". Are you sure?");
        tv.setTextSize(18);
        // This padding is in raw pixels, not dp.
        tv.setPadding(70, 50, 70,0);
        tv.setLayoutParams(mlayoutParams);
        ll.addView(tv);
        builder.setView(ll);
        builder.setNegativeButton(getActivityText("cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getActivityText("yes"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                apiService.createBatch(batch_name,batch_description,client_client_id,client_user_id,class_array_json,subject_array_json,batch_session_end_date,class_subject_id)
                        .enqueue(new Callback<ClassSubjectResponse>() {
                            @Override
                            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                // A successful HTTP body is not enough: the server's own success
                                // flag must also equal 1 before the batch counts as created.
                                if (!(response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1)) {
                                    Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(getApplicationContext(),batch_name +" created",Toast.LENGTH_SHORT).show();
                                // Closes this screen, then ActivityAdmission when the flow did not
                                // start from the homepage, then ActivityAddBatch, and opens a
                                // fresh ActivityAdmission; fromHomepage must be non-null at this
                                // point.
                                ActivitySelectClassAndSubject.this.finish();
                                if(fromHomepage.equalsIgnoreCase("false")){
                                    ActivityAdmission.fa.finish();
                                }
                                ActivityAddBatch.fa.finish();
                                startActivity(new Intent(ActivitySelectClassAndSubject.this,ActivityAdmission.class));
                            }

                            @Override
                            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                            }
                        });

            }
        });
        builder.show();
    }
}
