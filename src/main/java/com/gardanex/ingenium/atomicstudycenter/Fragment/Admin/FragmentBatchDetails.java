/*
 * Shows one page of a batch screen, chosen by the "name" argument: either the batch's details with
 * one bar chart per role, or a list of students, teachers or admins. All data comes from the
 * "batch_map" argument. getBatchDetails splits it into active and pending lists held in fields,
 * which the charts, the list and the tab listener all share. A bar click selects a tab on the
 * activity's shared TabLayout and fills this page's list through setAdapter, which then registers
 * the tab listener again. The edit icon opens a dialog that sends a new batch name to the server.
 */
package com.gardanex.ingenium.atomicstudycenter.Fragment.Admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityBatchInformation;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.AdapterAdmissionUserList;
import com.gardanex.ingenium.atomicstudycenter.Fragment.BaseFragment;
import com.gardanex.ingenium.atomicstudycenter.Helper.EditTextCustomClass;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.ithebk.barchart.BarChart;
import me.ithebk.barchart.BarChartModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pages must be created with a Bundle holding "name" and a Serializable "batch_map"; init reads
 * both without null checks.
 */
public class FragmentBatchDetails extends BaseFragment implements View.OnClickListener {

    RecyclerView rv_users;
    TabLayout tabhost;
    TabLayout.OnTabSelectedListener tabSelectedListener;
    String name, client_batch_id;
    /**
     * getBatchDetails replaces these with the lists from the batch map, and the "pending" entries
     * go into the inactive lists. The empty lists set here are dropped, not filled.
     */
    ArrayList<Map> active_students = new ArrayList<>(), inactive_students = new ArrayList<>();
    ArrayList<Map> active_teachers = new ArrayList<>(), inactive_teachers = new ArrayList<>();
    ArrayList<Map> active_admins = new ArrayList<>(), inactive_admins = new ArrayList<>();
    NestedScrollView nsv_details;
    Map batch = new HashMap();
    /**
     * Position of the shared tab layout's selected tab at the moment this page's view was built.
     */
    int selectedTab = 0;

    AdapterAdmissionUserList adapterAdmissionUserList;
    TextView tv_batch_name, tv_class, tv_subjects, tv_created_by;
    TextView tv_created_on, tv_session_ends_on, tv_description;

    TextView tv_batch_name_title, tv_class_title, tv_subjects_title, tv_created_by_title;
    TextView tv_created_on_title, tv_session_ends_on_title, tv_description_title;
    ImageView iv_edit_batch;
    /**
     * Root view, kept so setBatchDetails can look up the chart and count views after init.
     */
    View view;

    public FragmentBatchDetails() {
        // Required empty public constructor
    }

