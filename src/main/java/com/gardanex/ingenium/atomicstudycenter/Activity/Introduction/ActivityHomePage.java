/*
 * Drives the home dashboard shown after sign-in. onCreate binds the views and calls init, which
 * loads the session values saved under "Mydata" and creates the API service. It then hides cards
 * according to role_role_id and calls getRecentData. That response fills the notice, video,
 * attendance and admission sections, and for role "1.0" it also starts the recent-course request.
 * The role and ids cached in fields are reused by every click handler, so init must run before any
 * listener fires. The course lists carry placeholder entries at their ends, and onItemClick uses
 * them to tell course taps from the trailing list-opening tap.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Introduction;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAddBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityCRMDetails;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityCreateCourse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityFeesAdmin;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityStudyBin;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ResponseYouTubeDetails;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityStudentCourseDetail;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityStudentCourseList;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityStudentsCorner;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityVideoStudent;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAllSavedDrafts;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAssignmentCreator;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAttendance;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAttendanceBatchList;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityVideoTeacher;
import com.gardanex.ingenium.atomicstudycenter.Adapter.CourseSubscribeAdapter;
import com.gardanex.ingenium.atomicstudycenter.Adapter.StudentCourseHorizontalListAdapter;
import com.gardanex.ingenium.atomicstudycenter.Helper.CustomTypefaceSpan;
import com.gardanex.ingenium.atomicstudycenter.Helper.EditTextCustomClass;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse.AssignedCourse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse.RecentCourseResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse.SubscribedCourse;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityBrowser;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityLive;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityPurchasedCourse;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ithebk.barchart.BarChart;
import me.ithebk.barchart.BarChartModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for every card and quick action registered in onCreate, and as the
 * item listener for both course adapters through onItemClick.
 */
public class ActivityHomePage extends BaseActivity implements View.OnClickListener, ItemClickViewPositionListener {

    /**
     * These are static, so the values last read by any instance are visible to all instances.
     * init, writeAPost and the profile branch of onClick each overwrite them from preferences.
     */
    static String client_user_id, client_client_id;
    static String token;
    /**
     * Set from the launching intent. When it equals "create_password", ignoring case, the welcome
     * dialog opens.
     */
    String fromWhere = "";
    /**
     * role_role_id decides card visibility and which screen each tap opens, and it is compared
     * against "1.0" through "4.0". When the preference is absent, init stores the key name itself
     * as the value, so no role branch matches.
     */
    String first_name, last_name, isAdmin, isTeacher, isParent, username, role_role_id, profile_image;
    ImageView iv_profile;
    TextView tv_go_live_button, tv_create_homework, tv_create_homework1, tv_greetings_message;
    LinearLayout ll_open_profile;
    static String ProductionOrDevelopment;
    SharedPreferences sharedPreferences;
    /**
     * Shared by all instances. init and fetchVideoDetails get their services from it, while
     * callRecentCourseListApi builds its own client.
     */
    static RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * Holds the post dialog so the close icon inside that dialog can dismiss it.
     */
    AlertDialog alert;
    ProgressDialog progressDialog;
    Bundle bundle;
    /**
     * Set on the first back press and cleared 2000 ms later by a posted Runnable. A second press
     * while it is still set leaves the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    private Context mContext;

    @BindView(R.id.tvMyCourse)
    AppCompatTextView tvMyCourse;
    @BindView(R.id.rvCourseList)
    RecyclerView rvCourseList;
    @BindView(R.id.rvSubscribedCourseList)
    RecyclerView rvSubscribedCourseList;
    @BindView(R.id.cv_course)
    CardView cvCourse;
    /**
     * Assigned courses, padded with one empty AssignedCourse at each end. Positions 0 and size-1
     * are placeholders, not courses.
     */
    private ArrayList<AssignedCourse> list;
    /**
     * Subscribed courses followed by one empty SubscribedCourse. The last position is a
     * placeholder that opens the full course list.
     */
    private ArrayList<SubscribedCourse> subscribeList;

    /**
     * Points at the most recently constructed instance. It is assigned in the constructor, before
     * onCreate runs.
     */
    public static Activity fa;

    /**
     * Runs at instantiation, before any view exists, so only plain fields are set here. Both lists
     * start empty and are filled by callRecentCourseListApi.
     */
    public ActivityHomePage() {
        fa = this;
        list = new ArrayList<>();
        subscribeList=new ArrayList<>();
    }

    public Context get_Context() {
        return getApplicationContext();
    }

    /**
     * Must run after setContentView, because it looks up views. It also caches the session strings
     * that later branches compare against. Its defaults equal the key names, so a missing
     * "role_role_id" yields the literal "role_role_id".
     */
    public void init() {
        // The service comes from the shared static client and is created only here, so
        // getRecentData and loadVideo depend on init having run.
        apiService = retroClient.getApiService(this);
        sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        isTeacher = sharedPreferences.getString("isTeacher", "isTeacher");
        isParent = sharedPreferences.getString("isParent", "isParent");
        username = sharedPreferences.getString("username", "username");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        profile_image = sharedPreferences.getString("profile_image", "profile_image");
        token = sharedPreferences.getString("token", "token");
        progressDialog = new ProgressDialog(this);
        tv_create_homework = findViewById(R.id.tv_create_homework);
        tv_create_homework.setText(getActivityText("lets_go"));
        tv_create_homework.setOnClickListener(this);
        tv_create_homework1 = findViewById(R.id.tv_create_homework1);
        tv_create_homework1.setOnClickListener(this);
        tv_go_live_button = findViewById(R.id.tv_go_live_button);
        tv_go_live_button.setOnClickListener(this);

        // The titles depend on role_role_id, so setTitles must come after the preference reads
        // above.
        setTitles();

    }

