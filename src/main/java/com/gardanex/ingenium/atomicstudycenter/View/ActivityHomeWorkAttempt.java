/*
 * Runs one attempt at a homework, adaptive assignment, demo test or live test: it loads the
 * questions grouped by subject, lets the student move between subjects and questions, tracks each
 * question's viewing status, and at the end grades and submits every answer. onCreate picks the
 * path from the "test_type" extra. Untimed types fetch questions at once, while timed types first
 * ask the server for the test window, and setCountDown then both starts the clock and fetches the
 * questions. questionList is mirrored to storage through Utility.addQAToGson and
 * retrieveQAFromGson as statuses change, and submitHomework grades the stored copy. Submission
 * runs sendReport, then a status call, then a move to a screen chosen by test type and origin.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityAdaptiveAnalysis;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.atomicstudycenter.Adapter.homework.QuestionAdapter;
import com.gardanex.ingenium.atomicstudycenter.Adapter.homework.QuestionPalatteAdapter;
import com.gardanex.ingenium.atomicstudycenter.Adapter.homework.SubjectListAdapter;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.SubjectModel;
import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.QuestionList;
import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.QuestionListResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.Result;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickListener;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickValueListener;
import com.gardanex.ingenium.atomicstudycenter.interfaces.QuestionItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives three kinds of clicks: subject tabs (onItemSelectedValueClick), palette cells
 * (onItemClick) and the question pager (onQuestionItemClick).
 */
public class ActivityHomeWorkAttempt extends BaseActivity implements ItemClickValueListener, ItemClickListener, QuestionItemClickListener {

