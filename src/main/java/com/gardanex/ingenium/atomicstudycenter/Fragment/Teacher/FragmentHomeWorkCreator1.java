/*
 * Runs the first step of the teacher's homework creator. Class data is fetched when the view is
 * created. Choosing a class fills the subject spinner from that class's nested subjects, and
 * choosing a subject fetches its chapters as check boxes whose ids collect in selected_chapters.
 * Fetch validates the choices, writes them into ActivityHomeWorkCreator's static fields as JSON
 * strings and text, then moves the pager to the second page. Every new class or subject choice
 * clears the chapters and hides the later steps.
 */
package com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Fragment.BaseFragment;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.*;

/**
 * First step of the homework creator: class, subject, chapters and number of questions. Fetch
 * hands them to the second page through the static fields of ActivityHomeWorkCreator.
 */
public class FragmentHomeWorkCreator1 extends BaseFragment implements View.OnClickListener {
    CardView cv_steps, cv_select_chapter;
    LinearLayout ll_step4_corner, ll_chapters, ll_advanced_options;
    Spinner sp_class, sp_subject;
    TextView tv_select_chapter, tv_chapter_count, show_advanced_options;
    EditText et_no_of_que;
    Button button_fetch;

    Context context;
    ApiService apiService;
    /**
     * Class maps from the server, each read for class_id, class_name and a subject_array of
     * subject maps; each successful response replaces the whole list.
     */
    ArrayList<Map> class_list = new ArrayList<>();
    /**
     * Subjects of the class now chosen, in the same order as the subject spinner's rows.
     */
    ArrayList<Map> subject_list = new ArrayList<>();
    // Chapter ids as they come from the server (Double), sent as a JSON array.
    ArrayList<Object> selected_chapters = new ArrayList<>();
    /**
     * The chosen subject's class_subject_id exactly as it came from its map. It is used for the
     * chapter request and wrapped in the class_subject_id_list array.
     */
    Object class_subject_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        View view = inflater.inflate(R.layout.fragment_homework_creator1, container, false);
        apiService = new RetroClient().getApiService(context);

        cv_steps = view.findViewById(R.id.cv_steps);
        cv_select_chapter = view.findViewById(R.id.cv_select_chapter);
        ll_step4_corner = view.findViewById(R.id.ll_step4_corner);
        ll_chapters = view.findViewById(R.id.ll_chapters);
        ll_advanced_options = view.findViewById(R.id.ll_advanced_options);
        sp_class = view.findViewById(R.id.sp_class);
        sp_subject = view.findViewById(R.id.sp_subject);
        tv_select_chapter = view.findViewById(R.id.tv_select_chapter);
        tv_chapter_count = view.findViewById(R.id.tv_chapter_count);
        show_advanced_options = view.findViewById(R.id.show_advanced_options);
        et_no_of_que = view.findViewById(R.id.et_no_of_que);
        button_fetch = view.findViewById(R.id.button_fetch);