    /**
     * Binds views and sets the title labels, then calls getBatchDetails last, because that step
     * writes into the views bound here.
     */
    public void init(View view) {
        // The tab layout belongs to the host activity, so every page shares it; the page's own
        // view holds only the list and the details scroll view.
        tabhost = getActivity().findViewById(R.id.htab_tabs);
        rv_users = view.findViewById(R.id.rv_users);
        nsv_details = view.findViewById(R.id.nsv_details);
        selectedTab = tabhost.getSelectedTabPosition();
        // Expected shape: a "batch" map with the batch fields, plus "students", "teachers" and
        // "admins" maps, each holding "active" and "pending" lists of user maps.
        batch = (Map) getArguments().getSerializable("batch_map");
        name = getArguments().getString("name");
        tv_batch_name = view.findViewById(R.id.tv_batch_name);
        tv_class = view.findViewById(R.id.tv_class);
        tv_subjects = view.findViewById(R.id.tv_subjects);
        tv_created_by = view.findViewById(R.id.tv_created_by);
        tv_created_on = view.findViewById(R.id.tv_created_on);
        tv_session_ends_on = view.findViewById(R.id.tv_session_ends_on);
        tv_description = view.findViewById(R.id.tv_description);

        tv_batch_name_title = view.findViewById(R.id.tv_batch_name_title);
        tv_class_title = view.findViewById(R.id.tv_class_title);
        tv_subjects_title = view.findViewById(R.id.tv_subjects_title);
        tv_created_by_title = view.findViewById(R.id.tv_created_by_title);
        tv_created_on_title = view.findViewById(R.id.tv_created_on_title);
        tv_session_ends_on_title = view.findViewById(R.id.tv_session_ends_on_title);
        tv_description_title = view.findViewById(R.id.tv_description_title);

        tv_batch_name_title.setText(getActivityText("batch_name"));
        tv_class_title.setText(getActivityText("class"));
        tv_subjects_title.setText(getActivityText("subject"));
        tv_created_by_title.setText(getActivityText("created_by"));
        tv_created_on_title.setText(getActivityText("created_on"));
        tv_session_ends_on_title.setText(getActivityText("session_ends_on"));
        tv_description_title.setText(getActivityText("description"));

        iv_edit_batch = view.findViewById(R.id.iv_edit_batch);
        iv_edit_batch.setOnClickListener(this);
        getBatchDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_batch_details, container, false);
        // view must be assigned before init, because setBatchDetails finds the charts and counts
        // through this field.
        init(view);
        return view;
    }

    /**
     * All three selection actions forward to the current adapter, and only setAdapter assigns it;
     * on the Details page that happens only after a bar click.
     */
    public void selectAll() {
        adapterAdmissionUserList.selectAll();
    }

    public void cancelSelection() {
        adapterAdmissionUserList.cancelSelection();
    }

    public void deleteSelected() {
        adapterAdmissionUserList.deleteSelected();
    }

    /**
     * setAdapter calls this on every adapter change; each call replaces this page's listener on
     * the shared tab layout, so one listener per page stays.
     */
    public void setTabSelectedListener() {
        ActivityBatchInformation.setToolbar(false);
        // Lets the list pass its scrolling on to the enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rv_users, true);
        tabhost.removeOnTabSelectedListener(tabSelectedListener);
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // If the list is in selection mode when a tab is left, the list is rebuilt with a
                // new adapter for the group of the tab being left (1 students, 2 teachers, 3
                // admins), with active users first. Leaving position 0, or leaving a tab while the
                // list is not selecting, changes nothing.
                if (adapterAdmissionUserList.getIsSelecting())
                    if (tab.getPosition() == 1) {
                        nsv_details.setVisibility(View.GONE);
                        rv_users.setVisibility(View.VISIBLE);
                        setAdapter(active_students, inactive_students, "active");
                    } else if (tab.getPosition() == 2) {
                        nsv_details.setVisibility(View.GONE);
                        rv_users.setVisibility(View.VISIBLE);
                        setAdapter(active_teachers, inactive_teachers, "active");
                    } else if (tab.getPosition() == 3) {
                        nsv_details.setVisibility(View.GONE);
                        rv_users.setVisibility(View.VISIBLE);
                        setAdapter(active_admins, inactive_admins, "active");
                    }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabhost.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Splits the batch map into the six role lists, then picks the page by name, compared without
     * case. A name outside the four leaves both views as the layout set them and makes no adapter.
     */
    public void getBatchDetails() {
        Map map = (Map) batch.get("batch");
        active_students = (ArrayList<Map>) ((Map) batch.get("students")).get("active");
        inactive_students = (ArrayList<Map>) ((Map) batch.get("students")).get("pending");

        active_teachers = (ArrayList<Map>) ((Map) batch.get("teachers")).get("active");
        inactive_teachers = (ArrayList<Map>) ((Map) batch.get("teachers")).get("pending");

        active_admins = (ArrayList<Map>) ((Map) batch.get("admins")).get("active");
        inactive_admins = (ArrayList<Map>) ((Map) batch.get("admins")).get("pending");

        if (name.equalsIgnoreCase("Details")) {
            // Details shows the scroll view and hides the list; each of the other three pages does
            // the reverse.
            nsv_details.setVisibility(View.VISIBLE);
            rv_users.setVisibility(View.GONE);
            setBatchDetails(map);
            // Set only on the Details page. The id arrives as a Double, so 42 becomes the string
            // "42.0", and changeBatchName sends this string to the server.
            client_batch_id = String.valueOf((Double) map.get("client_batch_id"));
        } else if (name.equalsIgnoreCase("Students")) {
            nsv_details.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);
            setAdapter(active_students, inactive_students, "active");
        } else if (name.equalsIgnoreCase("Teachers")) {
            nsv_details.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);
            setAdapter(active_teachers, inactive_teachers, "active");
        } else if (name.equalsIgnoreCase("Admins")) {
            nsv_details.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);
            setAdapter(active_admins, inactive_admins, "active");
        }
    }

    /**
     * A null value hides both the value and its title. An empty string still counts as a value and
     * is shown.
     */
    public void setInfo(String value, TextView tv, TextView tv_title) {
        if (value == null) {
            tv.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        } else
            tv.setText(value);
    }

    /**
     * Fills the Details page: the text rows, two dates, then one two-bar chart per role, built
     * from the lists that getBatchDetails filled.
     */
    public void setBatchDetails(Map map) {
        ArrayList<Map> subjects = (ArrayList<Map>) map.get("subject");
        StringBuilder subList = new StringBuilder();
        // Joins subject names with ", ", so Maths then Physics gives "Maths, Physics". An empty
        // subject list gives an empty string, which setInfo still shows.
        for (int i = 0; i < subjects.size(); i++) {
            String sub = (String) subjects.get(i).get("subject_name");
            if (i == 0) subList.append(sub);
            else subList.append(", " + sub);
        }

        setInfo((String) map.get("batch_name"), tv_batch_name, tv_batch_name_title);
        setInfo((String) map.get("class"), tv_class, tv_class_title);
        setInfo((String) map.get("created_by"), tv_created_by, tv_created_by_title);
        setInfo((String) map.get("description"), tv_description, tv_description_title);
        setInfo(subList.toString(), tv_subjects, tv_subjects_title);

        String createdOn = (String) map.get("created_at");
        // created_at is a string of seconds since the epoch; getDate scales it to milliseconds.
        if (createdOn != null)
            tv_created_on.setText(getDate(Long.parseLong(createdOn)));
        else {
            tv_created_on.setVisibility(View.GONE);
            tv_created_on_title.setVisibility(View.GONE);
        }
        String end = (String) map.get("session_end_date");
        if (end != null)
            tv_session_ends_on.setText(getDate(Long.parseLong(end)));
        else {
            tv_session_ends_on.setVisibility(View.GONE);
            tv_session_ends_on_title.setVisibility(View.GONE);
        }

        // Active bars use the accent color and pending bars use grey.
        int accColor = getAccentColor();
        int pColor = getResources().getColor(R.color.grey);

        BarChart bar_chart_students = view.findViewById(R.id.bar_chart_students);
        BarChart bar_chart_teachers = view.findViewById(R.id.bar_chart_teachers);
        BarChart bar_chart_admins = view.findViewById(R.id.bar_chart_admins);

        TextView tv_students_count = view.findViewById(R.id.tv_students_count);
        TextView tv_teachers_count = view.findViewById(R.id.tv_teachers_count);
        TextView tv_admins_count = view.findViewById(R.id.tv_admins_count);

        ((TextView) view.findViewById(R.id.tv_students)).setText(getActivityText("student"));
        ((TextView) view.findViewById(R.id.tv_teachers)).setText(getActivityText("teacher"));
        ((TextView) view.findViewById(R.id.tv_admins)).setText(getActivityText("admin"));

        ((TextView) view.findViewById(R.id.tv_students_active)).setText(getActivityText("active"));
        ((TextView) view.findViewById(R.id.tv_teachers_active)).setText(getActivityText("active"));
        ((TextView) view.findViewById(R.id.tv_admins_active)).setText(getActivityText("active"));

        ((TextView) view.findViewById(R.id.tv_students_inactive)).setText(getActivityText("inactive"));
        ((TextView) view.findViewById(R.id.tv_teachers_inactive)).setText(getActivityText("inactive"));
        ((TextView) view.findViewById(R.id.tv_admins_inactive)).setText(getActivityText("inactive"));

        // The total is active plus pending, so 4 active and 1 pending give 5. That total is the
        // chart maximum and also the count text.
        int totalStudents = inactive_students.size() + active_students.size();
        // The first argument is the tab position a bar click selects: 1 for students, 2 for
        // teachers, 3 for admins, the same positions onTabUnselected checks.
        setAttributesToBar(1, totalStudents, active_students.size(), accColor, inactive_students.size(), pColor, bar_chart_students, tv_students_count);

        int totalTeachers = inactive_teachers.size() + active_teachers.size();
        setAttributesToBar(2, totalTeachers, active_teachers.size(), accColor, inactive_teachers.size(), pColor, bar_chart_teachers, tv_teachers_count);

        int totalAdmins = active_admins.size() + inactive_admins.size();
        setAttributesToBar(3, totalAdmins, active_admins.size(), accColor, inactive_admins.size(), pColor, bar_chart_admins, tv_admins_count);
    }

    /**
     * Takes seconds and multiplies by 1000 for milliseconds (90 becomes 90000), then formats the
     * result as day, short month name and four-digit year.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        return DateFormat.format("dd MMM yyyy", cal).toString();
    }

    /**
     * Builds one chart with an active bar and a pending bar. The bar tags "active" and "inactive"
     * come back through the click listener and set the list order in setAdapter.
     */
    public void setAttributesToBar(int tabPosition, int max, int activeCount, int accColor, int pendingCount, int pendingColor, BarChart bar_chart, TextView tv_count) {

        // Both bars are set against this total.
        bar_chart.setBarMaxValue(max);

        tv_count.setText(String.valueOf(max));

        BarChartModel activeModel = new BarChartModel();
        activeModel.setBarValue(activeCount);
        activeModel.setBarColor(accColor);
        activeModel.setBarTag("active");
        activeModel.setBarText(String.valueOf(activeCount));

        BarChartModel inactiveModel = new BarChartModel();
        inactiveModel.setBarValue(pendingCount);
        inactiveModel.setBarColor(pendingColor);
        inactiveModel.setBarTag("inactive");
        inactiveModel.setBarText(String.valueOf(pendingCount));

        List<BarChartModel> barList = new ArrayList<>();
        barList.add(activeModel);
        barList.add(inactiveModel);

        bar_chart.addBar(barList);

        bar_chart.setOnBarClickListener(new BarChart.OnBarClickListener() {
            @Override
            public void onBarClick(BarChartModel obj) {
                // Selects the role's tab on the shared tab layout, then fills this fragment's own
                // list for that role, ordered by the tag of the clicked bar.
                tabhost.getTabAt(tabPosition).select();
                if (tabPosition == 1)
                    setAdapter(active_students, inactive_students, obj.getBarTag().toString());
                else if (tabPosition == 2)
                    setAdapter(active_teachers, inactive_teachers, obj.getBarTag().toString());
                else if (tabPosition == 3)
                    setAdapter(active_admins, inactive_admins, obj.getBarTag().toString());
            }
        });
    }

    /**
     * Puts both lists into a new list. Tag "active" puts active users first; any other tag, such
     * as "inactive", puts pending users first. Each call makes a new adapter and layout manager,
     * replaces the old adapter and registers the tab listener again.
     */
    public void setAdapter(ArrayList<Map> active, ArrayList<Map> inactive, String tag) {
        ArrayList<Map> maps = new ArrayList<>();
        if (tag.equalsIgnoreCase("active")) {
            maps.addAll(active);
            maps.addAll(inactive);
        } else {
            maps.addAll(inactive);
            maps.addAll(active);
        }
        adapterAdmissionUserList = new AdapterAdmissionUserList(FragmentBatchDetails.this.getContext(), maps, rv_users);
        rv_users.setAdapter(adapterAdmissionUserList);
        rv_users.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        setTabSelectedListener();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_edit_batch)
            changeBatchName();
    }

    /**
     * Reuses the fees dialog layout as a one-field form: its content area is cleared, a batch name
     * field is added, and the assign button is relabelled DONE.
     */
    public void changeBatchName() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated against ll without attaching, so its layout params apply; it is attached to ll
        // at the end.
        View fees_dialogue = inflater.inflate(R.layout.layout_fees_dialogue, ll, false);

        TextView tv_heading = fees_dialogue.findViewById(R.id.tv_heading);
        LinearLayout ll_main = fees_dialogue.findViewById(R.id.ll_main);
        ll_main.removeAllViews();
        TextView tv_cancel = fees_dialogue.findViewById(R.id.tv_cancel);
        TextView tv_assign = fees_dialogue.findViewById(R.id.tv_assign);
        tv_assign.setVisibility(View.GONE);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        theme.resolveAttribute(R.attr.accentColor, typedValue, true);
        int color = typedValue.data;
        int white = getResources().getColor(R.color.white);
        int black = getResources().getColor(R.color.black);

        TextView tv = new TextView(getContext());
        tv.setVisibility(View.GONE);

        tv_heading.setText("Change Batch Name");
        tv_assign.setVisibility(View.VISIBLE);
        tv_assign.setText("DONE");

        ll_main.removeAllViews();
        View type_name = inflater.inflate(R.layout.layout_edit_text_custom, ll, false);
        type_name.setPadding(0, 40, 0, 0);

        EditTextCustomClass et_custom_type_name = type_name.findViewById(R.id.et);
        TextView tv_hint_name = type_name.findViewById(R.id.tv_hint);
        TextView tv_error_name = type_name.findViewById(R.id.tv_error);

        et_custom_type_name.setHint("Batch name");
        tv_hint_name.setText("Batch name");
        // Let the dialog's edit text receive focus and show the soft keyboard
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setEditTextHintAspects(et_custom_type_name, "Batch name", tv_hint_name);

        ll_main.addView(type_name);

        tv_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkErrorAndSetColorsEditText returns true when the field fails its check; only
                // a false result submits.
                Boolean error = checkErrorAndSetColorsEditText(et_custom_type_name, tv_hint_name, tv_error_name, false, false);
                et_custom_type_name.refreshDrawableState();

                if (!error) {
                    ApiService apiService = new RetroClient().getApiService(getContext());
                    ProgressDialog progressDialog = new ProgressDialog(getContext());
                    progressDialog.setMessage("Submitting...");
                    progressDialog.show();

                    // Sends the id string built in getBatchDetails together with the typed name.
                    apiService.EditBatch(client_batch_id, et_custom_type_name.getText().toString()).enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            // Only a success answer counts; an error answer is told as a failure.
                            // The shown batch name is not updated.
                            if (!isAdded()) return;
                            if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1)
                                Toast.makeText(getActivity(), "Batch Name Changed", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getContext(), "API call failed.", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            // isAdded guards the UI calls, because the reply can arrive after the
                            // fragment has been detached.
                            if (!isAdded()) return;
                            progressDialog.dismiss();
                            Toast.makeText(getContext(), "API call failed.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The form closes as soon as the request is queued; the progress dialog stays
                    // until a reply or a failure arrives.
                    alertDialog.dismiss();
                }
            }
        });

        ll_main.addView(tv);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vi) {
                // Hides the keyboard, which the cleared window flags allowed to show, before
                // closing the dialog.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(vi.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
        ll.addView(fees_dialogue);

        alertDialog.setView(ll);
        // Not cancelable, so back presses and outside taps leave it open; only Cancel or a valid
        // DONE close it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
