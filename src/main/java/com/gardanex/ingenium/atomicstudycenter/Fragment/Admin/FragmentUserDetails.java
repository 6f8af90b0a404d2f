/*
 * Shows one user's profile as either a read-only details pane or a batch pane, chosen by the
 * "name" argument. onCreateView calls init, which binds the views, reads the arguments and saved
 * preferences, and then fills the chosen pane: setUserDetails with setInfo and getDate for
 * details, or setBatches for batches. Batch editing keeps two shared lists, selected_batch_list
 * and unselected_batch_list. The row click handlers in addSelectedBatches and addUnselectedBatches
 * move maps between them, and changeBatch sends both to the server before reloading through
 * setBatches. onClick also handles editing, deleting and logging out the user, and choosing an app
 * language through showLanguageDialogue and addLanguage, which saves it to preferences and
 * restarts the app.
 */
package com.gardanex.ingenium.atomicstudycenter.Fragment.Admin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityEditUserProfile;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterAdmissionBatchList;
import com.gardanex.ingenium.atomicstudycenter.Fragment.BaseFragment;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.Service.AnalyticsApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The buttons and labels registered in init all land in the single onClick switch on view id.
 * Batch and language rows use their own anonymous listeners instead.
 */
public class FragmentUserDetails extends BaseFragment implements View.OnClickListener {
    LinearLayout ll_details;
    RecyclerView rv_batches;
    TabLayout tabhost;
    Button button_change_batch, button_logout, button_app_language;
    ScrollView sv_selected_batches;
    ImageView iv_edit_user, iv_delete_user;
    /**
     * client_user_id is the viewed user's id, taken from user_map. client_client_id, role_role_id
     * and token come from the "Mydata" preferences.
     */
    String client_user_id, client_client_id, role_role_id, token, name;
    NestedScrollView nsv_details;
    View selected_language_view;
    TextView tv_first_name, tv_last_name, tv_mobile_number, tv_last_name_title, tv_first_name_title, tv_mobile_number_title;
    TextView tv_email, tv_email_title, tv_username, tv_date_of_birth, tv_username_title, tv_date_of_birth_title, tv_address_title, tv_address, tv_gender_title, tv_gender;
    TextView tv_parent_name, tv_parent_name_title, tv_parent_mobile_number, tv_parent_mobile_number_title;
    TextView tv_selected, tv_unselected, tv_done_batches, tv_cancel_batches;
    ProgressBar progress_bar;
    /**
     * These are the two sides of the batch editor. They stay null until a batch load succeeds, so
     * the editor, count and change methods all rely on setBatches having produced a result first.
     */
    ArrayList<Map> selected_batch_list, unselected_batch_list;
    /**
     * init replaces this empty map with the "user_map" argument. Numeric ids in it are read as
     * Double.
     */
    Map user_map = new HashMap();
    int selectedTab = 0;
    CardView cv_select_batches;
    ProgressDialog progressDialog;
    /**
     * selected_language_id holds the language picked in an open language dialog until Next saves
     * it. fromWhere equal to "user", ignoring case, shows logout and language and hides change
     * batch and delete; any other value shows change batch instead of logout and language.
     */
    String selected_language_id, fromWhere;
    RetroClient retroClient = new RetroClient();
    /**
     * Built from retroClient in init. The delete request builds its own service from the same
     * client.
     */
    ApiService apiService;
    //Tracker
    Tracker mTracker;

    public FragmentUserDetails() {
    }

    View view;

