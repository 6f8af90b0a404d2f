/*
 * Shows the teacher's course list for a client and lets the teacher start a new course from a
 * bottom dialog. onViewCreated reads the user and client ids from the "Mydata" preferences, then
 * requests the course list, which also runs again on every onResume. Each list response builds a
 * fresh MyCourseListAdapter, and text typed in the optional search field is passed to that
 * adapter's filter. A row tap and a successful course creation both open ActivityCreateWithInfo
 * with "course_id", "course_title" and "selection" extras. "selection" is true for an existing
 * course and false for a new one.
 */
package com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityCreateWithInfo;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Adapter.MyCourseListAdapter;
import com.gardanex.ingenium.atomicstudycenter.Fragment.BaseFragment;
import com.gardanex.ingenium.atomicstudycenter.Helper.EditTextCustomClass;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.CourseTitleResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.teachercourselist.CourseListResult;
import com.gardanex.ingenium.atomicstudycenter.Model.response.teachercourselist.TeacherCourseListResponse;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMyCourses extends BaseFragment implements ItemClickViewPositionListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener listener;
    private MyCourseListAdapter adapter;
    private AppCompatEditText etSearch;

    @BindView(R.id.rvMyCourseList)
    RecyclerView rvMyCourseList;

    @BindView(R.id.btnCreateCourse)
    AppCompatButton btnCreateCourse;

    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    /**
     * Both are filled in onViewCreated. client_user_id is sent when adding a course, and client_id
     * when listing courses.
     */
    private String client_user_id, client_id;
    private Context mContext;
    /**
     * Holds the last course list received. Each successful list response replaces it, and
     * onItemClick reads rows from it by position.
     */
    private ArrayList<CourseListResult> list = new ArrayList<>();

    public FragmentMyCourses() {
    }

    /**
     * Only this constructor sets etSearch. Instances made by newInstance or the no-argument
     * constructor keep it null, so setSearchBar adds no watcher for them.
     */
    public FragmentMyCourses(AppCompatEditText etSearch) {
        this.etSearch = etSearch;
    }

    /**
     * Builds the fragment through the no-argument constructor, so it has no search field. The two
     * strings go into the arguments bundle, and onCreate copies them back into mParam1 and
     * mParam2.
     */
    public static FragmentMyCourses newInstance(String param1, String param2) {
        FragmentMyCourses fragment = new FragmentMyCourses();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_courses, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity serves as the context for preferences, adapters, the dialog, toasts
        // and intents, so it must be set before either request runs.
        mContext = getActivity();
        // A missing key falls back to the key's own name, so that text is what the requests would
        // send.
        SharedPreferences prefs = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_id = prefs.getString("client_client_id", "client_client_id");
        // onResume also runs after this on first display, so both calls request the list.
        callCourseListApi();
        setSearchBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        callCourseListApi();
    }

    public void setSearchBar() {
        // The watcher is attached once per view creation and keeps reading the adapter field, so
        // it always filters whichever adapter the latest response built.
        if (etSearch != null) {
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The adapter is null until the first list response arrives, so text typed
                    // before then filters nothing.
                    if (adapter != null) {
                        // The query is lower-cased with the default locale and trimmed; for
                        // example "  Physics " becomes "physics".
                        String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                        adapter.getFilter().filter(text);
                    }
                }
            });
        }
    }

    /**
     * Runs on every list response and creates a new layout manager and adapter each time,
     * replacing the previous ones. Registering this fragment as the click listener sends row taps
     * to onItemClick.
     */
    private void setCourseList(List<CourseListResult> courseListResults) {
        rvMyCourseList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MyCourseListAdapter(mContext, courseListResults);
        rvMyCourseList.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    @OnClick({R.id.btnCreateCourse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCreateCourse:
                // Raises the keyboard before the dialog appears; openPopup then focuses the title
                // field so typing goes there.
                Utility.showSoftKeyboard(mContext, btnCreateCourse);
                openPopup();
                break;
        }
    }

    private void openPopup() {
        // MaterialDialogSheet styling with a full-width window pinned to the bottom gives the
        // dialog a bottom-sheet look. setCancelable(true) lets the back key close it.
        Dialog dialog = new Dialog(mContext, R.style.MaterialDialogSheet);
        dialog.setContentView(R.layout.popup_create_course);
        dialog.setCancelable(true);
        Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();

        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvOk = dialog.findViewById(R.id.tvOk);
        EditTextCustomClass etCourseTitle = dialog.findViewById(R.id.etCourseTitle);
        // Focusing the field and asking the input method to show lets the user type the title at
        // once.
        etCourseTitle.setFocusable(true);
        etCourseTitle.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etCourseTitle, InputMethodManager.SHOW_IMPLICIT);

        AppCompatTextView tvCourseTitleHint = dialog.findViewById(R.id.tvCourseTitleHint);
        AppCompatTextView tvCourseTitleError = dialog.findViewById(R.id.tvCourseTitleError);

        setEditTextHintAspects(etCourseTitle, mContext.getResources().getString(R.string.course_title),
                tvCourseTitleHint);

        tvCancel.setOnClickListener(v -> dialog.dismiss());
        // The dialog stays open while the title check reports an error. Otherwise the trimmed
        // title is sent and the dialog closes without waiting for the server's reply.
        tvOk.setOnClickListener(v -> {
            boolean hasError = checkErrorAndSetColorsEditText(etCourseTitle, tvCourseTitleHint, tvCourseTitleError, false, false);
            etCourseTitle.refreshDrawableState();
            if (!hasError) {
                callCourseTitleApi(Objects.requireNonNull(etCourseTitle.getText()).toString().trim());
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends a new course title and, when the server accepts it, opens the course editor for the
     * returned id. Without a connection it only shows a toast and sends nothing.
     */
    private void callCourseTitleApi(final String courseTitle) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            Call<CourseTitleResponse> call = retroClient.getApiService(mContext).addCourse(courseTitle, client_user_id);
            call.enqueue(new Callback<CourseTitleResponse>() {
                @Override
                public void onResponse(Call<CourseTitleResponse> call, Response<CourseTitleResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // An HTTP error or an empty body only hides the spinner and shows no
                        // message.
                        if (response.body() != null) {
                            // A success value of 1 means the course was added. Its numeric id is
                            // turned into a string for the extra, and "selection" false marks the
                            // course as new. Any other value shows a toast.
                            if (response.body().getSuccess() == 1) {
                                Intent intent = new Intent(mContext, ActivityCreateWithInfo.class);
                                intent.putExtra("course_id", String.valueOf(response.body().getCourseId()));
                                intent.putExtra("course_title", courseTitle);
                                intent.putExtra("selection", false);
                                startActivity(intent);
                            } else {
                                Utility.showToast(mContext, "Course Title Not Added.");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseTitleResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Fetches the client's courses and hands the result to setCourseList. Without a connection it
     * only shows a toast.
     */
    private void callCourseListApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            // Unlike addCourse, this request is keyed by the client id, not the user id.
            Call<TeacherCourseListResponse> call = retroClient.getApiService(mContext).getCoursesOfCoaching(client_id);
            call.enqueue(new Callback<TeacherCourseListResponse>() {
                @Override
                public void onResponse(Call<TeacherCourseListResponse> call, Response<TeacherCourseListResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    // An HTTP error and a missing body both show the same "No data found" toast.
                    if (response.isSuccessful() && response.body() != null) {
                        if (list.size() > 0) {
                            list.clear();
                        }
                        // onItemClick indexes this field by adapter position. The adapter's filter
                        // changes this same list in place, so the position matches when filtered too.
                        list = response.body().getResult();
                        setCourseList(list);
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<TeacherCourseListResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentSeList(ArrayList<CourseListResult> list);
    }

    @Override
    public void onItemClick(int position, String tag) {
        Intent intent = new Intent(mContext, ActivityCreateWithInfo.class);
        intent.putExtra("course_id", String.valueOf(list.get(position).getCourseId()));
        intent.putExtra("course_title", list.get(position).getCourseTitle());
        intent.putExtra("selection", true);
        startActivity(intent);
    }
}