        tv_select_chapter.setOnClickListener(this);
        show_advanced_options.setOnClickListener(this);
        button_fetch.setOnClickListener(this);
        // The class request is made on each view creation; the spinners get their adapters and
        // listeners only when it returns.
        getClasses();
        return view;
    }

    private void getClasses() {
        apiService.getAllClassesWithSubjects().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    class_list = response.body().getResult();
                    ArrayList<String> names = new ArrayList<>();
                    for (Map map : class_list) {
                        // Spinner rows follow class_list order, so a spinner position indexes
                        // class_list directly.
                        names.add((String) map.get("class_name"));
                    }
                    sp_class.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
                    sp_class.setOnItemSelectedListener(new SpinnerListener(true));
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // getResources needs an attached fragment, so a failure that arrives after the
                // fragment has left is dropped.
                if (!isAdded()) return;
                Utility.showToast(context, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * Serves both spinners: for the class spinner it rebuilds the subjects, and for the subject
     * spinner it records the ids and loads chapters.
     */
    private class SpinnerListener implements AdapterView.OnItemSelectedListener {
        private final boolean isClass;

        SpinnerListener(boolean isClass) {
            this.isClass = isClass;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (isClass) {
                setSubjects(position);
            } else {
                class_subject_id = subject_list.get(position).get("class_subject_id");
                // subject_id is stored as text, so a number 5.0 from the map becomes "5.0".
                subject_id_stat = String.valueOf(subject_list.get(position).get("subject_id"));
                getChapters();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private void setSubjects(int position) {
        // class_id_stat is written as soon as a class is chosen, before any subject.
        class_id_stat = String.valueOf(class_list.get(position).get("class_id"));
        // The subject list is the nested subject_array of the chosen class map, so subject
        // positions index it directly.
        subject_list = (ArrayList<Map>) class_list.get(position).get("subject_array");
        ArrayList<String> names = new ArrayList<>();
        for (Map map : subject_list) {
            names.add((String) map.get("subject_name"));
        }
        sp_subject.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
        sp_subject.setOnItemSelectedListener(new SpinnerListener(false));
        // Chapters of the previous class's subject no longer apply, so they are cleared and the
        // later steps are hidden.
        clearChapters();
    }

    /**
     * Forgets ticked chapters, removes their boxes and hides step 4, Fetch and the
     * advanced-options toggle, so Fetch can't be pressed with an earlier subject's chapters.
     */
    private void clearChapters() {
        selected_chapters.clear();
        ll_chapters.removeAllViews();
        ll_step4_corner.setVisibility(View.GONE);
        button_fetch.setVisibility(View.GONE);
        show_advanced_options.setVisibility(View.GONE);
    }

    private void getChapters() {
        clearChapters();
        // Captures the subject this request is for. The callback compares by reference, so it
        // matches only while class_subject_id still holds this same object.
        final Object requested = class_subject_id;
        apiService.getChaptersOfClassSubject(String.valueOf(class_subject_id)).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // only the answer for the subject now chosen; an earlier choice's answer may come later
                if (requested == class_subject_id && response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    // Cleared again so that a second matching response does not add its chapters
                    // on top of the first.
                    clearChapters();
                    for (Map chapter : response.body().getResult()) {
                        addChapter(chapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                if (!isAdded()) return;
                Utility.showToast(context, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void addChapter(Map chapter) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText((String) chapter.get("chapter_name"));
        // The id is captured per box, so ticking and unticking add and remove that exact value in
        // selected_chapters.
        Object chapter_id = chapter.get("chapter_id");
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selected_chapters.add(chapter_id);
            } else {
                // remove(Object) takes out one equal id, undoing exactly one earlier add.
                selected_chapters.remove(chapter_id);
            }
            // With two boxes ticked the label reads "2 chapters selected".
            tv_chapter_count.setText(selected_chapters.size() + " chapters selected");
            // Step 4 shows once a chapter is chosen; ActivityHomeWorkCreator brings back the fetch
            // button on leaving the chapter list only while it shows.
            ll_step4_corner.setVisibility(selected_chapters.isEmpty() ? View.GONE : View.VISIBLE);
        });
        ll_chapters.addView(checkBox);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_chapter:
                // The chapter list takes the page; the host's second toolbar holds its back arrow.
                cv_steps.setVisibility(View.GONE);
                button_fetch.setVisibility(View.GONE);
                show_advanced_options.setVisibility(View.GONE);
                cv_select_chapter.setVisibility(View.VISIBLE);
                // The toolbars are looked up through the activity, so they must be in the host's
                // layout while this fragment is attached.
                getActivity().findViewById(R.id.toolbar1).setVisibility(View.GONE);
                getActivity().findViewById(R.id.toolbar2).setVisibility(View.VISIBLE);
                break;
            case R.id.show_advanced_options:
                ll_advanced_options.setVisibility(ll_advanced_options.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.button_fetch:
                String number = et_no_of_que.getText().toString().trim();
                // Fetch needs at least one ticked chapter and a non-zero question count; "0" or an
                // empty field only shows the toast.
                if (selected_chapters.isEmpty() || number.length() == 0 || Integer.parseInt(number) == 0) {
                    Utility.showToast(context, getResources().getString(R.string.tag_valid_value));
                    break;
                }
                Gson gson = new Gson();
                // With chapters 3.0 and 7.0 ticked and class_subject_id 12.0, Gson gives
                // chap_array "[3.0,7.0]" and class_subject_id_list "[12.0]".
                chap_array = gson.toJson(selected_chapters);
                class_subject_id_list = gson.toJson(Collections.singletonList(class_subject_id));
                // The question count is handed on as the trimmed text, and count is reset to 0.
                no_of_que = number;
                count = 0;
                // Page 2 fetches the questions when it next becomes visible.
                trans12 = 1;
                ViewPager viewPager = getActivity().findViewById(R.id.viewpager);
                // Index 1 is the second page added to the pager, which reads the values written
                // above.
                viewPager.setCurrentItem(1, true);
                break;
        }
    }
}