    /**
     * Fills every dashboard label with the string getActivityText returns for its key; only the study
     * bin title is a fixed literal. It needs the layout in place and role_role_id loaded.
     */
    public void setTitles() {
        ((TextView) findViewById(R.id.tv_powered_by)).setText(getActivityText("powered_by"));
        ((TextView) findViewById(R.id.tv_assignment)).setText(getActivityText("assignments"));
        ((TextView) findViewById(R.id.tv_assignment_description)).setText(getActivityText("assignment_description"));
        ((TextView) findViewById(R.id.tv_students_corner)).setText(getActivityText("students_corner"));
        ((TextView) findViewById(R.id.tv_students_corner_description)).setText(getActivityText("students_corner_description"));
        ((TextView) findViewById(R.id.tv_notice_board)).setText(getActivityText("notice_board"));
        ((TextView) findViewById(R.id.tv_latest_notices)).setText(getActivityText("latest_notices"));
        ((TextView) findViewById(R.id.tv_attendance)).setText(getActivityText("attendance"));
        ((TextView) findViewById(R.id.tv_attendance_description)).setText(getActivityText("attendance_description"));
        ((TextView) findViewById(R.id.tv_recent_attendance)).setText(getActivityText("recent_attendance"));
        ((TextView) findViewById(R.id.tv_attachment)).setText(getActivityText("send_photos_and_files"));
        ((TextView) findViewById(R.id.tv_attachment_description)).setText(getActivityText("send_photos_and_files_description"));
        ((TextView) findViewById(R.id.tv_study_bin)).setText("Study Bin");
        ((TextView) findViewById(R.id.tv_offline_assignment)).setText(getActivityText("offline_assignments"));
        ((TextView) findViewById(R.id.tv_offline_assignment_description)).setText(getActivityText("offline_assignments_description"));
        ((TextView) findViewById(R.id.tv_analysis)).setText(getActivityText("analysis"));
        ((TextView) findViewById(R.id.tv_analysis_description)).setText(getActivityText("analysis_description"));
        ((TextView) findViewById(R.id.tv_sent_assignments)).setText(getActivityText("sent_assignments"));
        ((TextView) findViewById(R.id.tv_sent_assignments_description)).setText(getActivityText("sent_assignments_description"));
        ((TextView) findViewById(R.id.tv_saved_assignments)).setText(getActivityText("saved_assignments"));
        ((TextView) findViewById(R.id.tv_saved_assignments_description)).setText(getActivityText("saved_assignments_description"));
        ((TextView) findViewById(R.id.tv_videos)).setText(getActivityText("videos"));
        ((TextView) findViewById(R.id.tv_latest_videos)).setText(getActivityText("latest_videos"));
        ((TextView) findViewById(R.id.tv_admission)).setText(getActivityText("admission"));
        ((TextView) findViewById(R.id.tv_students)).setText(getActivityText("student"));
        ((TextView) findViewById(R.id.tv_teachers)).setText(getActivityText("teacher"));
        ((TextView) findViewById(R.id.tv_admins)).setText(getActivityText("admin"));
        ((TextView) findViewById(R.id.tv_students_active)).setText(getActivityText("active"));
        ((TextView) findViewById(R.id.tv_teachers_active)).setText(getActivityText("active"));
        ((TextView) findViewById(R.id.tv_admins_active)).setText(getActivityText("active"));
        ((TextView) findViewById(R.id.tv_students_inactive)).setText(getActivityText("inactive"));
        ((TextView) findViewById(R.id.tv_teachers_inactive)).setText(getActivityText("inactive"));
        ((TextView) findViewById(R.id.tv_admins_inactive)).setText(getActivityText("inactive"));

        TextView tv_fees_description = findViewById(R.id.tv_fees_description);
        TextView tv_study_bin_description = findViewById(R.id.tv_study_bin_description);
        // Role "1.0" gets the fee-paying and content-reading wording. Every other role, including
        // an unset one, gets the managing and uploading wording.
        if (role_role_id.equals("1.0")) {
            tv_fees_description.setText(
                    "See your fee status and pay the institute fee directly from here."
            );
            tv_study_bin_description.setText(
                    "Access content uploaded by institute here."
            );
        } else {
            tv_fees_description.setText(
                    "Manage all your fees here and receive the payment from students directly."
            );
            tv_study_bin_description.setText(
                    "Upload all of your content folder wise here."
            );
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // Binding must follow setContentView so that tvMyCourse, rvCourseList,
        // rvSubscribedCourseList and cvCourse resolve against this layout.
        ButterKnife.bind(this);
        mContext = this;
        Utility.clearLoggedOut();

        // getStringExtra returns null when no extra was passed. Calling equalsIgnoreCase on the
        // literal keeps a null fromWhere from throwing.
        if (getIntent() != null) {
            fromWhere = getIntent().getStringExtra("fromWhere");
            if ("create_password".equalsIgnoreCase(fromWhere)) {
                openDialog();
            }
        }
        ProductionOrDevelopment = getProductionOrDevelopment();
        // init must run before the role checks below, because they read role_role_id and isAdmin.
        init();

        CardView cv_fees = findViewById(R.id.cv_fees);
        CardView cv_admission = findViewById(R.id.cv_admission);

        CardView cv_notice = findViewById(R.id.cv_notice);
        CardView cv_attendance = findViewById(R.id.cv_attendance);
        CardView cv_offline_assignments = findViewById(R.id.cv_offline_assignments);
        CardView cv_attachments = findViewById(R.id.cv_attachments);
        CardView cv_crm = findViewById(R.id.cv_crm);
        CardView cv_study_bin = findViewById(R.id.cv_study_bin);
        CardView cv_sent_assignment = findViewById(R.id.cv_sent_assignment);
        CardView cv_saved_assignment = findViewById(R.id.cv_saved_assignment);
        CardView cv_analysis = findViewById(R.id.cv_analysis);

        CardView cv_assignment = findViewById(R.id.cv_assignment);
        CardView cv_students_corner = findViewById(R.id.cv_students_corner);
        CardView cv_video = findViewById(R.id.cv_video);
        CardView cv_go_live = findViewById(R.id.cv_go_live);
        CardView cv_conference = findViewById(R.id.cvConference);
        LinearLayout ll_homework_creator = findViewById(R.id.ll_homework_creator);

        TextView tv_add_user = findViewById(R.id.tv_add_user);
        tv_add_user.setText(getActivityText("add_user"));
        TextView tv_add_batch = findViewById(R.id.tv_add_batch);
        tv_add_batch.setText(getActivityText("add_batch"));
        TextView tv_upload_a_video = findViewById(R.id.tv_upload_a_video);
        tv_upload_a_video.setText(getActivityText("upload_a_video"));
        TextView tv_write_a_post = findViewById(R.id.tv_write_a_post);
        tv_write_a_post.setText(getActivityText("write_a_post"));

        tv_add_user.setOnClickListener(this);
        tv_add_batch.setOnClickListener(this);
        tv_upload_a_video.setOnClickListener(this);
        tv_write_a_post.setOnClickListener(this);

        cv_conference.setOnClickListener(this);

        // Role "1.0" hides the admin and teaching cards, the homework creator, the go-live button,
        // and the post and video quick actions.
        if (role_role_id.equals("1.0")) {
            cvCourse.setVisibility(View.GONE);
            cv_admission.setVisibility(View.GONE);
            cv_attendance.setVisibility(View.GONE);
            cv_offline_assignments.setVisibility(View.GONE);
            cv_attachments.setVisibility(View.GONE);
            cv_crm.setVisibility(View.GONE);
            ll_homework_creator.setVisibility(View.GONE);
            tv_go_live_button.setVisibility(View.GONE);
            LinearLayout lin_post = findViewById(R.id.ll_write_a_post);
            lin_post.setVisibility(View.GONE);
            LinearLayout lin_video = findViewById(R.id.ll_post_a_video);
            lin_video.setVisibility(View.GONE);

        } else {
            // Role "2.0" keeps every card. Roles "3.0" and "4.0" lose the assignment and students'
            // corner cards. Role "3.0" also loses admission, fees and CRM unless isAdmin equals
            // "true" in any letter case; for example, role "3.0" with isAdmin "TRUE" keeps the
            // fees card.
            if (role_role_id.equals("2.0")) {
            } else if (role_role_id.equals("3.0")) {
                cv_assignment.setVisibility(View.GONE);
                cv_students_corner.setVisibility(View.GONE);
                if (!isAdmin.equalsIgnoreCase("true")) {
                    cv_admission.setVisibility(View.GONE);
                    cv_fees.setVisibility(View.GONE);
                    cv_crm.setVisibility(View.GONE);
                }
            } else if (role_role_id.equals("4.0")) {
                cv_assignment.setVisibility(View.GONE);
                cv_students_corner.setVisibility(View.GONE);
            }
        }

        // This overrides the GONE set for role "1.0" above. The course card's final visibility is
        // decided later, in getRecentData's response.
        cvCourse.setVisibility(View.VISIBLE);


        // Listeners are attached even to hidden cards. A GONE view receives no taps, so the
        // matching onClick cases only run for cards still visible.
        cv_fees.setOnClickListener(this);
        cv_admission.setOnClickListener(this);
        cv_notice.setOnClickListener(this);
        cv_attendance.setOnClickListener(this);
        cv_offline_assignments.setOnClickListener(this);
        cv_attachments.setOnClickListener(this);
        cv_crm.setOnClickListener(this);
        cv_study_bin.setOnClickListener(this);
        cv_sent_assignment.setOnClickListener(this);
        cv_saved_assignment.setOnClickListener(this);
        cv_analysis.setOnClickListener(this);
        cv_assignment.setOnClickListener(this);
        cv_students_corner.setOnClickListener(this);
        cv_video.setOnClickListener(this);
        cv_go_live.setOnClickListener(this);
        for (int id : new int[]{R.id.tv_notifications, R.id.tv_invite, R.id.tv_notice_board_menu}) findViewById(id).setOnClickListener(this);
        ll_open_profile = findViewById(R.id.ll_open_profile);
        ll_open_profile.setOnClickListener(this);
        iv_profile = findViewById(R.id.iv_profile);

        tv_greetings_message = findViewById(R.id.tv_greetings_message);
        TextView tv_innovation_description = findViewById(R.id.tv_innovation_description);
        tv_innovation_description.setText(getActivityText("innovation_description"));
        TextView tv_witness_the_innovation = findViewById(R.id.tv_witness_the_innovation);
        // Builds the heading from two localized pieces. The first is coloured ingenium_blue over
        // its whole length, the second is coloured red over its whole length, and both are
        // appended into one spannable.
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String msg_witness_the = getActivityText("witness_the");
        SpannableString witness_the = new SpannableString(msg_witness_the);
        witness_the.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ingenium_blue)), 0, msg_witness_the.length(), 0);
        spannable.append(witness_the);
        String msg_innovation = getActivityText("innovation");
        SpannableString innovation = new SpannableString(msg_innovation);
        innovation.setSpan(new ForegroundColorSpan(Color.RED), 0, msg_innovation.length(), 0);
        spannable.append(innovation);
        tv_witness_the_innovation.setText(spannable, TextView.BufferType.SPANNABLE);

        // showNavigations only loads the profile image and greeting. getRecentData then starts the
        // dashboard request, and its reply populates the sections.
        showNavigations();
        getRecentData();
    }

    /**
     * Requests both course lists for client_user_id. It is called from onResume on every return to
     * the screen and from getRecentData for role "1.0", so each response clears the lists first to
     * keep old entries from stacking. With no network it only shows a toast.
     */
    private void callRecentCourseListApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // A fresh client and service are built here rather than reusing the field set in init.
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(mContext);
            Call<RecentCourseResponse> recentCourseResponseCall = apiService.getRecentCourses(client_user_id);
            recentCourseResponseCall.enqueue(new Callback<RecentCourseResponse>() {
                @Override
                public void onResponse(Call<RecentCourseResponse> call, Response<RecentCourseResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if(list.size()>0){
                            list.clear();
                        }
                        // Adds placeholder padding. With 3 assigned courses the list becomes
                        // [empty, c1, c2, c3, empty], size 5; onItemClick treats positions 1 to 3
                        // as courses and 4 as the list-opening entry.
                        list.add(new AssignedCourse());
                        list.addAll(response.body().getResult().getAssignedCourses());
                        list.add(new AssignedCourse());
                        if(subscribeList.size()>0){
                            subscribeList.clear();
                        }
                        subscribeList.addAll(response.body().getResult().getSubscribedCourses());
                        subscribeList.add(new SubscribedCourse());
                        // More than 2 entries means at least one real course besides the two
                        // placeholders; otherwise the row is hidden. For example, zero assigned
                        // courses gives size 2, so rvCourseList goes GONE.
                        if (list.size() > 2) {
                            setAssignedCourse(list);
                        } else {
                            rvCourseList.setVisibility(View.GONE);
                        }
                        // A size above 1 means at least one subscribed course besides the trailing
                        // placeholder. With none, both the heading and the list are hidden.
                        if(subscribeList.size()>1){
                            setSubscribedCourse(subscribeList);
                        }else{
                            tvMyCourse.setVisibility(View.GONE);
                            rvSubscribedCourseList.setVisibility(View.GONE);
                        }


                    } else {
                        // Reached on a non-success status or an empty body.
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<RecentCourseResponse> call, Throwable t) {
                    // Network or parsing failures only log the trace and show the generic failure
                    // text; the lists keep their previous contents.
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Each call builds a new adapter over the same list object, with this activity as the item
     * listener. Taps therefore reach onItemClick together with a type string supplied by the
     * adapter.
     */
    private void setAssignedCourse(ArrayList<AssignedCourse> assignedCourses) {
        rvCourseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        CourseSubscribeAdapter courseSubscribeAdapter = new CourseSubscribeAdapter(mContext, assignedCourses);
        rvCourseList.setAdapter(courseSubscribeAdapter);
        courseSubscribeAdapter.setClickListener(this);
    }

    /**
     * Same wiring for subscribed courses. onItemClick tells the two adapters apart by the type
     * "subscribed".
     */
    private void setSubscribedCourse(ArrayList<SubscribedCourse> subscribedCourses) {
        rvSubscribedCourseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        StudentCourseHorizontalListAdapter courseSubscribeAdapter = new StudentCourseHorizontalListAdapter(mContext, subscribedCourses);
        rvSubscribedCourseList.setAdapter(courseSubscribeAdapter);
        courseSubscribeAdapter.setClickListener(this);
    }

    /**
     * Shows the welcome dialog after sign-up completes. Only the OK button closes it, because
     * outside touches are disabled. Any exception while building it is printed, and the screen
     * continues without the dialog.
     */
    private void openDialog() {
        try {
            final Dialog dialog = new Dialog(this, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_msg);
            AppCompatTextView tvHeading = (AppCompatTextView) dialog.findViewById(R.id.tvHeading);
            tvHeading.setText("Welcome, Thank you for completing the sign-up process. Enjoy the learning!");
            AppCompatButton btnOk = (AppCompatButton) dialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
            dialog.setOnDismissListener(dialogInterface -> {
            });
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the dashboard payload using the cached ids, admin flag and token. A false session
     * status logs the user out through Utility.logout. Otherwise the result is split into the
     * "notice", "video" and "attendance" lists and the "admission" map, and each is rendered. A
     * failed call, or an HTTP error (no body), is ignored, leaving the sections as laid out.
     */
    public void getRecentData() {
        apiService.getRecentData(client_user_id, client_client_id, isAdmin, token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (!response.isSuccessful() || response.body() == null) return;
                if (response.body().getSession_status()) {
                    // The result arrives as an untyped Map, so each section is cast to the shape
                    // its loader expects. A missing key yields null, and that loader then fails at
                    // its first size() or get call.
                    Map result = response.body().getResult();
                    ArrayList<Map> noticeList = (ArrayList<Map>) result.get("notice");
                    ArrayList<Map> videoList = (ArrayList<Map>) result.get("video");
                    ArrayList<Map> attendanceList = (ArrayList<Map>) result.get("attendance");
                    Map admissionMap = (Map) result.get("admission");
                    loadNotice(noticeList);
                    loadVideo(videoList);
                    loadAttendance(attendanceList);
                    loadAdmission(admissionMap);
                    // Role "1.0" shows the course rows and hides the course card; other roles keep
                    // the card and hide both rows. This runs after onCreate's visibility settings,
                    // so it decides the final state.
                    if (role_role_id.equals("1.0")) {
                        callRecentCourseListApi();
                        tvMyCourse.setVisibility(View.VISIBLE);
                        rvCourseList.setVisibility(View.VISIBLE);
                        rvSubscribedCourseList.setVisibility(View.VISIBLE);
                        cvCourse.setVisibility(View.GONE);
                    } else {
                        tvMyCourse.setVisibility(View.GONE);
                        cvCourse.setVisibility(View.VISIBLE);
                        rvSubscribedCourseList.setVisibility(View.GONE);
                        rvCourseList.setVisibility(View.GONE);
                    }
                } else {
                    Utility.logout(ActivityHomePage.this, true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Inflates one notice row per entry and appends it. Rows are only added, never removed, so
     * this relies on being called once per screen creation. An empty list leaves the container at
     * its layout visibility.
     */
    public void loadNotice(ArrayList<Map> notice_list) {
        LinearLayout ll_notices = findViewById(R.id.ll_notices);
        if (notice_list.size() != 0) {
            ll_notices.setVisibility(View.VISIBLE);
            for (int i = 0; i < notice_list.size(); i++) {
                // Inflating with the container as parent but without attaching gives the row
                // layout params from ll_notices; addView then attaches it exactly once.
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_object_notice, ll_notices, false);
                addSingleNotice(notice_list.get(i), view);
                ll_notices.addView(view);
            }
        }
    }


    /**
     * Fills one notice row, with the sender's name in bold. A single recipient reads sender,
     * connector, recipient name (or the "everyone" text when the name is "Everyone"), then the
     * suffix. Two or more recipients read sender, connector, first recipient, the "and" text, a
     * count of the rest, the "others" text, then the suffix. Only the multi-recipient title is
     * clickable, and it opens the full recipient list.
     */
    public void addSingleNotice(Map notice_map, View view) {
        TextView tv_notice_text = (TextView) view.findViewById(R.id.tv_notice_text);
        TextView tv_notice_title = (TextView) view.findViewById(R.id.tv_notice_title);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        CircleImageView iv_image = (CircleImageView) view.findViewById(R.id.profile_image);

        tv_notice_title.setText(notice_map.get("first_name") + " " + notice_map.get("last_name"));
        ArrayList<Map> arrayListSentTo = (ArrayList<Map>) notice_map.get("sent_array");
        String firstName = notice_map.get("first_name") + " " + notice_map.get("last_name");
        // Only the first recipient is read. An empty sent_array throws here, before any branch
        // runs.
        String name2 = String.valueOf(arrayListSentTo.get(0).get("name")).trim();
        String msg_to_notice = getActivityText("to_notice");
        String msg_and = getActivityText("and");
        String msg_others = getActivityText("others");
        String msg_notice_everyone = getActivityText("notice_everyone");
        String msg_notice_sent_to = getActivityText("notice_sent_to");

        // Both fonts are created from assets separately for every notice row.
        Typeface bold = Typeface.createFromAsset(getAssets(), "font/montserrat_semibold.ttf");
        Typeface normal = Typeface.createFromAsset(getAssets(), "font/montserrat_regular.ttf");
        final int size = arrayListSentTo.size();

        if (size == 1) {
            SpannableStringBuilder spannable;
            if (name2.equalsIgnoreCase("Everyone")) {
                spannable = new SpannableStringBuilder(firstName + msg_to_notice + msg_notice_everyone + msg_notice_sent_to);
            } else {
                spannable = new SpannableStringBuilder(firstName + msg_to_notice + name2 + msg_notice_sent_to);
            }

            // Span offsets follow the order of concatenation. With a sender of 8 characters and a
            // connector of 4, the spans are bold 0 to 8, normal 9 to 12, bold from 12 up to the
            // start of the suffix, and normal over the suffix.
            spannable.setSpan(new CustomTypefaceSpan("", bold), 0, firstName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("", normal), firstName.length() + 1, firstName.length() + msg_to_notice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("", bold), firstName.length() + msg_to_notice.length(), spannable.length() - msg_notice_sent_to.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("", normal), spannable.length() - msg_notice_sent_to.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_notice_title.setText(spannable);
        } else if (size >= 2) {
            // The number shown is the recipient count minus the one named. For example, 4
            // recipients show the first name followed by the number 3 before the "others" text.
            SpannableStringBuilder spannable = new SpannableStringBuilder(firstName + msg_to_notice + name2 + msg_and + (arrayListSentTo.size() - 1) + msg_others + msg_notice_sent_to);
            spannable.setSpan(new CustomTypefaceSpan("", bold), 0, firstName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("", normal), firstName.length() + 1, firstName.length() + msg_to_notice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Offsets walk along the concatenated pieces. The bold segment that starts after
            // msg_and covers both the digit count and the "others" text, up to the suffix.
            spannable.setSpan(new CustomTypefaceSpan("", bold), firstName.length() + msg_to_notice.length(), firstName.length() + msg_to_notice.length() + name2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("", normal), firstName.length() + msg_to_notice.length() + name2.length(), firstName.length() + msg_to_notice.length() + name2.length() + msg_and.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("", bold), firstName.length() + msg_to_notice.length() + name2.length() + msg_and.length(), spannable.length() - msg_notice_sent_to.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new CustomTypefaceSpan("", normal), spannable.length() - msg_notice_sent_to.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_notice_title.setText(spannable);
            tv_notice_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent(ActivityHomePage.this, ActivityNoticeSentTo.class);
                    // The ArrayList goes through the Serializable overload of putExtra, so its
                    // maps must be serializable for the launch to succeed.
                    in.putExtra("arrayListSentTo", arrayListSentTo);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                }
            });
        }

        // time_of_notice is expected as a numeric string. It is parsed to a long and formatted by
        // Utility.getDateCurrentTimeZone; a non-numeric value throws NumberFormatException.
        long timeOfNotice = Long.parseLong((String) notice_map.get("time_of_notice"));
        tv_notice_text.setText((String) notice_map.get("notice_text"));
        tv_notice_text.setEnabled(false);
        tv_notice_text.setEnabled(true);
        tv_date.setText(Utility.getDateCurrentTimeZone(timeOfNotice));
        // NO_CACHE makes Picasso skip the disk cache and load over the network. Both the
        // placeholder and the error image fall back to profile_male.
        PicassoProvider.get().load((String) notice_map.get("profile_image")).placeholder(R.drawable.profile_male).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.profile_male).into(iv_image);
    }

    /**
     * Video rows need a key for the YouTube thumbnail views, so the credentials are requested
     * first and the rows are built only inside that callback. An empty list sends no request, and
     * a failed request leaves the section unchanged.
     */
    public void loadVideo(ArrayList<Map> arrayListVideo) {
        LinearLayout ll_videos = findViewById(R.id.ll_videos);
        if (arrayListVideo.size() != 0) {
            apiService.getGCPCredentials().enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    if (!response.isSuccessful() || response.body() == null) return;
                    // The "key" field of the credentials result is handed to each thumbnail view
                    // as its developer key.
                    String key = (String) response.body().getResult().get("key");
                    ll_videos.setVisibility(View.VISIBLE);
                    for (int i = 0; i < arrayListVideo.size(); i++) {
                        // Rows are inflated from the application context, with the container as
                        // parent but not attached until addView below.
                        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_object_video, ll_videos, false);
                        TextView tv_video_title = (TextView) view.findViewById(R.id.tv_video_title);
                        LinearLayout ll_object = (LinearLayout) view.findViewById(R.id.ll_object);
                        YouTubeThumbnailView thumbnail_image_view = (YouTubeThumbnailView) view.findViewById(R.id.video_thumbnail_image_view);

                        Map map = arrayListVideo.get(i);
                        String video_link = (String) map.get("video_link");
                        String video_name = (String) map.get("video_name");
                        // video_id arrives as a Double, so the string carries a decimal part; an
                        // id of 42 becomes "42.0".
                        String video_id = String.valueOf((Double) map.get("video_id"));
                        tv_video_title.setText(video_name);
                        showVideo(key, video_link, ll_object, thumbnail_image_view, video_id);

                        ll_videos.addView(view);
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {

                }
            });
        }
    }


    /**
     * Fetches every stored video and passes the list to fetchVideoDetails, which looks up
     * titles and thumbnails. A failed call does nothing.
     */
    public void getAllVideos() {
        apiService.getAllVideos().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (!response.isSuccessful() || response.body() == null) return;
                fetchVideoDetails("", response.body().getResult());
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Queries the YouTube API once per video for its snippet. From each reply it builds a map
     * holding the title, the medium thumbnail URL and the video_id. Each callback keeps its own
     * index in finalI, and the callback for the last index calls updateAllVideoDetails with the
     * maps collected so far. Videos whose reply has no items, and failed calls, add nothing.
     */
    public void fetchVideoDetails(String key, ArrayList<Map> arrayList) {
        ArrayList<Map> arrayListMap = new ArrayList<>();
        ApiService apiService = retroClient.getYouTubeApiService();
        for (int i = 0; i < arrayList.size(); i++) {
            int finalI = i;
            apiService.getDetailOfVideo(key, "snippet", (String) arrayList.get(i).get("video_link")).enqueue(new Callback<ResponseYouTubeDetails>() {
                @Override
                public void onResponse(Call<ResponseYouTubeDetails> call, Response<ResponseYouTubeDetails> response) {
                    if (!response.isSuccessful() || response.body() == null) return;
                    ArrayList<Map> arrayListItems = response.body().getItems();
                    if (arrayListItems.size() != 0) {
                        // The path is snippet, then thumbnails, then medium, then url; only the
                        // first item of each reply is used.
                        Map snippet = (Map) arrayListItems.get(0).get("snippet");
                        String video_name = (String) snippet.get("title");
                        Map thumbnails = (Map) snippet.get("thumbnails");
                        Map medium = (Map) thumbnails.get("medium");
                        String url = (String) medium.get("url");
                        Map map = new HashMap<>();
                        map.put("video_name", video_name);
                        map.put("video_thumbnail", url);
                        map.put("video_id", String.valueOf((Double) arrayList.get(finalI).get("video_id")));
                        arrayListMap.add(map);
                    }
                    if (finalI == arrayList.size() - 1) {
                        updateAllVideoDetails(arrayListMap);
                    }
                }

                @Override
                public void onFailure(Call<ResponseYouTubeDetails> call, Throwable t) {
                }
            });
        }
    }


    /**
     * Shows the collected list as a toast, serializes it to JSON with Gson and posts it through
     * addVideoDetails. Success shows "DONE"; failure is ignored.
     */
    public void updateAllVideoDetails(ArrayList<Map> arrayListMap) {
        Toast.makeText(this, arrayListMap.toString(), Toast.LENGTH_SHORT).show();
        String allVideos = new Gson().toJson(arrayListMap);
        apiService.addVideoDetails(allVideos).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                Toast.makeText(getApplicationContext(), "DONE", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Initializes the thumbnail view with the given key, loads the thumbnail for video_link, and
     * releases the loader once the image has loaded, since a loader holds its resources until
     * released. A tap on the row opens ActivityBBBStream with a player URL made by appending
     * video_link to a fixed base. Init and load errors are ignored, leaving that view without a
     * thumbnail.
     */
    public void showVideo(String youTubeTeacherDeveloperKey, String video_link, LinearLayout ll_object, YouTubeThumbnailView video_thumbnail_image_view, String video_id) {
        video_thumbnail_image_view.initialize(youTubeTeacherDeveloperKey, new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                youTubeThumbnailLoader.setVideo(video_link);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        youTubeThumbnailLoader.release();
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {

                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
            }
        });

        ll_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(ActivityHomePage.this, ActivityBBBStream.class);
                in.putExtra("serverUrl", "http://video.example/videoplayer/" + video_link);
                startActivity(in);
            }
        });
    }

    /**
     * Hides the section for an empty list. Otherwise it adds one row per batch, showing the batch
     * name and image, and a tap opens ActivityAttendance for that batch.
     */
    public void loadAttendance(ArrayList<Map> attendanceList) {
        LinearLayout ll_attendance = findViewById(R.id.ll_attendance);
        if (attendanceList.size() == 0) {
            ll_attendance.setVisibility(View.GONE);
        } else {
            ll_attendance.setVisibility(View.VISIBLE);
            LinearLayout ll_recent_attendance = findViewById(R.id.ll_recent_attendance);
            for (int i = 0; i < attendanceList.size(); i++) {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.recent_attendance_object, ll_recent_attendance, false);
                LinearLayout ll_batch = (LinearLayout) view.findViewById(R.id.ll_batch);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                CircleImageView profile_image = (CircleImageView) view.findViewById(R.id.profile_image);
                Map map_attendance_batch = attendanceList.get(i);
                tv_name.setText((String) map_attendance_batch.get("batch_name"));
                PicassoProvider.get().load((String) map_attendance_batch.get("profile_image")).placeholder(R.drawable.profile_male).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.profile_male).into(profile_image);
                ll_batch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in = new Intent(getApplicationContext(), ActivityAttendance.class);
                        in.putExtra("batch_name", (String) map_attendance_batch.get("batch_name"));
                        // client_batch_id is converted with toString, so the extra carries
                        // whatever string form the parsed value has; it throws if the key is
                        // missing.
                        in.putExtra("client_batch_id", map_attendance_batch.get("client_batch_id").toString());
                        startActivity(in);

                    }
                });
                ll_recent_attendance.addView(view);
            }
        }
    }

    /**
     * Reads the active and pending counts for students, teachers and admins, and draws a two-part
     * bar for each. The values are unboxed as double, so a missing key throws
     * NullPointerException.
     */
    public void loadAdmission(Map admission_count) {
        double active_students = (double) admission_count.get("active_students");
        double pending_students = (double) admission_count.get("pending_students");

        double active_teachers = (double) admission_count.get("active_teachers");
        double pending_teachers = (double) admission_count.get("pending_teachers");

        double active_admins = (double) admission_count.get("active_admins");
        double pending_admins = (double) admission_count.get("pending_admins");

        int green_color = getAccentColor();
        int grey_color = getResources().getColor(R.color.grey);

        BarChart bar_chart_students = (BarChart) findViewById(R.id.bar_chart_students);
        BarChart bar_chart_teachers = (BarChart) findViewById(R.id.bar_chart_teachers);
        BarChart bar_chart_admins = (BarChart) findViewById(R.id.bar_chart_admins);

        TextView tv_students_count = (TextView) findViewById(R.id.tv_students_count);
        TextView tv_teachers_count = (TextView) findViewById(R.id.tv_teachers_count);
        TextView tv_admins_count = (TextView) findViewById(R.id.tv_admins_count);

        // Each double is truncated to int before adding; 12.0 active and 3.0 pending give a total
        // of 15.
        setAttributesToBar(1, (int) active_students + (int) pending_students, (int) (active_students), green_color, (int) pending_students, grey_color, bar_chart_students, tv_students_count);
        setAttributesToBar(2, (int) active_teachers + (int) pending_teachers, (int) (active_teachers), green_color, (int) pending_teachers, grey_color, bar_chart_teachers, tv_teachers_count);
        setAttributesToBar(3, (int) active_admins + (int) pending_admins, (int) (active_admins), green_color, (int) pending_admins, grey_color, bar_chart_admins, tv_admins_count);
    }

    /**
     * Sets the bar maximum to the total so the active and pending segments share one scale, and
     * writes the total into the count label. It then adds an active segment in the given colour
     * and a pending segment in the second colour, each labelled with its own count. For example, a
     * total of 15 with 12 active and 3 pending gives segments 12 and 3 under a maximum of 15.
     */
    public void setAttributesToBar(int barNumber, int totalCount, int activeCount, int activeColor, int pendingCount, int pendingColor, BarChart barchart, TextView tv_count) {
        barchart.setBarMaxValue(totalCount);
        tv_count.setText(String.valueOf(totalCount));

        BarChartModel barModelActive = new BarChartModel();
        barModelActive.setBarValue(activeCount);
        barModelActive.setBarColor(activeColor);
        barModelActive.setBarTag("active");
        barModelActive.setBarText(String.valueOf(activeCount));

        BarChartModel barModelPending = new BarChartModel();
        barModelPending.setBarValue(pendingCount);
        barModelPending.setBarColor(pendingColor);
        barModelPending.setBarTag("inactive");
        barModelPending.setBarText(String.valueOf(pendingCount));

        List<BarChartModel> arrayListBarChartModel = new ArrayList<>();
        arrayListBarChartModel.add(barModelActive);
        arrayListBarChartModel.add(barModelPending);
        barchart.addBar(arrayListBarChartModel);
    }

    /**
     * Picks the greeting by the device's hour of day. Hours 0 to 3 show "hi" plus the early
     * message, 4 to 11 morning, 12 to 15 afternoon, and 16 to 23 evening. At 13:30 the hour is 13,
     * which gives the afternoon text, a line break and the first name. tv_greetings_message must
     * already be assigned.
     */
    public void setGreetings() {
        Calendar rightNow = Calendar.getInstance();
        int hour24hrs = rightNow.get(Calendar.HOUR_OF_DAY);

        if (hour24hrs >= 0 && hour24hrs < 4) {
            tv_greetings_message.setText(getActivityText("hi") + first_name + ",\n" + getActivityText("too_early_today"));

        } else if (hour24hrs >= 4 && hour24hrs < 12) {
            tv_greetings_message.setText(getActivityText("good_morning") + "\n" + first_name + getActivityText("dot"));

        } else if (hour24hrs >= 12 && hour24hrs < 16) {
            tv_greetings_message.setText(getActivityText("good_afternoon") + "\n" + first_name + getActivityText("dot"));
        } else if (hour24hrs >= 16 && hour24hrs < 24) {

            tv_greetings_message.setText(getActivityText("good_evening") + "\n" + first_name + getActivityText("dot"));
        }
    }

    public void showNavigations() {
        loadProfileImage();
    }

    /**
     * Refreshes the profile image, the greeting and the course lists each time the screen returns
     * to the foreground, so preference changes saved elsewhere show up. On first launch this
     * follows onCreate, so loadProfileImage runs twice.
     */
    @Override
    protected void onResume() {
        loadProfileImage();
        callRecentCourseListApi();
        super.onResume();
    }

    /**
     * Re-reads the image path and first name from preferences, then updates the greeting. Image
     * loading errors are printed and leave the current picture in place.
     */
    public void loadProfileImage() {
        sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        profile_image = sharedPreferences.getString("profile_image", "profile_image");
        first_name = sharedPreferences.getString("first_name", "first_name");
        setGreetings();

        try {
            if (!profile_image.equalsIgnoreCase("")) {
                PicassoProvider.get().load(profile_image).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(iv_profile);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        doubleBackPress();
    }

    /**
     * Two presses within 2000 ms leave the app. The first press sets the flag, shows a hint toast
     * and schedules the reset. The second runs the default back handling, finishes, and starts the
     * launcher home in a new task. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms only
     * show the toast again.
     */
    public void doubleBackPress() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getActivityText("info_double_click_back"), Toast.LENGTH_SHORT).show();

        // A Handler created without a looper binds to the calling thread's looper, here the main
        // thread, so the reset runs on the UI thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Routes each registered view id to its screen. The fees, analysis, video and go-live cases
     * branch on role "1.0". Go-live first checks three permissions and requests them if any is
     * missing, and onRequestPermissionsResult resumes the launch; invite does the same for the
     * contacts permission. Ids not listed do nothing.
     */
    @Override
    public void onClick(View view) {
        Intent in;
        switch (view.getId()) {
            case R.id.cv_fees:
                if (role_role_id.equalsIgnoreCase("1.0")) {
                    in = new Intent(this, ActivityStudentFees.class);
                    in.putExtra("fromWhere", "student");
                    startActivity(in);
                } else {
                    in = new Intent(this, ActivityFeesAdmin.class);
                    startActivity(in);
                }
                break;
            case R.id.cvConference:
                startActivity(new Intent(this, ActivityBrowser.class));
                break;
            case R.id.tv_notifications:
                startActivity(new Intent(this, ActivityAllNotifications.class));
                break;
            case R.id.tv_invite:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, ActivityInvite.class));
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 556);
                }
                break;
            case R.id.tv_notice_board_menu:
                startActivity(new Intent(this, ActivityBottomNavigationHamburger.class));
                break;
            case R.id.cv_admission:
                in = new Intent(this, ActivityAdmission.class);
                startActivity(in);
                break;
            case R.id.cv_notice:
                in = new Intent(this, ActivityNoticeBoard.class);
                startActivity(in);
                break;
            case R.id.cv_attendance:
                in = new Intent(this, ActivityAttendanceBatchList.class);
                startActivity(in);
                break;
            case R.id.cv_offline_assignments:
                in = new Intent(this, ActivityOfflineAssignment.class);
                startActivity(in);
                break;
            case R.id.cv_attachments:
                in = new Intent(this, ActivitySentAttachments.class);
                startActivity(in);
                break;
            case R.id.cv_study_bin:
                in = new Intent(this, ActivityStudyBin.class);
                in.putExtra("folder_id", "homepage");
                startActivity(in);
                break;
            case R.id.cv_crm:
                in = new Intent(this, ActivityCRMDetails.class);
                startActivity(in);
                break;
            case R.id.cv_sent_assignment:
                in = new Intent(this, ActivityMyAssignments.class);
                startActivity(in);
                break;
            case R.id.cv_saved_assignment:
                in = new Intent(this, ActivityAllSavedDrafts.class);
                startActivity(in);
                break;
            case R.id.cv_analysis:
                if (role_role_id.equals("1.0")) {
                    in = new Intent(this, ActivityIndividualStudentAnalysis.class);
                    in.putExtra("fromWhere", "student");
                    startActivity(in);
                } else {
                    in = new Intent(this, ActivityAnalysis.class);
                    startActivity(in);
                }
                break;
            case R.id.cv_assignment:
                in = new Intent(this, ActivityStudentHomework.class);
                startActivity(in);
                break;
            case R.id.cv_students_corner:
                in = new Intent(this, ActivityStudentsCorner.class);
                startActivity(in);
                break;
            case R.id.cv_video:
                if (role_role_id.equals("1.0")) {
                    in = new Intent(this, ActivityVideoStudent.class);
                    in.putExtra("fromWhere", "video");
                    startActivity(in);
                } else {
                    in = new Intent(this, ActivityVideoTeacher.class);
                    startActivity(in);
                }
                break;
            case R.id.cv_go_live:
                // Without all three permissions, the request is made instead and nothing starts
                // here; the grant callback starts the stream.
                if (checkPermissions()) {
                    if (role_role_id.equals("1.0")) {
                        in = new Intent(this, ActivityLive.class);
                        in.putExtra("fromWhere", "student");
                        startActivity(in);
                    } else {
                        in = new Intent(this, ActivityLive.class);
                        in.putExtra("fromWhere", "teacher");
                        startActivity(in);
                    }
                } else {
                    requestPermissions();
                }

                break;
            // Re-reads every session value, now with empty-string defaults, and builds the map
            // ActivityUserProfile receives. The ids are parsed with Double.parseDouble, so a
            // missing preference gives an empty string and throws NumberFormatException. For
            // example, client_user_id "17" becomes 17.0.
            case R.id.ll_open_profile:
                in = new Intent(this, ActivityUserProfile.class);
                String gender;
                String birthday;
                String email;
                String address;
                String user_id;
                String mobile;
                String user_user_id;
                String pin;
                String white_list_id;
                String parent_name;
                String parent_contact_number;

                Map map = new HashMap<>();
                // These assignments overwrite the fields and the static ids for the whole screen,
                // replacing init's key-name defaults with empty strings where preferences are
                // missing.
                first_name = sharedPreferences.getString("first_name", "");
                last_name = sharedPreferences.getString("last_name", "");
                isAdmin = sharedPreferences.getString("isAdmin", "");
                isTeacher = sharedPreferences.getString("isTeacher", "");
                isParent = sharedPreferences.getString("isParent", "");
                username = sharedPreferences.getString("username", "");
                role_role_id = sharedPreferences.getString("role_role_id", "");
                client_user_id = sharedPreferences.getString("client_user_id", "");
                client_client_id = sharedPreferences.getString("client_client_id", "");
                profile_image = sharedPreferences.getString("profile_image", "");
                token = sharedPreferences.getString("token", "");
                gender = sharedPreferences.getString("gender", "");
                birthday = sharedPreferences.getString("birthdate", "");
                email = sharedPreferences.getString("email", "");
                address = sharedPreferences.getString("address", "");
                user_id = sharedPreferences.getString("user_id", "");
                mobile = sharedPreferences.getString("contact", "");
                user_user_id = sharedPreferences.getString("user_user_id", "");
                pin = sharedPreferences.getString("pin", "");
                white_list_id = sharedPreferences.getString("white_list_id", "");
                parent_name = sharedPreferences.getString("parent_name", "");
                parent_contact_number = sharedPreferences.getString("parent_contact", "");


                map.put("first_name", first_name);
                map.put("last_name", last_name);
                map.put("profile_image", profile_image);
                map.put("contact", mobile);
                map.put("gender", gender);
                map.put("email", email);
                map.put("address", address);
                map.put("birthday", birthday);
                map.put("username", username);
                map.put("role_id", role_role_id);

                map.put("client_client_id", Double.parseDouble(client_client_id));
                map.put("client_user_id", Double.parseDouble(client_user_id));
                map.put("user_id", Double.parseDouble(user_id));
                map.put("user_user_id", Double.parseDouble(user_user_id));
                map.put("white_list_id", Double.parseDouble(white_list_id));
                in.putExtra("fromWhere", "user");
                // The HashMap is cast to Serializable so putExtra picks the Serializable overload.
                in.putExtra("user_map", (Serializable) map);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);

                break;

            case R.id.tv_upload_a_video:
                in = new Intent(this, ActivityUploadVideo.class);
                in.putExtra("fromWhere", "ActivityHomePage");
                startActivity(in);
                break;
            case R.id.tv_write_a_post:
                writeAPost();
                break;

            case R.id.tv_go_live_button:
                in = new Intent(this, ActivityLive.class);
                in.putExtra("fromWhere", "liveclasses");
                startActivity(in);
                break;

            case R.id.tv_create_homework:
                in = new Intent(this, ActivityHomeWorkCreator.class);
                in.putExtra("fromWhere", "homepage");
                startActivity(in);
                break;

            case R.id.tv_create_homework1:
                in = new Intent(this, ActivityAssignmentCreator.class);
                startActivity(in);
                break;

            case R.id.tv_add_user:
                in = new Intent(this, ActivityAddUser.class);
                in.putExtra("fromWhere", "admission");
                in.putExtra("fromHomepage", "true");
                startActivity(in);
                break;

            case R.id.tv_add_batch:
                in = new Intent(this, ActivityAddBatch.class);
                in.putExtra("fromWhere", "admission");
                in.putExtra("fromHomepage", "true");
                startActivity(in);
                break;
        }
    }

    /**
     * True only when the storage write, camera and microphone permissions are all granted; any one
     * missing returns false.
     */
    private boolean checkPermissions() {
        int storage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audio = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return storage == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED && audio == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // Request code 555 is the value onRequestPermissionsResult checks, so changing one
        // requires changing the other.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 555);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 556 is the invite entry's contacts permission; 555 is go-live's three.
        if (requestCode == 556) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, ActivityInvite.class));
            }
        }
        if (requestCode == 555) {
            if (grantResults.length > 0) {
                // Results follow the order of the requested array: storage, camera, then audio.
                boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean audioAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                // When all three are granted, the stream starts with the same role choice as the
                // go-live card.
                if (storageAccepted && cameraAccepted && audioAccepted) {

                    if (role_role_id.equals("1.0")) {
                        Intent in = new Intent(this, ActivityLive.class);
                        in.putExtra("fromWhere", "student");
                        startActivity(in);
                    } else {
                        Intent in = new Intent(this, ActivityLive.class);
                        in.putExtra("fromWhere", "teacher");
                        startActivity(in);
                    }

                } else {
                    // Permission Denied

                    if (Build.VERSION.SDK_INT >= 23) {
                        // When the system permits a rationale for the camera, a dialog explains,
                        // and OK requests all three again. Otherwise nothing more happens here.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            showMessageOKCancel("You need to allow access to both the permissions", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 555);
                                    }
                                }
                            });
                            return;
                        }
                    }
                }
            } else {
                // Reached when grantResults is empty, which happens when the request is
                // interrupted before the user answers.
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Cancel has no listener and only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Builds and shows the post dialog. The send control appears only once the trimmed text is
     * non-empty, and ticking the SMS box reveals the character and SMS counts. Send passes the
     * trimmed text and the box state to sendNotice.
     */
    public void writeAPost() {
        alert = new AlertDialog.Builder(this).create();
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        LinearLayout postLayout = new LinearLayout(this);
        postLayout.setOrientation(LinearLayout.VERTICAL);
        View postView = LayoutInflater.from(this).inflate(R.layout.card_view_write_a_post, postLayout, false);
        postLayout.addView(postView);

        // Also refreshes role_role_id and the static client_user_id from preferences, overwriting
        // the values cached by init.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        String profile_image = sharedPreferences.getString("profile_image", "profile_image");

        CircleImageView iv_image = postView.findViewById(R.id.profile_image);
        final CheckBox cb_sms = postView.findViewById(R.id.cb_sms);

        // A user without a picture has "" here, which Picasso refuses; null shows the placeholder.
        PicassoProvider.get().load(profile_image.isEmpty() ? null : profile_image)
                .placeholder(R.drawable.profile_male)
                .error(R.drawable.profile_male).into(iv_image);
        final EditTextCustomClass et_your_post = (EditTextCustomClass) postView.findViewById(R.id.et_your_post);
        et_your_post.setHint(getActivityText("write_a_post"));

        final TextView tv_et_your_post_hint = (TextView) postView.findViewById(R.id.tv_et_your_post_hint);
        tv_et_your_post_hint.setText(getActivityText("your_post"));

        TextView tv_create_post = (TextView) postView.findViewById(R.id.tv_create_post);
        tv_create_post.setText(getActivityText("create_post"));

        final TextView tv_send_notice = postView.findViewById(R.id.tv_send_notice);
        tv_send_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNotice(et_your_post.getText().toString().trim(), cb_sms);
            }
        });

        final TextView tv_sms_count = postView.findViewById(R.id.tv_sms_count);
        final TextView tv_character_count = postView.findViewById(R.id.tv_character_count);
        final LinearLayout ll_character_count = postView.findViewById(R.id.ll_character_count);
        cb_sms.setText(getActivityText("also_send_sms"));
        tv_character_count.setText(getActivityText("characters") + "0");
        tv_sms_count.setText(getActivityText("sms_count") + "0");

        tv_send_notice.setText(getActivityText("send"));

        ImageView iv_close = postView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        // Installs the floating hint behaviour on the post field, so the label's colour tracks
        // focus and error state.
        setEditTextHintAspects(et_your_post, getActivityText("write_a_post"), tv_et_your_post_hint);

        cb_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_character_count.setVisibility(View.VISIBLE);
                } else {
                    ll_character_count.setVisibility(View.GONE);
                }
            }
        });

        et_your_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts use trimmed text, so leading and trailing spaces are not counted and
                // whitespace-only input hides the send control.
                if (s.toString().trim().length() > 0) {
                    tv_send_notice.setVisibility(View.VISIBLE);
                    tv_character_count.setText(getActivityText("characters") + s.toString().trim().length());
                    // The SMS count is the trimmed length divided by 161, plus one. For example,
                    // 160 characters give 1, 161 give 2, and 322 give 3.
                    tv_sms_count.setText(getActivityText("sms_count") + ((s.toString().trim().length() / 161) + 1));
                } else {
                    tv_send_notice.setVisibility(View.GONE);
                    tv_character_count.setText(getActivityText("characters") + "0");
                    tv_sms_count.setText(getActivityText("sms_count") + "0");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alert.setView(postLayout);
        alert.show();
    }

    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");

                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }

                    if (TextUtils.isEmpty(editText.getText())) {
                        // INVISIBLE rather than GONE keeps the label's space, so the layout does
                        // not shift when focus changes.
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Opens ActivityAddUser in notice mode to pick recipients. It passes the message and the SMS
     * choice as the strings "true" or "false", and leaves the post dialog open.
     */
    public void sendNotice(String text, CheckBox cb_sms) {
        Intent in = new Intent(this, ActivityAddUser.class);
        in.putExtra("fromWhere", "notice");
        in.putExtra("fromHomepage", "true");
        if (cb_sms.isChecked()) {
            in.putExtra("sendSMS", "true");
        } else {
            in.putExtra("sendSMS", "false");
        }

        in.putExtra("notice_message", text);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }


    /**
     * Bound through ButterKnife rather than the shared onClick switch. Role "1.0" opens the
     * student course list; every other role opens course creation.
     */
    @OnClick(R.id.cv_course)
    public void onClick() {
        if (role_role_id.equals("1.0")) {
            Intent in = new Intent(this, ActivityStudentCourseList.class);
            in.putExtra("fromWhere", "student");
            startActivity(in);
        } else {
            startActivity(new Intent(this, ActivityCreateCourse.class));
        }
    }

    /**
     * position comes from the adapters over the padded lists. For subscribed courses, every
     * position before the trailing placeholder opens that course and the placeholder opens the
     * full list. For assigned courses, position 0 is ignored, inner positions open course detail
     * and the last opens the full list. For example, 2 subscribed courses give size 3, so
     * positions 0 and 1 open courses and 2 opens the list.
     */
    @Override
    public void onItemClick(int position, String type) {
        Intent in;
        if (type.equalsIgnoreCase("subscribed")) {
            if (position < subscribeList.size() - 1) {
                in = new Intent(mContext, ActivityPurchasedCourse.class);
                // The course id is sent as a string built with String.valueOf from whatever
                // getCourseId returns.
                in.putExtra("course_id", String.valueOf(subscribeList.get(position).getCourseId()));
                in.putExtra("type", type);
                startActivity(in);
            } else if (position == subscribeList.size() - 1) {
                in = new Intent(this, ActivityStudentCourseList.class);
                in.putExtra("fromWhere", "student");
                in.putExtra("type", type);
                startActivity(in);
            }
        } else {
            if (position > 0 && position < list.size() - 1) {
                in = new Intent(mContext, ActivityStudentCourseDetail.class);
                in.putExtra("course_id", String.valueOf(list.get(position).getCourseId()));
                in.putExtra("type", type);
                startActivity(in);
            } else if (position == list.size() - 1) {
                in = new Intent(this, ActivityStudentCourseList.class);
                in.putExtra("fromWhere", "student");
                in.putExtra("type", type);
                startActivity(in);
            }
        }

    }
}