    /**
     * One second in milliseconds, used as the countdown tick and to turn server seconds into
     * milliseconds.
     */
    private static final int SECOND = 1000;
    private static final int MINUTE = 60 * SECOND;
    private static final int HOUR = 60 * MINUTE;
    private static final int DAY = 24 * HOUR;
    @BindView(R.id.btnClear)
    AppCompatButton btnClear;
    @BindView(R.id.btnFinish)
    AppCompatButton btnFinish;
    @BindView(R.id.btnSaveNext)
    AppCompatButton btnSaveNext;
    @BindView(R.id.tvSubjectName)
    AppCompatTextView tvSubjectName;
    @BindView(R.id.ivShowHide)
    AppCompatImageView ivShowHide;
    @BindView(R.id.llSectionQuestion)
    LinearLayout llSectionQuestion;
    @BindView(R.id.rvQuestion)
    RecyclerView rvQuestion;
    @BindView(R.id.tvTime)
    AppCompatTextView tvTime;
    @BindView(R.id.pbTime)
    CircularProgressIndicator pbTime;
    @BindView(R.id.tvQuestionNo)
    AppCompatTextView tvQuestionNo;
    @BindView(R.id.pbQuestion)
    ProgressBar pbQuestion;
    @BindView(R.id.rvSubject)
    RecyclerView rvSubject;
    @BindView(R.id.tvChangeLanguage)
    AppCompatTextView tvChangeLanguage;
    @BindView(R.id.rl_screen)
    LinearLayout rl_screen;
    /**
     * Holds one Result per subject, each with that subject's questions; after status changes it is
     * saved to storage so that later reads from storage see them.
     */
    ArrayList<Result> questionList;
    private String test_id, test_type, language, fromWhere;
    private Context mContext;
    private SubjectListAdapter subjectListAdapter;
    /**
     * Index of the subject whose tab is currently flagged as selected, kept so the old flag can be
     * cleared when another tab is picked.
     */
    private int selectedSubjectPos = 0;
    /**
     * True while the question section is shown; the show/hide icon flips it.
     */
    private boolean show = true;
    private QuestionAdapter queAdapter;
    @BindView(R.id.rvQuestionPalette)
    RecyclerView rvQuestionPalette;
    private QuestionPalatteAdapter paletteAdapter;
    private ArrayList<SubjectModel> subjectModelArrayList;
    /**
     * subPos is the subject on screen; quePos is the question in that subject that the palette
     * treats as the previously current one.
     */
    private int subPos = 0;
    private int quePos = 0;
    /**
     * Keyed by question id, so a later entry for the same id replaces the earlier one; nothing
     * here clears it, so entries from an earlier call stay in the map.
     */
    private Map submissionArray = new HashMap<>();
    private String client_user_id;
    /**
     * Assigned only by setCountDown, so it stays null for untimed types, and onDestroy checks for
     * that.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attempt_homework_new);
        ButterKnife.bind(this);

        mContext = this;
        questionList = new ArrayList<>();
        subjectModelArrayList = new ArrayList<>();

        if (getIntent() != null) {
            test_id = getIntent().getStringExtra("test_id");
            test_type = getIntent().getStringExtra("test_type");
            language = getIntent().getStringExtra("language_type");
            fromWhere = getIntent().getStringExtra("fromWhere");
        }

        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE);
        // fromWhere and test_type are read without null checks, so callers must pass both extras.
        // Public assignments take the user id from the intent; all other origins read it from the
        // "Mydata" preferences, which fall back to the literal key name.
        if (fromWhere.equalsIgnoreCase("public_assignments")) {
            client_user_id = getIntent().getStringExtra("client_user_id");
        } else {
            client_user_id = pref.getString("client_user_id", "client_user_id");
        }
        // Attaches the subject adapter to a list that is still empty; getQuestionsList fills that
        // list and notifies the adapter later.
        setSubjectSection();

        // A missing language falls back to English; "both" also starts in English, but it shows
        // the toggle so the student can switch.
        if (language == null) {
            language = "english";
        } else if (language.equalsIgnoreCase("both")) {
            language = "english";
            tvChangeLanguage.setVisibility(View.VISIBLE);
        }

        // Homework and adaptive runs are untimed, so the clock is hidden and questions load at
        // once. The two timed types load questions only after the server confirms the test window.
        // Any other type loads nothing.
        if (test_type.equals("homework") || test_type.equals("adaptive")) {
            tvTime.setVisibility(View.INVISIBLE);
            pbTime.setVisibility(View.INVISIBLE);
            getQuestionsList();
        } else if (test_type.equals("demo test")) {
            tvTime.setVisibility(View.VISIBLE);
            pbTime.setVisibility(View.VISIBLE);
            checkDemoTest();
        } else if (test_type.equals("live test")) {
            tvTime.setVisibility(View.VISIBLE);
            pbTime.setVisibility(View.VISIBLE);
            checkTest("live");
        }

    }

    @Override
    protected void onDestroy() {
        // A running test timer would otherwise submit under this test's id after the screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The back key is handled on key-up and routed to onBackPressed, which finishes this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Asks the server for this student's demo-test window. If the test has already started, the
     * clock resumes with the remaining time or the expiry dialog appears. Otherwise the student
     * must confirm before the server is told that the test has started.
     */
    public void checkDemoTest() {
        pbQuestion.setVisibility(View.VISIBLE);
        final RetroClient retroClient = new RetroClient();

        retroClient.getApiService(this).getDemoTestEndTime(test_id, client_user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A failed or empty reply hides the spinner and shows the generic failure message;
                // a transport failure reaches the empty onFailure and leaves the spinner showing.
                if (!response.isSuccessful() || response.body() == null) {
                    pbQuestion.setVisibility(View.INVISIBLE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    return;
                }

                Map map = response.body().getResult();

                // Only the status "started" takes the resume branch; any other value leads to the
                // confirmation dialog.
                if (map.get("status").equals("started")) {

                    // The times arrive as Double because Gson stores JSON numbers in an untyped
                    // map as Double.
                    double testEndTime = (Double) map.get("test_end_time");
                    double currentTime = (Double) map.get("current_time");
                    pbQuestion.setVisibility(View.INVISIBLE);
                    if (currentTime > testEndTime) {
                        // current time >  test_end_time => dialog
                        testExpiredDialog();
                    } else {
                        double time = testEndTime - currentTime;
                        // The cast to long applies before the multiply, so fractional seconds are
                        // dropped: 90.7 seconds left gives 90 * 1000 = 90000 ms.
                        long mSec = (long) time * SECOND;
                        setCountDown(mSec);
                    }

                } else {
                    // test not started yet: ask before starting it
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityHomeWorkAttempt.this, R.style.AlertDialogCustomTheme);

                    // The dialog body is built in code as a single padded text view inside a
                    // vertical layout.
                    LinearLayout view = new LinearLayout(ActivityHomeWorkAttempt.this);
                    view.setOrientation(LinearLayout.VERTICAL);
                    final TextView tvMessage = new TextView(ActivityHomeWorkAttempt.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tvMessage.setText("Are you sure to start?");
                    tvMessage.setTextSize(18);
                    int sidePadding = 70;
                    int topPadding = 50;
                    tvMessage.setPadding(sidePadding, topPadding, sidePadding, 0);
                    tvMessage.setLayoutParams(params);
                    view.addView(tvMessage);

                    builder.setView(view);
                    // Declining closes the screen without telling the server anything.
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    });

                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            dialog.dismiss();
                            // The map from the first reply is still in scope, so its "duration"
                            // sets the clock once this call returns. The clock starts on any
                            // reply, whatever its status code. A transport failure does nothing,
                            // and the dialog has already been dismissed.
                            retroClient.getApiService(getApplicationContext()).submitTest(client_user_id, test_id, "started").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                    // "duration" is truncated to a long and used directly as the
                                    // countdown length in milliseconds.
                                    double duration = (Double) map.get("duration");
                                    setCountDown((long) duration);
                                }

                                @Override
                                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                                }
                            });


                        }
                    });
                    builder.show();

                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Checks whether a live test is available. Status "1" starts the clock with the remaining
     * time. Any other status shows the expiry dialog when the current time is past the end time,
     * and the not-started dialog otherwise.
     */
    private void checkTest(String type) {
        pbQuestion.setVisibility(View.VISIBLE);

        if (Utility.isNetworkConnectedSimple(mContext)) {

            RetroClient retroClient = new RetroClient();
            retroClient.getApiService(this).getTestAvailability(test_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        pbQuestion.setVisibility(View.GONE);
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        return;
                    }

                    Map map = response.body().getResult();
                    String status = (String) map.get("status");
                    double testEndTime = (Double) map.get("test_end_time");
                    double currentTime = (Double) map.get("current_time");
                    // The remaining time is computed before the status check and truncated the
                    // same way as on the demo path: an end of 5000.4 and a current time of 4000.0
                    // give (long) 1000.4 = 1000, then 1,000,000 ms.
                    double time = testEndTime - currentTime;
                    long mSec = (long) time * SECOND;
                    if (status.equals("1")) {
                        setCountDown(mSec);
                    } else {
                        pbQuestion.setVisibility(View.GONE);
                        if (currentTime > testEndTime) {
                            testExpiredDialog();
                            return;
                        }

                        testNotStartDialog();
                        //not_started
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Utility.showToast(mContext, t.getMessage());
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Fetches the questions for this test, user and current language. On success it replaces
     * questionList, resets every status, saves the list, builds the pager and palette for subject
     * subPos, and rebuilds the subject tabs from the response. A null body, or a success value
     * other than 1, changes nothing. An exception while building is only printed.
     */
    private void getQuestionsList() {

        if (Utility.isNetworkConnectedSimple(mContext)) {

            RetroClient retroClient = new RetroClient();
            retroClient.getApiService(this).getTestQuestionList(test_id, client_user_id, language).enqueue(new Callback<QuestionListResponse>() {
                @Override
                public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                    try {
                        if (response.body() != null) {
                            if (response.body().getSuccess() == 1) {
                                rl_screen.setVisibility(View.VISIBLE);

                                // Clearing first makes a repeated call replace the list instead of
                                // appending to it.
                                if (questionList.size() > 0) {
                                    questionList.clear();
                                }
                                questionList.addAll(response.body().getResult());

                                // The first question of each subject starts as "Current" and the
                                // rest as "Not viewed", and every order resets to "0". These are
                                // the status strings that openDialogTestSummary counts and
                                // submitHomework sends.
                                for (int i = 0; i < response.body().getResult().size(); i++) {
                                    for (int j = 0; j < questionList.get(i).getQuestionList().size(); j++) {
                                        if (j == 0) {
                                            questionList.get(i).getQuestionList().get(j).setQuestionStatus("Current");
                                            questionList.get(i).getQuestionList().get(j).setQuestionOrder("0");

                                        } else {
                                            questionList.get(i).getQuestionList().get(j).setQuestionStatus("Not viewed");
                                            questionList.get(i).getQuestionList().get(j).setQuestionOrder("0");

                                        }
                                    }

                                }

                                // The list is saved before the views are built, so later reads
                                // from storage start from these reset statuses.
                                Utility.addQAToGson(mContext, questionList);
                                setQuestions();
                                setQuestionPalette();
                                // The counter and the progress bar start at question 1 of the
                                // current subject; with 25 questions the counter reads "1 / 25"
                                // and the bar stands at 1 of 25.
                                tvQuestionNo.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_question_tag) + "1" + " / " + mContext.getResources().getString(R.string.test_question_end_tag) + questionList.get(subPos).getQuestionList().size()));
                                pbQuestion.setMax(questionList.get(subPos).getQuestionList().size());
                                pbQuestion.setProgress(1);
                                if (subjectModelArrayList.size() > 0) {
                                    subjectModelArrayList.clear();
                                }
                                // Builds one tab per subject, none flagged as selected;
                                // tvSubjectName shows the name of subject subPos.
                                for (int i = 0; i < questionList.size(); i++) {
                                    subjectModelArrayList.add(new SubjectModel(questionList.get(i).getSubject(),false));
                                }

                                tvSubjectName.setText(subjectModelArrayList.get(subPos).getTagName());
                                subjectListAdapter.notifyDataSetChanged();


                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }

                @Override
                public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                    Utility.showToast(mContext, t.getMessage());
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


    /**
     * Starts the test clock for the given milliseconds, after first requesting the questions, so
     * timed tests show their questions only once the clock is set. When the countdown ends, the
     * answers are graded and submitted without asking.
     */
    private void setCountDown(long milliseconds) {
        getQuestionsList();

        // The indicator's maximum is parsed from the millisecond count as an int. The count must
        // therefore fit in an int, 2,147,483,647 ms or about 24.8 days; a larger count makes
        // parseInt throw.
        pbTime.setMaxProgress(Integer.parseInt(String.valueOf(milliseconds)));
        pbTime.setCurrentProgress(milliseconds);

        countDownTimer = new CountDownTimer(milliseconds, SECOND) {

            public void onTick(long millisUntilFinished) {

                // Shows days, hours, minutes and seconds as two-digit fields; 3,725,000 ms left
                // reads "00:01:02:05".
                String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d:%02d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 24, TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                tvTime.setText(hms);
                pbTime.setCurrentProgress(millisUntilFinished);
            }

            // The reason "true" is what makes submitHomework send the report.
            public void onFinish() {
                pbTime.setCurrentProgress(0);
                submitHomework("true");
            }

        }.start();

    }

    /**
     * Offers only a way out: both the button and cancelling close this screen.
     */
    private void testNotStartDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialogCustomTheme);
        builder.setTitle("This test is not started yet");
        builder.setPositiveButton("Okay", (dialog, which) -> {
            dialog.dismiss();
            finish();

        });
        builder.setOnCancelListener(dialog -> {
            dialog.dismiss();
            finish();

        });

        builder.show();

    }

    /**
     * Both the button and cancelling report the test as expired.
     */
    private void testExpiredDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialogCustomTheme);
        builder.setTitle("This test is expired");
        builder.setPositiveButton("Okay", (dialog, which) -> {
            submitExpiredTest();

        });
        builder.setOnCancelListener(dialog -> {
            submitExpiredTest();

        });

        builder.show();

    }

    public void submitExpiredTest() {
        new RetroClient().getApiService(this).submitTest(client_user_id, test_id, "expired").enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // finish runs on success and on failure alike, so the screen closes whatever the
                // server answers.
                finish();


            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                finish();
            }
        });

    }

    /**
     * Grades every question from the copy in storage and builds the submission JSON keyed by
     * question id; the report is sent only when reason is "true". Because the in-memory list is
     * replaced by the stored copy, the last saved answers and statuses are the ones graded. If
     * nothing is stored, the list stays empty and only entries already in submissionArray are
     * serialized.
     */
    private void submitHomework(String reason) {
        String answer = null;

        if (questionList.size() > 0) {
            questionList.clear();
        }
        if (Utility.retrieveQAFromGson(mContext) != null) {
            questionList.addAll(Utility.retrieveQAFromGson(mContext));
        }

        for (int i = 0; i < questionList.size(); i++) {
            for (int j = 0; j < questionList.get(i).getQuestionList().size(); j++) {
                String qid = String.valueOf(questionList.get(i).getQuestionList().get(j).getQuestionId());
                String  correctAnswer = questionList.get(i).getQuestionList().get(j).getQuestionAnswer();
                String usrAnswer = questionList.get(i).getQuestionList().get(j).getStudentAnswer();
                String qType = questionList.get(i).getQuestionList().get(j).getQuestionType();
                String status = questionList.get(i).getQuestionList().get(j).getQuestionStatus();
                String time = questionList.get(i).getQuestionList().get(j).getTimeTaken();
                String qorder=questionList.get(i).getQuestionList().get(j).getQuestionOrder();

                String result = "0";
                // A question still marked as current is reported as viewed.
                if (status.equalsIgnoreCase("current")) {
                    status = "Viewed";
                }


                StringBuilder submitAnswer = new StringBuilder();
                // Single choice: the correct answer may list several accepted options. Brackets
                // and spaces are stripped and the rest is split on commas, so "[A, C]" becomes A
                // and C, and a user answer of "c" scores 1. A null user answer is sent as "[]" and
                // scores 0.
                if (qType.equalsIgnoreCase("single")) {
                    if (usrAnswer != null) {

                        String[] words = correctAnswer.replace("[", "").replace("]", "").replace(" ", "").split(",");
                        ArrayList<String> arrList = new ArrayList<>(Arrays.asList(words));

                        for (int k = 0; k < arrList.size(); k++) {
                            String optionVar = arrList.get(k);
                            if (usrAnswer != null && usrAnswer.equalsIgnoreCase(optionVar)) {
                                result = "1";
                            }
                        }

                    } else {
                        usrAnswer = "";
                    }

                    answer = "[" + usrAnswer + "]";

                } else if (qType.equalsIgnoreCase("multiple")) {
                    // Multiple choice: the selected letters A to D are rebuilt in that fixed order
                    // inside brackets, so a stored answer of "DB" becomes "[B,D]" and null becomes
                    // "[]". The result is 1 only when this string equals the correct answer,
                    // ignoring case, so the correct answer must use the same form without spaces.
                    submitAnswer.append("[");
                    if (usrAnswer != null) {
                        if (usrAnswer.contains("A")) {
                            if (submitAnswer.toString().equalsIgnoreCase("[")) {
                                submitAnswer.append("A");
                            } else {
                                submitAnswer.append(",A");
                            }
                        }

                        if (usrAnswer.contains("B")) {
                            if (submitAnswer.toString().equalsIgnoreCase("[")) {
                                submitAnswer.append("B");
                            } else {
                                submitAnswer.append(",B");
                            }
                        }

                        if (usrAnswer.contains("C")) {
                            if (submitAnswer.toString().equalsIgnoreCase("[")) {
                                submitAnswer.append("C");
                            } else {
                                submitAnswer.append(",C");
                            }
                        }


                        if (usrAnswer.contains("D")) {
                            if (submitAnswer.toString().equalsIgnoreCase("[")) {
                                submitAnswer.append("D");
                            } else {
                                submitAnswer.append(",D");
                            }
                        }

                    } else {
                        submitAnswer.append("");
                    }

                    submitAnswer.append("]");
                    answer = submitAnswer.toString();

                    if (!submitAnswer.toString().equalsIgnoreCase(correctAnswer)) {
                        result = "0";
                    } else {
                        result = "1";
                    }

                } else if (qType.equalsIgnoreCase("subjective")) {

                    // Subjective: a null or empty answer scores 0. Otherwise the trimmed answer
                    // must equal the trimmed correct answer, ignoring case; " Paris " against
                    // "paris" scores 1.
                    if (usrAnswer == null || usrAnswer.equalsIgnoreCase("")) {
                        answer = "";
                        result = "0";
                    } else {
                        if (usrAnswer != null)
                            answer = usrAnswer.trim();
                        if (!answer.equalsIgnoreCase(correctAnswer.trim()))
                            result = "0";
                        else result = "1";
                    }
                } else {
                    // Any other question type sends the raw answer with a result of 0.
                    answer = usrAnswer;
                    result = "0";
                }

                Map<String, String> mapVar = new HashMap<>();
                mapVar.put("status", status);
                // The question order is sent under the key "totalCount".
                mapVar.put("totalCount", qorder);
                // Multiple choice sends the bracketed letters; other types send the answer built
                // above.
                if (qType.equalsIgnoreCase("multiple")) {
                    mapVar.put("finalAnswer", submitAnswer.toString());
                } else {
                    mapVar.put("finalAnswer", answer);
                }
                mapVar.put("totalTime", time);

                mapVar.put("correctAnswer", correctAnswer);
                mapVar.put("questionType", qType);
                mapVar.put("result", result);
                mapVar.put("id", qid);

                submissionArray.put(qid, mapVar);


            }
        }
        Gson gson = new Gson();
        // Each question's map becomes one member of a single JSON object, keyed by question id.
        String submissionJson = gson.toJson(submissionArray);
        Log.d("json", submissionJson);
        if (reason.equalsIgnoreCase("true")) {
            sendReport(submissionJson);
        }
    }

    /**
     * Closes the screen without submitting anything.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sends the graded report. Only a success value of 1.0 moves on to the status call: demo tests
     * use updateTestStatus and all other types use submitTest, both with "submitted". A confirmed
     * status hides the main layout and leaves the screen; adaptive runs go to the analysis screen.
     */
    public void sendReport(String reports) {
        RetroClient retroClient = new RetroClient();

        retroClient.getApiService(this).studentTestActivity(client_user_id, test_id, reports).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1.0) {

                    if (test_type.equals("demo test")) {

                        retroClient.getApiService(getApplicationContext()).updateTestStatus(client_user_id, test_id, "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                            @Override
                            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                                // Success is compared as text, so it must print as "1.0". A failed
                                // reply or missing body gives "", and the screen stays as it is.
                                String success = response.isSuccessful() && response.body() != null ? String.valueOf(response.body().getSuccess()) : "";
                                if (success.equals("1.0")) {
                                    rl_screen.setVisibility(View.GONE);
                                    leaveAfterSubmit();
                                }
                            }

                            @Override
                            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                            }
                        });

                    } else {

                        retroClient.getApiService(getApplicationContext()).submitTest(client_user_id, test_id, "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                            @Override
                            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                String success = response.isSuccessful() && response.body() != null ? String.valueOf(response.body().getSuccess()) : "";
                                if (success.equals("1.0")) {
                                    rl_screen.setVisibility(View.GONE);
                                    if (test_type.equalsIgnoreCase("adaptive")) {
                                        openAdaptiveAnalysis();
                                    } else {
                                        leaveAfterSubmit();
                                    }

                                } else {
                                    // Only a 404 shows a message here; any other unconfirmed
                                    // reply, and any transport failure, leaves the screen without
                                    // notice.
                                    if (response.code() == 404) {
                                        Toast.makeText(getApplicationContext(), "Unable to submit", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                            }
                        });
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Unable to submit", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Unable to submit", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void openAdaptiveAnalysis() {
        // finish only marks this screen to close; the method still goes on to open the analysis
        // screen with the test id.
        finish();
        Intent intent = new Intent(ActivityHomeWorkAttempt.this, ActivityAdaptiveAnalysis.class);
        intent.putExtra("test_id", test_id);
        startActivity(intent);
    }


    /**
     * Chooses where to go after submission based on the origin. Public assignments reopen that
     * assignment's view with this user's id and language. "course" returns to the homework list.
     * Any other origin first closes the homework list held in ActivityStudentHomework.fa, printing
     * any error that raises, and then opens a fresh list.
     */
    public void leaveAfterSubmit() {

        Toast.makeText(this, "Assignment submitted automatically", Toast.LENGTH_SHORT).show();
        if (fromWhere.equalsIgnoreCase("public_assignments")) {
            Intent intent = new Intent(ActivityHomeWorkAttempt.this, ActivityShowHomework.class);
            intent.putExtra("student_name", "Student");
            intent.putExtra("student_id", client_user_id);
            intent.putExtra("fromWhere", "student");
            intent.putExtra("test_id", test_id);
            intent.putExtra("test_name", "Public Assignment");
            intent.putExtra("language_type", language);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (fromWhere.equalsIgnoreCase("course")) {
            startActivity(new Intent(this, ActivityStudentHomework.class));
            finish();
        } else {
            try {
                ActivityStudentHomework.fa.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(new Intent(this, ActivityStudentHomework.class));
            finish();
        }

    }


    /**
     * Builds the question pager as one horizontal row with user scrolling disabled in both
     * directions, so questions change only through scrollToPosition calls from the click handlers.
     * The adapter receives all subjects and the index subPos. The view cache is sized to the
     * number of subjects.
     */
    private void setQuestions() {

        try {
            rvQuestion.setItemViewCacheSize(questionList.size());
            queAdapter = new QuestionAdapter(mContext, questionList, subPos);

            rvQuestion.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvQuestion.setAdapter(queAdapter);
            queAdapter.setClickListener(this);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the current subject's questions in a ten-column grid; does nothing while no questions
     * are loaded.
     */
    private void setQuestionPalette() {
        if (questionList.size() > 0) {
            paletteAdapter = new QuestionPalatteAdapter(mContext, questionList.get(subPos).getQuestionList());
            rvQuestionPalette.setLayoutManager(new GridLayoutManager(mContext, 10));
            rvQuestionPalette.setAdapter(paletteAdapter);
            paletteAdapter.setClickListener(this);
        }
    }

    /**
     * Sets up the subject tabs, which scroll horizontally only.
     */
    private void setSubjectSection() {
        subjectListAdapter = new SubjectListAdapter(mContext, subjectModelArrayList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        rvSubject.setLayoutManager(linearLayoutManager);
        rvSubject.setAdapter(subjectListAdapter);
        subjectListAdapter.setClickListener(this);
    }


    @OnClick({R.id.btnFinish, R.id.ivShowHide, R.id.btnClear, R.id.btnSaveNext, R.id.tvChangeLanguage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnFinish:
                // With the clock visible and at zero, Finish submits at once; otherwise it shows
                // the status summary first.
                if (pbTime.getVisibility() == View.VISIBLE && pbTime.getProgress() == 0) {
                    submitHomework("true");
                } else {
                    openDialogTestSummary();
                }
                break;
            case R.id.ivShowHide:
                // Hides or shows the question section and turns the icon to match.
                if (show) {
                    llSectionQuestion.setVisibility(View.GONE);
                    ivShowHide.animate().rotation(-360).start();
                    show = false;
                } else {
                    llSectionQuestion.setVisibility(View.VISIBLE);
                    ivShowHide.animate().rotation(180).start();
                    show = true;
                }
                break;
            case R.id.tvChangeLanguage:
                // Switches between English and Hindi. Only the field and the label change here.
                // The field is read by the next question request and by the public-assignment
                // branch of leaveAfterSubmit.
                if (language.equalsIgnoreCase("english")) {
                    language = "hindi";
                    tvChangeLanguage.setText("View in English");
                } else {
                    language = "english";
                    tvChangeLanguage.setText("View in Hindi");
                }

                break;
        }
    }

    /**
     * Counts the statuses of all questions across every subject and shows the totals with Resume
     * and Submit buttons. "Current" counts as viewed. A status outside the six known strings is
     * counted nowhere. Submit on a live test opens the timer warning; every other type submits at
     * once.
     */
    private void openDialogTestSummary() {
        try {
            Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_test_summary);
            AppCompatTextView tvNotViewed = dialog.findViewById(R.id.tvNotViewed);
            AppCompatTextView tvViewed = dialog.findViewById(R.id.tvViewed);
            AppCompatTextView tvAttempted = dialog.findViewById(R.id.tvAttempted);
            AppCompatTextView tvAnsReviewed = dialog.findViewById(R.id.tvAnsReviewed);
            AppCompatTextView tvReviewed = dialog.findViewById(R.id.tvReviewed);
            AppCompatButton btnResume = dialog.findViewById(R.id.btnResume);
            AppCompatButton btnSubmit = dialog.findViewById(R.id.btnSubmit);


            int notViewed = 0;
            int viewed = 0;
            int ansReviewed = 0;
            int reviewed = 0;
            int attempted = 0;

            for (int i = 0; i < questionList.size(); i++) {
                for (int j = 0; j < questionList.get(i).getQuestionList().size(); j++) {
                    String currentStatus = questionList.get(i).getQuestionList().get(j).getQuestionStatus();
                    int status;
                    // The status text is first mapped to a code, and the code then picks the
                    // counter; codes 4 and 5 add to the same count.
                    switch (currentStatus) {
                        case "Attempted":
                            status = 0;
                            break;
                        case "Review":
                            status = 1;
                            break;
                        case "Answered and review":
                            status = 2;
                            break;
                        case "Not viewed":
                            status = 3;
                            break;
                        case "Viewed":
                            status = 4;
                            break;
                        case "Current":
                            status = 5;
                            break;
                        default:
                            status = -1;
                            break;
                    }
                    switch (status) {
                        case 0:
                            attempted++;
                            break;
                        case 1:
                            reviewed++;
                            break;
                        case 2:
                            ansReviewed++;
                            break;
                        case 3:
                            notViewed++;
                            break;
                        case 4:
                            viewed++;
                            break;
                        case 5:
                            viewed++;
                            break;
                    }
                }
            }

            tvAnsReviewed.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_ans_reviewed_tag) + mContext.getResources().getString(R.string.test_end_tag) + ansReviewed));
            tvReviewed.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_reviewed_tag) + mContext.getResources().getString(R.string.test_end_tag) + reviewed));
            tvAttempted.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_attempted_tag) + mContext.getResources().getString(R.string.test_end_tag) + attempted));
            tvViewed.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_viewed_tag) + mContext.getResources().getString(R.string.test_end_tag) + viewed));
            tvNotViewed.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_not_viewed_tag) + mContext.getResources().getString(R.string.test_end_tag) + notViewed));

            btnResume.setOnClickListener(v1 -> dialog.dismiss());

            btnSubmit.setOnClickListener(v1 -> {
                dialog.dismiss();
                if (test_type.equalsIgnoreCase("live test")) {
                    openDialogTimer();
                } else {
                    submitHomework("true");
                }

            });

            dialog.show();
            dialog.setOnDismissListener(dialog1 -> {
            });
            // Taps outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows how much time is left, copied from the main clock's text and progress, before a live
     * test is submitted; Submit grades and sends at once.
     */
    private void openDialogTimer() {
        try {
            Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_timer_warning);
            AppCompatTextView tvTimer = dialog.findViewById(R.id.tvTime);
            CircularProgressIndicator pbTimer = dialog.findViewById(R.id.pbTime);
            AppCompatButton btnResume = dialog.findViewById(R.id.btnResume);
            AppCompatButton btnSubmit = dialog.findViewById(R.id.btnSubmit);

            tvTimer.setText(tvTime.getText());
            pbTimer.setMaxProgress(pbTime.getMaxProgress());
            pbTimer.setCurrentProgress(pbTime.getProgress());

            btnResume.setOnClickListener(v1 -> dialog.dismiss());

            btnSubmit.setOnClickListener(v1 -> {
                submitHomework("true");
                dialog.dismiss();
            });

            dialog.show();
            dialog.setOnDismissListener(dialog1 -> {
            });
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Switches to the tapped subject. It moves the selected flag from the old tab to this one,
     * rebuilds the palette and pager for the subject, and restarts the counter at question 1.
     */
    @Override
    public void onItemSelectedValueClick(View v, int position, boolean isChecked) {

        subPos = position;
        // The subject opens at its first question, so the palette's previous question is in this subject.
        quePos = 0;
        // position indexes the subject list directly, so it must fall within that list.
        if (subjectModelArrayList.get(subPos) != null) {
            subjectModelArrayList.get(subPos).setSelected(true);
            tvSubjectName.setText(subjectModelArrayList.get(subPos).getTagName());
            if (selectedSubjectPos != subPos) {
                subjectModelArrayList.get(selectedSubjectPos).setSelected(false);
                selectedSubjectPos = subPos;
            }
            subjectListAdapter.notifyDataSetChanged();
        }


        setQuestionPalette();
        setQuestions();
        tvQuestionNo.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_question_tag) + "1" + " / " + mContext.getResources().getString(R.string.test_question_end_tag) + questionList.get(subPos).getQuestionList().size()));
        pbQuestion.setMax(questionList.get(subPos).getQuestionList().size());
        pbQuestion.setProgress(1);

    }


    /**
     * Handles a palette tap. It scrolls the pager to the tapped question and, when the question at
     * quePos is a different one still marked "Current", marks that question "Viewed". Both
     * statuses are then copied into questionList and saved to storage, and the counter shows
     * position + 1.
     */
    @Override
    public void onItemClick(View v, int position, boolean isChecked, List<QuestionList> queList) {
        rvQuestion.scrollToPosition(position);

        if (quePos < queList.size()) {
            if (quePos != position && queList.get(quePos).getQuestionStatus().equalsIgnoreCase("Current"))
                queList.get(quePos).setQuestionStatus("Viewed");
        }


        // queList is the list the palette adapter passes back; copying both statuses keeps
        // questionList, and so the stored copy, in step with it.
        questionList.get(subPos).getQuestionList().get(quePos).setQuestionStatus(queList.get(quePos).getQuestionStatus());
        questionList.get(subPos).getQuestionList().get(position).setQuestionStatus(queList.get(position).getQuestionStatus());
        Log.e("pallete--pos->", position + "");
        Log.e("pallete--status->", queList.get(position).getQuestionStatus() + "");
        Log.e("status--->", queList.get(quePos).getQuestionStatus());
        Log.e("status--quePos->", quePos + "");
        Utility.addQAToGson(mContext, questionList);
        paletteAdapter.notifyDataSetChanged();
        queAdapter.notifyItemChanged(position);
        tvQuestionNo.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_question_tag) + (position + 1) + " / " + mContext.getResources().getString(R.string.test_question_end_tag) + questionList.get(subPos).getQuestionList().size()));
        // Tapping index 4 shows "5 / n" and moves the bar to 5.
        pbQuestion.setProgress((position + 1));

        // quePos does not move onto the subject's last question; with 10 questions, tapping index
        // 9 leaves quePos at its earlier value.
        if (position != questionList.get(subPos).getQuestionList().size() - 1)
            quePos = position;
    }


    /**
     * Handles a click from the question pager at position and moves to the next question of the
     * current subject, if there is one. It reloads questionList from storage so that saved answers
     * are kept, marks the next question "Current" if it was "Not viewed", saves the list, updates
     * the counter and rebuilds the palette on the reloaded list. On the last question it only
     * reloads the list and rebuilds the palette, so the pager stays where it is.
     */
    @Override
    public void onQuestionItemClick(View v, int position, boolean isChecked) {
        int nextIndex = position + 1;
        if (nextIndex < questionList.get(subPos).getQuestionList().size()) {
            quePos = nextIndex;
            rvQuestion.scrollToPosition(nextIndex);
            if (questionList.size() > 0) {
                questionList.clear();
            }
            if (Utility.retrieveQAFromGson(mContext) != null) {
                questionList = Utility.retrieveQAFromGson(mContext);

            }
            // Only a question that is still unseen becomes current; one already attempted or
            // marked for review keeps its status.
            if (quePos < questionList.get(subPos).getQuestionList().size() && questionList.get(subPos).getQuestionList().get(quePos).getQuestionStatus().equalsIgnoreCase("Not viewed"))
                questionList.get(subPos).getQuestionList().get(quePos).setQuestionStatus("Current");
            Utility.addQAToGson(mContext, questionList);
            // Position 3 gives quePos 4, so the counter reads "5 / n" and the bar stands at 5.
            tvQuestionNo.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_question_tag) + (quePos + 1) + " / " + mContext.getResources().getString(R.string.test_question_end_tag) + questionList.get(subPos).getQuestionList().size()));
            pbQuestion.setProgress((quePos + 1));

            // The palette is rebuilt rather than notified because questionList now refers to the
            // list read from storage.
            paletteAdapter = new QuestionPalatteAdapter(mContext, questionList.get(subPos).getQuestionList());
            rvQuestionPalette.setLayoutManager(new GridLayoutManager(mContext, 10));
            rvQuestionPalette.setAdapter(paletteAdapter);
            paletteAdapter.setClickListener(this);
        }
        // nextIndex equals the size only when the clicked question was the last one in the
        // subject.
        if (nextIndex == questionList.get(subPos).getQuestionList().size()) {
            if (questionList.size() > 0) {
                questionList.clear();
            }
            if (Utility.retrieveQAFromGson(mContext) != null) {
                questionList = Utility.retrieveQAFromGson(mContext);
            }
            paletteAdapter = new QuestionPalatteAdapter(mContext, questionList.get(subPos).getQuestionList());
            rvQuestionPalette.setLayoutManager(new GridLayoutManager(mContext, 10));
            rvQuestionPalette.setAdapter(paletteAdapter);
            paletteAdapter.setClickListener(this);
        }
    }


}
