/*
 * Third page of the homework creator: it shows the questions selected so far in a RecyclerView,
 * and its save button opens ActivityAssignmentQuestions for the current test. It reads the static
 * lists selected_question_list and selected_question_map_list of ActivityHomeWorkCreator but does
 * not change them itself. The list is built once in onCreateView. It is rebuilt, together with the
 * selected count, whenever the page becomes visible while trans23 is 1 or 2, and the flag then
 * goes back to 0.
 */
package com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.atomicstudycenter.Adapter.homework.QuestionAdapterForHomeWork2;
import com.gardanex.ingenium.atomicstudycenter.Fragment.BaseFragment;
import com.gardanex.ingenium.atomicstudycenter.R;

import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.*;

public class FragmentHomeWorkCreator3 extends BaseFragment implements View.OnClickListener {
    TextView selected_question_count, save_tv;

    RecyclerView question_rc;
    Context context;
    QuestionAdapterForHomeWork2 questionAdapterForHomeWork;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_homework_creator3, container, false);

        question_rc = view.findViewById(R.id.rc_questions2);
        context = getContext();
        selected_question_count = view.findViewById(R.id.selected_question_count);
        save_tv = (TextView) view.findViewById(R.id.save_btn);

        save_tv.setOnClickListener(this);
        // Building the list here gives the page content even before any visibility change arrives.
        loadQuestions();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Both flag values do the same work: show the size of selected_question_list as the
            // count and rebuild the adapter. Since the text view is set in onCreateView, this
            // needs the view to exist first.
            if (trans23 == 1) {
                selected_question_count.setText(ActivityHomeWorkCreator.selected_question_list.size() + " selected");
                loadQuestions();
                trans23 = 0;
            }

            if (trans23 == 2) {
                selected_question_count.setText(ActivityHomeWorkCreator.selected_question_list.size() + " selected");
                loadQuestions();
                trans23 = 0;
            }

        }
    }

    private void loadQuestions() {
        question_rc.setVisibility(View.VISIBLE);
        // A fresh adapter over the shared lists is made on each call, so the page shows whatever
        // the lists hold at that moment.
        questionAdapterForHomeWork = new QuestionAdapterForHomeWork2(selected_question_list, selected_question_map_list, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        question_rc.setLayoutManager(layoutManager);
        question_rc.setAdapter(questionAdapterForHomeWork);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                // Test id and name come from ActivityHomeWorkCreator's static fields. The other
                // extras are fixed strings that open the test as an english draft coming from the
                // homework creator, and the intent is started with FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(context, ActivityAssignmentQuestions.class);
                intent.putExtra("test_id", ActivityHomeWorkCreator.test_id1);
                intent.putExtra("test_name", ActivityHomeWorkCreator.test_name1);
                intent.putExtra("draftOrSent", "draft");
                intent.putExtra("language_type", "english");
                intent.putExtra("fromWhere", "adapterSavedDrafts");
                intent.putExtra("fromWhere1", "homeWorkCreator");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                break;
        }
    }
}
