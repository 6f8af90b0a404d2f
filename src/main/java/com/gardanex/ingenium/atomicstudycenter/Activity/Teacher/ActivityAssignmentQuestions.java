/*
 * Shows one test's questions grouped by subject, as HTML text views added one after another to a
 * vertical layout. onCreate reads the test id, name and draftOrSent extras, and only a draft gets
 * the edit button that opens ActivityHomeWorkCreator for this test. getQuestions makes a single
 * request and, on success, adds one bold heading per subject followed by one block per question.
 * Each block holds the question's running number, its lettered options and its answer.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.QuestionList;
import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.QuestionListResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.Result;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started from the homework creator's save step and from SectionContentAdapter, with test_id, test_name,
 * draftOrSent, language_type and fromWhere: the test's questions by subject, as getTestQuestionList gives them.
 * A draft can be edited: the creator resumes at its selected-questions page.
 */
public class ActivityAssignmentQuestions extends BaseActivity {
    LinearLayout ll_questions;
    /**
     * Kept as fields because the edit click and getQuestions read them after onCreate has
     * returned.
     */
    String test_id, test_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_questions);
        test_id = getIntent().getStringExtra("test_id");
        test_name = getIntent().getStringExtra("test_name");
        ll_questions = findViewById(R.id.ll_questions);
        ((TextView) findViewById(R.id.tv_title)).setText(test_name);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        ImageView iv_edit = findViewById(R.id.iv_edit);
        // The constant comes first, so a missing extra counts as not a draft and the edit button
        // stays hidden.
        if ("draft".equalsIgnoreCase(getIntent().getStringExtra("draftOrSent"))) {
            iv_edit.setVisibility(View.VISIBLE);
            iv_edit.setOnClickListener(v -> {
                Intent intent = new Intent(ActivityAssignmentQuestions.this, ActivityHomeWorkCreator.class);
                // Tells the creator it was opened for an existing test, so it loads test_id
                // instead of starting a new one.
                intent.putExtra("fromWhere", "ActivityAssignmentQuestions");
                intent.putExtra("test_id", test_id);
                intent.putExtra("test_name", test_name);
                startActivity(intent);
            });
        }
        getQuestions();
    }

    private void getQuestions() {
        // If no id is stored, the key name itself is sent.
        String client_user_id = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id");
        new RetroClient().getApiService(this).getTestQuestionList(test_id, client_user_id, getIntent().getStringExtra("language_type"))
                .enqueue(new Callback<QuestionListResponse>() {
            @Override
            public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                // Only success == 1 with a body counts; anything else shows the failure toast.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    // The numbering runs across subjects: if the first subject has 2 questions,
                    // the first question of the next subject is 3.
                    int number = 0;
                    for (Result subject : response.body().getResult()) {
                        addText("<b>" + subject.getSubject() + "</b>");
                        for (QuestionList question : subject.getQuestionList()) {
                            StringBuilder text = new StringBuilder(++number + ". " + question.getQuestionText());
                            // Options are lettered in order A, B, C, with one letter per entry in
                            // the option array.
                            char letter = 'A';
                            for (Map option : question.getOptionArray()) {
                                text.append("<br />").append(letter++).append(". ").append(option.get("text"));
                            }
                            // The answer is printed as the server gives it, after the options.
                            addText(text.append("<br />Answer: ").append(question.getQuestionAnswer()).toString());
                        }
                    }
                } else {
                    Utility.showToast(ActivityAssignmentQuestions.this, getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                Utility.showToast(ActivityAssignmentQuestions.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * Each call appends a new view below the earlier ones, so the page order follows the order of
     * the calls.
     */
    private void addText(String html) {
        TextView textView = new TextView(this);
        // The padding values are in pixels.
        textView.setPadding(0, 8, 0, 8);
        // The text is rendered as HTML, so <b> shows bold and <br /> starts a new line.
        textView.setText(Utility.fromHtml(html));
        ll_questions.addView(textView);
    }
}