    /**
     * Must run before any other method, because it assigns every view field and the values the
     * requests use. The arguments must hold a "user_map" map and non-null "name" and "fromWhere"
     * strings, or the calls on them below throw.
     */
    public void init(View view) {

        apiService = retroClient.getApiService(getContext());
        //Google analytics tracker
        AnalyticsApplication application = (AnalyticsApplication) getContext().getApplicationContext();
        // Records one screen view for each time init runs, which is on every view creation.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Profile Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        cv_select_batches = view.findViewById(R.id.cv_select_batches);
        button_change_batch = (Button) view.findViewById(R.id.button_change_batch);
        // Button and label text is looked up by key through getActivityText rather than taken from
        // string resources.
        button_change_batch.setText(getActivityText("change_batch"));
        button_change_batch.setOnClickListener(this);
        button_logout = (Button) view.findViewById(R.id.button_logout);
        button_logout.setText(getActivityText("logout"));
        button_app_language = (Button) view.findViewById(R.id.button_app_language);
        button_app_language.setText(getActivityText("app_language"));
        button_logout.setOnClickListener(this);
        button_app_language.setOnClickListener(this);
        // The tab bar belongs to the host activity's layout, not to this fragment's view, so the
        // host must contain htab_tabs.
        tabhost = (TabLayout) getActivity().findViewById(R.id.htab_tabs);
        rv_batches = view.findViewById(R.id.rv_batches);
        ll_details = view.findViewById(R.id.ll_details);
        selectedTab = tabhost.getSelectedTabPosition();
        user_map = (Map) getArguments().getSerializable("user_map");
        name = getArguments().getString("name");
        fromWhere = getArguments().getString("fromWhere");
        // A name that is neither "Details" nor "Batches" leaves both panes as the layout defines
        // them, and the check further down then loads neither.
        if (name.equalsIgnoreCase("Details")) {
            ll_details.setVisibility(View.VISIBLE);
            rv_batches.setVisibility(View.GONE);
            button_change_batch.setVisibility(View.GONE);
            cv_select_batches.setVisibility(View.GONE);
        } else if (name.equalsIgnoreCase("Batches")) {
            ll_details.setVisibility(View.GONE);
            rv_batches.setVisibility(View.VISIBLE);
            button_change_batch.setVisibility(View.VISIBLE);
            cv_select_batches.setVisibility(View.GONE);
        }
        iv_edit_user = view.findViewById(R.id.iv_edit_user);
        iv_edit_user.setOnClickListener(this);
        iv_delete_user = view.findViewById(R.id.iv_delete_user);
        iv_delete_user.setOnClickListener(this);
        // Each preference falls back to its own key name as the default, so a missing entry yields
        // that literal text; an absent token, for example, reads as "token".
        SharedPreferences sharedPref = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String myUserId = sharedPref.getString("client_user_id", "client_user_id");
        client_client_id = sharedPref.getString("client_client_id", "client_client_id");
        role_role_id = sharedPref.getString("role_role_id", "role_role_id");
        token = sharedPref.getString("token", "token");
        // The id arrives as a Double, so String.valueOf gives text such as "42.0" for 42, or
        // "null" if the key is absent. The comparison below is plain text, so it matches myUserId
        // only when the stored preference has that same form.
        client_user_id = String.valueOf((Double) user_map.get("client_user_id"));
        // Delete is hidden when the viewed user is the signed-in user or when fromWhere is "user".
        if (client_user_id.equalsIgnoreCase(myUserId) || (fromWhere.equalsIgnoreCase("user"))) {
            iv_delete_user.setVisibility(View.GONE);
        }
        // setBatches later shows change batch again only in the non-"user" case, so this choice
        // holds after every load.
        if (fromWhere.equalsIgnoreCase("user")) {
            button_change_batch.setVisibility(View.GONE);
        } else {
            button_logout.setVisibility(View.GONE);
            button_app_language.setVisibility(View.GONE);
        }
        tv_first_name = (TextView) view.findViewById(R.id.tv_first_name);
        tv_last_name = (TextView) view.findViewById(R.id.tv_last_name);
        tv_mobile_number = (TextView) view.findViewById(R.id.tv_mobile_number);
        tv_parent_name = (TextView) view.findViewById(R.id.tv_parent_name);
        tv_parent_mobile_number = (TextView) view.findViewById(R.id.tv_parent_mobile_number);
        tv_gender = (TextView) view.findViewById(R.id.tv_gender);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_date_of_birth = (TextView) view.findViewById(R.id.tv_date_of_birth);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_first_name_title = (TextView) view.findViewById(R.id.tv_first_name_title);
        tv_first_name_title.setText(getActivityText("first_name"));
        tv_last_name_title = (TextView) view.findViewById(R.id.tv_last_name_title);
        tv_last_name_title.setText(getActivityText("last_name"));
        tv_mobile_number_title = (TextView) view.findViewById(R.id.tv_mobile_number_title);
        tv_mobile_number_title.setText(getActivityText("mobile_number"));
        tv_parent_name_title = (TextView) view.findViewById(R.id.tv_parent_name_title);
        tv_parent_name_title.setText(getActivityText("parent_name"));
        tv_parent_mobile_number_title = (TextView) view.findViewById(R.id.tv_parent_mobile_number_title);
        tv_parent_mobile_number_title.setText(getActivityText("parent_mobile_number"));
        tv_gender_title = (TextView) view.findViewById(R.id.tv_gender_title);
        tv_gender_title.setText(getActivityText("gender"));
        tv_email_title = (TextView) view.findViewById(R.id.tv_email_title);
        tv_email_title.setText(getActivityText("email"));
        tv_address_title = (TextView) view.findViewById(R.id.tv_address_title);
        tv_address_title.setText(getActivityText("address"));
        tv_date_of_birth_title = (TextView) view.findViewById(R.id.tv_date_of_birth_title);
        tv_date_of_birth_title.setText(getActivityText("date_of_birth"));
        tv_username_title = (TextView) view.findViewById(R.id.tv_username_title);
        tv_username_title.setText(getActivityText("username"));
        ll_unselected_batches = (LinearLayout) view.findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = (LinearLayout) view.findViewById(R.id.ll_selected_batches);
        tv_selected = (TextView) view.findViewById(R.id.tv_selected);
        // This is a placeholder count; changeBatchCount replaces it once batches load.
        tv_selected.setText("0" + getActivityText("selected"));
        tv_unselected = (TextView) view.findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivityText("batches"));
        tv_done_batches = (TextView) view.findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivityText("done"));
        tv_done_batches.setOnClickListener(this);
        tv_cancel_batches = (TextView) view.findViewById(R.id.tv_cancel_batches);
        tv_cancel_batches.setText(getActivityText("cancel"));
        tv_cancel_batches.setOnClickListener(this);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Only the pane chosen above is filled, so a details fragment never makes the batch
        // request.
        if (name.equalsIgnoreCase("Details")) {
            setUserDetails();
        } else if (name.equalsIgnoreCase("Batches")) {
            setBatches();
        }
        // Runs after setUserDetails, so its VISIBLE settings override any GONE that setInfo
        // applied to the four parent rows.
        setParentViews();
    }

    /**
     * Containers for the editor rows, with one inflated row per batch map. The add methods append
     * to them and never remove older rows on their own.
     */
    LinearLayout ll_unselected_batches, ll_selected_batches;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creating view corresponding to the fragment

        view = inflater.inflate(R.layout.fragment_user_details, container, false);
        // Because init runs on every view creation, rebuilding the view repeats both the analytics
        // hit and the data request.
        init(view);
        return view;
    }

    /**
     * Loads the viewed user's batches and fills both the read-only grid and the editor columns.
     * The grid and change batch button stay hidden until the reply arrives. Callers that reload
     * must first clear the editor rows and both lists, because the loops below only append.
     */
    public void setBatches() {
        progress_bar.setVisibility(View.VISIBLE);
        rv_batches.setVisibility(View.GONE);
        button_change_batch.setVisibility(View.GONE);
        apiService.getBatchInformationOfUser(client_client_id,
                client_user_id,
                token
        ).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, retrofit2.Response<SignUpAfterOtpResponse> response) {
                // response.body() is null on an HTTP error, which, like a failure, shows the failure
                // message. A false session status logs the user out.
                if (!isAdded()) return;
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                if (response.body().getSession_status()) {

                    // Both fields are assigned before any row is added. Each add calls
                    // changeBatchCount, which reads selected_batch_list, and row taps move maps
                    // between the two lists. final_batch fills the unselected side and
                    // current_batch the selected side.
                    unselected_batch_list = (ArrayList<Map>) response.body().getResult().get("final_batch");
                    selected_batch_list = (ArrayList<Map>) response.body().getResult().get("current_batch");
                    // Inside this callback the name now refers to this local list, so the adapter
                    // and the second loop below use it. The row click handlers and
                    // changeBatchCount still use the field set just above.
                    ArrayList<Map> selected_batch_list = (ArrayList<Map>) response.body().getResult().get("current_batch");
                    AdapterAdmissionBatchList adapter = new AdapterAdmissionBatchList(getContext(), selected_batch_list, new ActivityAdmission(), "user");
                    rv_batches.setAdapter(adapter);
                    // Two-column grid of the current batches.
                    rv_batches.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    progress_bar.setVisibility(View.GONE);
                    rv_batches.setVisibility(View.VISIBLE);
                    if (!fromWhere.equalsIgnoreCase("user")) {
                        button_change_batch.setVisibility(View.VISIBLE);
                    }
                    // Every final_batch entry becomes an unselected row and every current_batch
                    // entry a selected row. With three current batches, for example, the count
                    // ends as "3" followed by the selected label.
                    for (int i = 0; i < unselected_batch_list.size(); i++) {
                        addUnselectedBatches(unselected_batch_list.get(i));
                    }
                    for (int i = 0; i < selected_batch_list.size(); i++) {
                        addSelectedBatches(selected_batch_list.get(i));
                    }

                } else {
                    Utility.logout(getContext(), true);
                }

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                if (!isAdded()) return;
                progress_bar.setVisibility(View.GONE);
                Utility.showToast(getContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * Appends one tappable row for the batch to the unselected column. A tap moves the map from
     * the unselected list to the selected list, drops this row and builds a new one on the
     * selected side, so a row view is recreated on every move.
     */
    public void addUnselectedBatches(Map batch) {
        final View layout = LayoutInflater.from(getContext()).inflate(R.layout.object_select_batch, ll_unselected_batches, false);
        TextView tv_batch_name = (TextView) layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));
        ll_unselected_batches.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_batch_list.add(batch);
                // remove drops the first element equal to the map, and Map equality compares
                // contents. If two maps are equal, only one of them moves per tap.
                unselected_batch_list.remove(batch);
                ll_unselected_batches.removeView(layout);
                addSelectedBatches(batch);
            }
        });
        changeBatchCount();
    }

    /**
     * Mirrors addUnselectedBatches for the selected column: rows here are tinted, and a tap moves
     * the batch back to the unselected side.
     */
    public void addSelectedBatches(Map batch) {
        final View layout = LayoutInflater.from(getContext()).inflate(R.layout.object_select_batch, ll_selected_batches, false);
        TextView tv_batch_name = (TextView) layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));
        // Drawable.setTint needs API 21, so older devices get a flat background color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_batch_name.getBackground().setTint(getVariantThreeColor());
        } else {
            tv_batch_name.setBackgroundColor(getVariantThreeColor());
        }
        ll_selected_batches.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batches.removeView(layout);
                addUnselectedBatches(batch);
            }
        });
        changeBatchCount();
    }

    /**
     * Every tap ends in an add, and every add calls this, so the label follows the list size after
     * each move. The number and label are joined with no space, so a size of 2 shows "2"
     * immediately followed by the label text.
     */
    public void changeBatchCount() {
        tv_selected.setText(selected_batch_list.size() + getActivityText("selected"));
    }

    /**
     * role_id is a comma-separated list, and the parent rows are shown when any entry is exactly
     * "1". For example, "3,1" matches, but "3, 1" does not, because entries are not trimmed.
     */
    public void setParentViews() {
        String role = (String) user_map.get("role_id");
        String[] ar = role.split(",");
        for (String str : ar) {
            if (str.equals("1")) {
                tv_parent_name_title.setVisibility(View.VISIBLE);
                tv_parent_mobile_number_title.setVisibility(View.VISIBLE);
                tv_parent_name.setVisibility(View.VISIBLE);
                tv_parent_mobile_number.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies each profile string from user_map into its row through setInfo, which hides rows that
     * have no value.
     */
    public void setUserDetails() {
        String first_name = (String) user_map.get("first_name");
        setInfo(first_name, tv_first_name, tv_first_name_title);
        String last_name = (String) user_map.get("last_name");
        setInfo(last_name, tv_last_name, tv_last_name_title);
        String contact = (String) user_map.get("contact");
        setInfo(contact, tv_mobile_number, tv_mobile_number_title);
        String parent_name = (String) user_map.get("parent_name");
        setInfo(parent_name, tv_parent_name, tv_parent_name_title);
        String parent_contact = (String) user_map.get("parent_contact");
        setInfo(parent_contact, tv_parent_mobile_number, tv_parent_mobile_number_title);
        String gender = (String) user_map.get("gender");
        setInfo(gender, tv_gender, tv_gender_title);
        String email = (String) user_map.get("email");
        setInfo(email, tv_email, tv_email_title);
        String address = (String) user_map.get("address");
        setInfo(address, tv_address, tv_address_title);
        // The birthday is a Unix time in seconds stored as text. A non-empty value must be a whole
        // number, since Long.parseLong throws on anything else.
        String birthdate = (String) user_map.get("birthday");
        if (!TextUtils.isEmpty(birthdate)) {
            setInfo(getDate(Long.parseLong(birthdate)), tv_date_of_birth, tv_date_of_birth_title);
        } else {
            tv_date_of_birth.setVisibility(View.GONE);
            tv_date_of_birth_title.setVisibility(View.GONE);
        }
        String username = (String) user_map.get("username");
        setInfo(username, tv_username, tv_username_title);
    }

    /**
     * Either sets the value or hides both the value row and its title. Null, empty and
     * whitespace-only values are hidden. Any other value is shown as given and untrimmed, so "  x
     * " keeps its spaces.
     */
    public void setInfo(String var, TextView tv_var, TextView tv_var_title) {
        if (var != null) {
            if (!var.trim().equalsIgnoreCase("")) {
                tv_var.setText(var);
            } else {
                tv_var.setVisibility(View.GONE);
                tv_var_title.setVisibility(View.GONE);
            }
        } else {
            tv_var.setVisibility(View.GONE);
            tv_var_title.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the time as day-month-year with a two-digit day and month. Calendar.getInstance uses
     * the device's default time zone, so the same seconds value can show a different day in
     * another zone; Locale.ENGLISH does not change that.
     */
    private String getDate(long seconds) {
        // The timestamp is given in seconds
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(seconds * 1000);
        return DateFormat.format("dd-MM-yyyy", cal).toString();
    }


    @Override
    public void onClick(View view) {
        // Ids not listed in this switch are ignored.
        switch (view.getId()) {
            // Swaps the grid for the editor card. The editor rows were already built by
            // setBatches.
            case R.id.button_change_batch:
                this.cv_select_batches.setVisibility(View.VISIBLE);
                this.button_change_batch.setVisibility(View.GONE);
                this.rv_batches.setVisibility(View.GONE);
                break;
            // Asks for confirmation first. Only Yes sends the edited lists through changeBatch;
            // Cancel keeps the editor and its current choices as they are.
            case R.id.tv_done_batches:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                LinearLayout dl = new LinearLayout(getContext());

                dl.setOrientation(LinearLayout.VERTICAL);

                TextView titleView = new TextView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleView.setText(getActivityText("sure_to_change_batches"));
                titleView.setTextSize(18);
                titleView.setPadding(70, 50, 70, 0);
                titleView.setLayoutParams(params);
                dl.addView(titleView);
                builder.setView(dl);
                builder.setNegativeButton(getActivityText("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();

                    }
                });
                builder.setPositiveButton(getActivityText("yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        changeBatch();
                    }
                });
                builder.show();
                break;
            // Discards the edits by clearing the rows and both lists and then reloading from the
            // server. setBatches hides the grid and button shown here again until the reload
            // finishes.
            case R.id.tv_cancel_batches:
                this.cv_select_batches.setVisibility(View.GONE);
                this.button_change_batch.setVisibility(View.VISIBLE);
                this.rv_batches.setVisibility(View.VISIBLE);
                ll_unselected_batches.removeAllViews();
                ll_selected_batches.removeAllViews();
                selected_batch_list.clear();
                unselected_batch_list.clear();
                setBatches();
                break;
            case R.id.iv_edit_user:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Profile")
                        .setAction("Edit profile clicked")
                        .build());
                // The whole profile map goes as a Serializable extra, so everything it holds must
                // be serializable.
                Intent intent = new Intent(getContext(), ActivityEditUserProfile.class);
                intent.putExtra("user_map", (Serializable) user_map);
                intent.putExtra("fromWhere", fromWhere);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                break;
            case R.id.button_logout:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Logout")
                        .setAction("Logout clicked")
                        .build());
                // Passes false here, while the expired-session branch in setBatches passes true.
                Utility.logout(getContext(), false);
                break;
            case R.id.button_app_language:
                // Fetches the language list on every tap. The dialog opens only if the fragment is
                // still attached and the reply carries a body.
                apiService.getLanguages()
                        .enqueue(new Callback<ClassSubjectResponse>() {
                            @Override
                            public void onResponse(Call<ClassSubjectResponse> call, retrofit2.Response<ClassSubjectResponse> response) {
                                if (isAdded() && response.isSuccessful() && response.body() != null)
                                    showLanguageDialogue(response.body().getResult());
                            }

                            @Override
                            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                            }
                        });
                break;
            case R.id.iv_delete_user:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Profile")
                        .setAction("Delete user clicked")
                        .build());
                // Asks for confirmation, then shows a non-cancelable progress dialog while the
                // delete request runs.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                LinearLayout dl1 = new LinearLayout(getContext());
                dl1.setOrientation(LinearLayout.VERTICAL);
                TextView titleView1 = new TextView(getContext());
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleView1.setText(getActivityText("sure_to_delete_user"));
                titleView1.setTextSize(18);
                titleView1.setPadding(70, 50, 70, 0);
                titleView1.setLayoutParams(params1);
                dl1.addView(titleView1);
                builder1.setView(dl1);
                builder1.setNegativeButton(getActivityText("cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();

                    }
                });
                builder1.setPositiveButton(getActivityText("yes"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog = new ProgressDialog(getContext());
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage(getActivityText("deleting_user"));
                        progressDialog.show();
                        // The id is sent as the text of a Double, so 17, for example, becomes
                        // "17.0".
                        retroClient.getApiService(getContext())
                                .deleteUser(String.valueOf((Double) user_map.get("user_id")))
                                .enqueue(new Callback<ClassSubjectResponse>() {
                                    @Override
                                    public void onResponse(Call<ClassSubjectResponse> call, retrofit2.Response<ClassSubjectResponse> response) {
                                        // The progress dialog is not cancelable; an error, a failure
                                        // or a non-1 result dismisses it with the failure message.
                                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                                            Toast.makeText(getContext(), "User deleted", Toast.LENGTH_SHORT).show();
                                            // On result 1 the static flag is raised before the
                                            // host activity finishes. requireNonNull throws if the
                                            // fragment has no activity at that point.
                                            ActivityAdmission.userDeleted = true;
                                            Objects.requireNonNull(getActivity()).finish();
                                            dialog.dismiss();
                                            progressDialog.dismiss();
                                        } else {
                                            onFailure(call, null);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                        progressDialog.dismiss();
                                        Utility.showToast(getContext(), getResources().getString(R.string.generic_failure_msg));
                                    }
                                });
                    }
                });
                builder1.show();
                break;
        }
    }


    /**
     * Builds a scrollable single-choice list of languages with a title, Cancel and Next. The row
     * whose id matches the saved language_id starts marked. Ids are compared as Double text, so 2
     * becomes "2.0" and the saved preference must have that form to match.
     */
    public void showLanguageDialogue(ArrayList<Map> languages) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());
        ScrollView scrollView = new ScrollView(getContext());
        LinearLayout languagesLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        languagesLayout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleView.setTextSize(18);
        titleView.setPadding(70, 50, 70, 50);
        titleView.setLayoutParams(params);
        titleView.setTextColor(getAccentColor());
        titleView.setText(getActivityText("app_language"));
        SharedPreferences sharedPref = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // The field restarts from the saved id on each opening, which discards a pick left over
        // from a cancelled dialog. Pressing Next without tapping a row saves the same value back.
        this.selected_language_id = sharedPref.getString("language_id", "language_id");
        for (int i = 0; i < languages.size(); i++) {
            if (this.selected_language_id.equalsIgnoreCase(String.valueOf((Double) languages.get(i).get("language_id")))) {
                addLanguage(languagesLayout, languages.get(i), true);
            } else {
                addLanguage(languagesLayout, languages.get(i), false);
            }
        }
        scrollView.addView(languagesLayout);
        linearLayout.addView(titleView);
        linearLayout.addView(scrollView);
        builder.setView(linearLayout);
        builder.setNegativeButton(getActivityText("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();

            }
        });
        // Next saves the chosen id and relaunches the app's launch activity. CLEAR_TOP and
        // CLEAR_TASK close the current task's screens, so the restarted app begins from the launch
        // screen.
        builder.setPositiveButton(getActivityText("next"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sh = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);

                SharedPreferences.Editor myEdit = sh.edit();
                myEdit.putString("language_id", selected_language_id);
                myEdit.apply();
                Intent mStartActivity = getContext().getPackageManager().getLaunchIntentForPackage(getContext()
                        .getPackageName());
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mStartActivity);
            }
        });
        builder.show();
    }

    /**
     * Adds one language row. selected_language_view tracks the marked row, so a tap can unmark it
     * before marking the new one, which keeps a single tick at a time.
     */
    private void addLanguage(LinearLayout languagesLayout, final Map language, Boolean selected) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.text_view_language, languagesLayout, false);
        TextView tv_language_name = (TextView) layout.findViewById(R.id.tv_language_name);
        tv_language_name.setText(String.valueOf(language.get("language_name")));
        if (selected) {
            layout.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
            selected_language_view = layout;
            layout.setBackgroundColor(getVariantOneColor());
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_language_view.findViewById(R.id.iv_tick).setVisibility(View.GONE);
                selected_language_view.setBackgroundColor(getResources().getColor(R.color.white));
                layout.setBackgroundColor(getVariantOneColor());
                layout.findViewById(R.id.iv_tick).setVisibility(View.VISIBLE);
                selected_language_view = layout;
                // Stored as Double text, the same form that showLanguageDialogue compares against
                // and Next saves.
                selected_language_id = String.valueOf((Double) language.get("language_id"));
            }
        });
        languagesLayout.addView(layout);
    }

    /**
     * Sends the edited lists, showing the progress bar in place of the grid and button while the
     * request runs.
     */
    public void changeBatch() {
        progress_bar.setVisibility(View.VISIBLE);
        rv_batches.setVisibility(View.GONE);
        button_change_batch.setVisibility(View.GONE);
        ArrayList<Map> selected_batches = new ArrayList<>();
        ArrayList<Map> unselected_batches = new ArrayList<>();
        // All selected maps are sent unchanged, collected in a fresh list.
        for (int i = 0; i < selected_batch_list.size(); i++) {
            selected_batches.add(selected_batch_list.get(i));
        }
        // Only unselected maps that carry a user_batch_id are sent. Of two unselected entries, one
        // with id 5 and one without an id, only the first goes to the server.
        for (int i = 0; i < unselected_batch_list.size(); i++) {
            Double user_batch_id = (Double) unselected_batch_list.get(i).get("user_batch_id");
            if (user_batch_id != null) {
                unselected_batches.add(unselected_batch_list.get(i));
            }
        }
        // Gson turns each list of maps into a JSON array of objects, and an empty list into [].
        Gson gson = new Gson();
        String selected_batches_json = gson.toJson(selected_batches);
        String unselected_batches_json = gson.toJson(unselected_batches);
        apiService
                .changeBatchOfUser(
                        client_user_id,
                        selected_batches_json,
                        unselected_batches_json
                )
                .enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, retrofit2.Response<ClassSubjectResponse> response) {
                        // On an error, a failure or a non-1 result the progress bar goes and the
                        // batch editor stays open with the failure message.
                        if (!isAdded()) return;
                        // On result 1 the editor closes and the batches reload. The rows and lists
                        // are cleared first so that setBatches does not append duplicates.
                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                            Toast.makeText(getContext(), "Batches changed successfully", Toast.LENGTH_SHORT).show();
                            cv_select_batches.setVisibility(View.GONE);
                            rv_batches.setVisibility(View.VISIBLE);
                            button_change_batch.setVisibility(View.VISIBLE);
                            progress_bar.setVisibility(View.GONE);
                            ll_unselected_batches.removeAllViews();
                            ll_selected_batches.removeAllViews();
                            selected_batch_list.clear();
                            unselected_batch_list.clear();
                            setBatches();
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                        if (!isAdded()) return;
                        progress_bar.setVisibility(View.GONE);
                        Utility.showToast(getContext(), getResources().getString(R.string.generic_failure_msg));
                    }
                });
    }

}
