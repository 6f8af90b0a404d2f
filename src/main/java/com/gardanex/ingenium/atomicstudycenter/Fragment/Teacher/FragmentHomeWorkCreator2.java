/*
 * Second page of a homework creator: it fetches questions for the chosen chapters, turns each one
 * into an HTML string with its options and answer, and lists them in a RecyclerView that belongs
 * to the host activity. It shares state with the other pages through static fields of
 * ActivityHomeWorkCreator. On becoming visible, the flags trans12 and trans32 tell this page
 * whether to fetch again or only rebuild the list. The fetched maps and text builders are kept in
 * unselected_question_map_list and unselected_question_list for the adapter. setUserVisibleHint
 * uses the views and apiService set in onCreateView, so it only works after that has run.
 */
package com.gardanex.ingenium.atomicstudycenter.Fragment.Teacher;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.homework.QuestionAdapterForHomeWork;
import com.gardanex.ingenium.atomicstudycenter.Fragment.BaseFragment;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityHomeWorkCreator.*;

public class FragmentHomeWorkCreator2 extends BaseFragment {
    LinearLayout ll_questions;
    TextView no_of_questions_sel;

    //Retrofit
    Context context;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;

    //adapter
    QuestionAdapterForHomeWork questionAdapterForHomeWork;

    //data containers
    ArrayList<StringBuilder> questionlist = new ArrayList<>();
    ArrayList<Map> resultsQuestionArray;
    int c = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();

        View view = inflater.inflate(R.layout.fragment_homework_creator2, container, false);
        // A new ApiService is obtained each time the view is created; generateQuestionsForHomework
        // depends on it.
        apiService = retroClient.getApiService(context);

        ll_questions = view.findViewById(R.id.ll_questions);

        no_of_questions_sel = view.findViewById(R.id.no_of_question_sel);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // A value of 1 asks for a fresh fetch using chap_array and no_of_que; resetting it to
            // 0 stops the page from fetching again on the next visit.
            if (trans12 == 1) {
                no_of_questions_sel.setText("0 selected of " + no_of_que);
                generateQuestionsForHomework(chap_array, no_of_que);
                trans12 = 0;
            }
            no_of_questions_sel.setText(count + " selected of " + no_of_que);

            // A value of 1 in trans32 rebuilds the list from the shared lists without a fetch, and
            // the list is hidden and shown around the rebuild.
            if (trans32 == 1) {
                RecyclerView rcquestion = getActivity().findViewById(R.id.rc_questions);
                rcquestion.setVisibility(View.GONE);
                loadQuestions();
                rcquestion.setVisibility(View.VISIBLE);

                trans32 = 0;
            }
            // A value of 2 in trans12 also only rebuilds the list from what the shared lists
            // already hold.
            if (trans12 == 2) {
                loadQuestions();

                trans12 = 0;
            }
        }
    }

    public void generateQuestionsForHomework(String chapters, String no_of_que) {
        // seq rises by one per fetch and is stamped on each returned question as seq_order, so
        // entries from this fetch carry a different value than earlier ones.
        seq = seq + 1;

        Call<ClassSubjectResponse> call = apiService.getQuestionsForChapters(chapters, no_of_que);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Failed calls leave the old lists in place and show the failure message; fetch
                // on the first page asks again. An answer after the user has left is dropped.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    ClassSubjectResponse baseModel = response.body();
                    resultsQuestionArray = baseModel.getResult();
                    // The shared map list is the same object as resultsQuestionArray, so the keys
                    // added in buildQuestionTexts land in the shared list too.
                    unselected_question_map_list = resultsQuestionArray;

                    // Cleared before buildQuestionTexts fills it again, so a repeat fetch does not
                    // append to old entries.
                    questionlist.clear();

                    buildQuestionTexts(resultsQuestionArray);
                    // Assigned after buildQuestionTexts, so the shared list holds the builders for this
                    // fetch.
                    unselected_question_list = questionlist;
                    loadQuestions();
                } else {
                    Log.d("errorr", response.toString());
                    // An unsuccessful HTTP status goes down the failure path with a null
                    // Throwable, which only shows the toast.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                if (!isAdded()) return;
                Utility.showToast(context, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void loadQuestions() {
        // The RecyclerView is looked up in the host activity rather than in this fragment's view,
        // and a new adapter over the shared lists is made on every call.
        RecyclerView rc_questions = getActivity().findViewById(R.id.rc_questions);
        rc_questions.setVisibility(View.VISIBLE);
        questionAdapterForHomeWork = new QuestionAdapterForHomeWork(unselected_question_list, unselected_question_map_list, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rc_questions.invalidate();
        rc_questions.setLayoutManager(layoutManager);
        rc_questions.setAdapter(questionAdapterForHomeWork);
    }

    /**
     * For each result it tags the matching entry of unselected_question_map_list with seq_order,
     * is_selected "false" and its index as position, then builds one HTML StringBuilder. Entries
     * are matched by index, so that list must have at least as many entries as resultsarray; when
     * called from onResponse both are the same list.
     */
    public void buildQuestionTexts(ArrayList<Map> resultsarray) {
        for (int i = 0; i < resultsarray.size(); i++) {
            StringBuilder builder = new StringBuilder();
            unselected_question_map_list.get(i).put("seq_order", seq);
            unselected_question_map_list.get(i).put("is_selected", "false");
            unselected_question_map_list.get(i).put("position", i);
            ArrayList<Map> options = new ArrayList<Map>();
            String question_text = (String) resultsarray.get(i).get("question_text");
            options = (ArrayList<Map>) resultsarray.get(i).get("option_array");
            builder.append(question_text);


            // The key must be present and non-null because toString is called on it; an empty
            // string adds no image markup.
            String question_image=resultsarray.get(i).get("question_image").toString();
            if(!TextUtils.isEmpty(question_image)){
                builder.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\""+question_image+"\" /></body></html>");
            }

            for (int j = 0; j < options.size(); j++) {
                Map map = options.get(j);
                // Letters count up from 65, which is 'A' in ASCII: index 0 gives "A" and index 2
                // gives "C".
                String sno = (j < 0) || (j >= 27) ? "A" : String.valueOf((char) (j + 65));

                String value = (String) map.get("text");
                builder.append("<br />");
                builder.append("<br />");
                builder.append("<B>" + "&nbsp&nbsp&nbsp" + sno + ". " + "</B>" + value);

                String option_image=(String) map.get("image");
               if(!TextUtils.isEmpty(option_image)){
                   builder.append("<br /><html><head></head><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\""+option_image+"\" alt=\"My emotion\"/></body></html>");

               }
            }
            builder.append("<br />");
            // The answer's string form has its square brackets removed, so a value that prints as
            // [B, D] shows as "Answer: B, D".
            String ans = resultsarray.get(i).get("question_answer").toString();
            ans = ans.replace("[", "");
            ans = ans.replaceAll("]", "");
            builder.append("<br />").append("Answer: " + ans).append("<br />");
            // Builders are added in result order, so index i of questionlist lines up with map i
            // for the adapter.
            questionlist.add(builder);
        }
    }

}
