/*
 * Runs a scripted support chat in which a student answers server-supplied questions and the
 * answers are posted back. onCreate reads the user's extras and either shows a dialog that leads
 * to login or fetches the questions. An "inquiry" user gets a finished transcript built from
 * stored responses. Other users get an intro message and two fixed replies: the first leads into
 * the questions, the second opens the enquiry form. Each answer, from free text or a generated
 * radio button, goes through getNextQuestion, and after the last one the replies are paired with
 * question ids and submitted.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Adapter.SupportChatAdapter;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.local.ChatMsgModel;
import com.gardanex.ingenium.atomicstudycenter.Model.response.crmquestions.CrmQuestionResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.crmquestions.Result;
import com.gardanex.ingenium.atomicstudycenter.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the radio buttons that setDynamicView builds for each
 * multiple-choice question.
 */
public class ActivityChat extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.rl_results)
    RelativeLayout rlResults;
    @BindView(R.id.rvChat)
    RecyclerView rvChat;
    @BindView(R.id.etMsg)
    AppCompatEditText etMsg;
    @BindView(R.id.ivSend)
    AppCompatImageView ivSend;
    @BindView(R.id.llTextMsg)
    LinearLayout llTextMsg;
    @BindView(R.id.tvAdmissionForm)
    AppCompatTextView tvAdmissionForm;
    @BindView(R.id.llAdmissionForm)
    LinearLayout llAdmissionForm;
    @BindView(R.id.civProfile)
    CircleImageView civProfile;
    @BindView(R.id.tvProfileName)
    AppCompatTextView tvProfileName;
    @BindView(R.id.llTyping)
    LinearLayout llTyping;
    @BindView(R.id.rgOptions)
    RadioGroup rgOptions;
    @BindView(R.id.rbOption1)
    RadioButton rbOption1;
    @BindView(R.id.rbOption2)
    RadioButton rbOption2;
    @BindView(R.id.llOptions)
    LinearLayout llOptions;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    private Context mContext;
    /**
     * Chat transcript shown by the adapter. It is created only in setChatData or
     * setChatRecyclerView, so any click that appends to it depends on one of them having run.
     */
    private ArrayList<ChatMsgModel> msgList;
    private SupportChatAdapter adapter;
    private int user_id;
    private String user_status = "";
    private String mobile = "";

    /**
     * Sent as the path value when fetching the questions and submitting the answers, and passed on
     * to the enquiry form.
     */
    private int client_user_id;


    /**
     * Index of the next question to ask. getNextQuestion increments it after posting each
     * question, so it also counts the questions already shown.
     */
    private int count = 0;
    /**
     * Filled from the server and cleared before each refill. getNextQuestion and callApi read it
     * by index.
     */
    private ArrayList<Result> questionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        questionList = new ArrayList<>();
        mContext = this;
        // Adds the underline flag while keeping the view's existing paint flags.
        tvAdmissionForm.setPaintFlags(tvAdmissionForm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Bundle bundle = getIntent().getExtras();
        // Without extras, user_status stays empty, so the flow below fetches questions as for a
        // non-admission user.
        if (bundle != null) {
            user_id = bundle.getInt("user_id");
            mobile = bundle.getString("mobile");
            client_user_id = bundle.getInt("client_user_id");
            user_status = bundle.getString("user_status");

        }

        // The options add to the chat, so they show once its questions have come.
        llOptions.setVisibility(View.GONE);
        // A user whose status is "admission" gets only the dialog, and no questions are fetched.
        if (user_status.equalsIgnoreCase("admission")) {
            openDialog("Welcome back! You have already filled the admission form. Please wait while institute approve your information.");

        } else {
            getAllQuestions();
        }


    }

    /**
     * Builds a titleless modal dialog whose OK button clears the task and opens login. This
     * activity is finished, so the user cannot come back to it.
     */
    private void openDialog(String msg) {
        try {
            Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_msg);
            AppCompatTextView tvHeading = dialog.findViewById(R.id.tvHeading);
            tvHeading.setText(msg);
            AppCompatButton btnOk = dialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(view -> {
                Intent intent = new Intent(ActivityChat.this, ActivityLoginByNumber.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                dialog.dismiss();

            });
            dialog.show();
            dialog.setOnDismissListener(dialog1 -> {

            });
            // The dialog must be dismissed with OK, because touching outside it does nothing.
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the questions for client_user_id asynchronously and, once they arrive, picks which
     * chat layout to build from user_status. Offline or failing calls only show a toast, so the
     * chat stays empty.
     */
    private void getAllQuestions() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            try {
                RetroClient client = new RetroClient();
                Call<CrmQuestionResponse> call = client.getApiService(this).getCRMQuestion(String.valueOf(client_user_id));
                call.enqueue(new Callback<CrmQuestionResponse>() {

                    @Override
                    public void onResponse(Call<CrmQuestionResponse> call, Response<CrmQuestionResponse> response) {
                        if (response.isSuccessful()) {
                            // An empty result builds no chat, so the options hidden in onCreate
                            // never appear.
                            if (response.body() != null && response.body().getResult().size() > 0) {
                                if (questionList.size() > 0) {
                                    questionList.clear();
                                }
                                questionList.addAll(response.body().getResult());

                                // "visitor" and any unlisted status both get the interactive chat,
                                // and only "inquiry" gets the read-only transcript.
                                if (user_status.equalsIgnoreCase("visitor")) {
                                    setChatRecyclerView();
                                } else if (user_status.equalsIgnoreCase("inquiry")) {
                                    setChatData();

                                } else {

                                    setChatRecyclerView();
                                }


                            }


                        }
                    }

                    @Override
                    public void onFailure(Call<CrmQuestionResponse> call, Throwable error) {
                        error.printStackTrace();
                        Utility.showToast(ActivityChat.this.mContext, error.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Rebuilds a finished conversation for an inquiry user, with the intro, the first fixed reply,
     * then each question followed by its stored response. A question with a null response gets
     * only its question bubble. Ends on the closing messages and the admission-form link, with no
     * input shown and nothing submitted.
     */
    private void setChatData() {
        msgList = new ArrayList<>();
        msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED", "Do you want to know more about this coaching ?" + "\n" + "क्या आप इस कोचिंग के बारे में अधिक जानकारी चाहते हैं ?" + "\n" + "or" + "\n" + "या" + "\n" + "Do you want to fill admission form ?" + "\n" + "आप admission form भरना चाहते हैं?"));
        msgList.add(new ChatMsgModel("MSG_TYPE_SENT", rbOption1.getText().toString()));
        for (int i = 0; i < questionList.size(); i++) {
            msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED", questionList.get(i).getEnglishText() + "\n" + questionList.get(i).getHindiText()));
            if (questionList.get(i).getResponse() != null) {
                msgList.add(new ChatMsgModel("MSG_TYPE_SENT", questionList.get(i).getResponse()));
            }

        }
        msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED", "Thank you for your interest! We will contact you shortly." + "\n" + "आपकी रूचि के लिए धन्यवाद। हम आपसे शीघ्र ही संपर्क करेंगे।"));
        msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED", "If you have already been contacted. Please move forward and fill our admission form." + "\n" + "यदि आपसे संपर्क किया जा चुका है। कृपया आगे बढ़े और admission form भरे।"));
        llAdmissionForm.setVisibility(View.VISIBLE);
        llOptions.setVisibility(View.GONE);
        llTextMsg.setVisibility(View.GONE);
        // Vertical scrolling is disabled on the list, so the outer NestedScrollView scrolls the
        // conversation instead.
        rvChat.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new SupportChatAdapter(mContext, msgList);
        rvChat.setAdapter(adapter);
    }

    /**
     * Starts the interactive chat with only the intro message and reveals the two fixed reply
     * options. The questions come later, one per answer.
     */
    private void setChatRecyclerView() {
        msgList = new ArrayList<>();
        msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED", "Do you want to know more about this coaching ?" + "\n" + "क्या आप इस कोचिंग के बारे में अधिक जानकारी चाहते हैं ?" + "\n" + "\n" + "or" + "\n" + "या" + "\n" + "\n" + "Do you want to fill admission form ?" + "\n" + "आप admission form भरना चाहते हैं?"));
        rvChat.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new SupportChatAdapter(mContext, msgList);
        rvChat.setAdapter(adapter);
        llOptions.setVisibility(View.VISIBLE);
    }


    /**
     * Every branch appends to msgList or adapter except the back and form buttons, so it relies on
     * one of the chat builders having run.
     */
    @OnClick({R.id.ivBack, R.id.ivSend, R.id.llAdmissionForm, R.id.rbOption1, R.id.rbOption2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivSend:
                // An empty message shows a toast and keeps the input open for an answer.
                if (Objects.requireNonNull(etMsg.getText()).toString().length() == 0) {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.tag_valid_value));
                    break;
                } else {
                    msgList.add(new ChatMsgModel("MSG_TYPE_SENT", Objects.requireNonNull(etMsg.getText()).toString()));
                    adapter.notifyDataSetChanged();
                    etMsg.setText("");

                }
                // Reached only after a non-empty answer was added, and the next prompt decides
                // which input shows again.
                llTextMsg.setVisibility(View.GONE);
                getNextQuestion();
                break;

            // Hands user_id, mobile and client_user_id to the enquiry form and finishes this chat,
            // so nothing typed so far is submitted.
            case R.id.llAdmissionForm:
                Intent intent = new Intent(mContext, ActivityEnquiryForm.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("mobile", mobile);
                intent.putExtra("client_user_id", client_user_id);
                startActivity(intent);
                finish();
                break;
            // Chooses to go through the questions, and this reply becomes msgList index 1, which
            // callApi skips.
            case R.id.rbOption1:
                msgList.add(new ChatMsgModel("MSG_TYPE_SENT", rbOption1.getText().toString()));
                adapter.notifyDataSetChanged();
                llOptions.setVisibility(View.GONE);
                getNextQuestion();
                break;

            // Records the choice as a sent bubble, then leaves for the enquiry form without asking
            // any question.
            case R.id.rbOption2:
                msgList.add(new ChatMsgModel("MSG_TYPE_SENT", rbOption2.getText().toString()));
                adapter.notifyDataSetChanged();
                llOptions.setVisibility(View.GONE);

                Intent intent2 = new Intent(mContext, ActivityEnquiryForm.class);
                intent2.putExtra("user_id", user_id);
                intent2.putExtra("mobile", mobile);
                intent2.putExtra("client_user_id", client_user_id);
                startActivity(intent2);
                finish();

                break;
        }
    }

    /**
     * Shows a typing indicator while a question remains, then after 3000 ms posts either the next
     * question or the closing messages. For example, with two questions: count 0 posts Q1 and
     * becomes 1, the answer posts Q2 and count becomes 2, and the next answer finds count equal to
     * size, so the thank-you messages appear and callApi runs.
     */
    private void getNextQuestion() {
        if (count < questionList.size()) {
            llTyping.setVisibility(View.VISIBLE);

        } else {
            llTyping.setVisibility(View.GONE);
        }

        // The no-argument Handler binds to the calling thread's looper, here the UI thread from
        // the click handlers, so the delayed views update safely.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (count < questionList.size()) {
                msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED", questionList.get(count).getEnglishText() + "\n" + questionList.get(count).getHindiText()));
                // A "subjective" question takes free text from the input row. Any other type gets
                // one radio button per English option.
                if (questionList.get(count).getQuestionType().equalsIgnoreCase("subjective")) {
                    llTextMsg.setVisibility(View.VISIBLE);
                    llOptions.setVisibility(View.GONE);
                } else {
                    setDynamicView(questionList.get(count).getEnglishOptions().size());
                    llOptions.setVisibility(View.VISIBLE);
                    llTextMsg.setVisibility(View.GONE);
                }


                // Incremented only after setDynamicView has used the current index, because that
                // method reads questionList.get(count).
                count = count + 1;
                adapter.notifyDataSetChanged();
                rvChat.scrollToPosition(msgList.size());
                // Brings the new bubble into view through the outer scroll view, since the list
                // itself cannot scroll.
                nsv.fullScroll(View.FOCUS_DOWN);

                llTyping.setVisibility(View.GONE);


            } else {
                llTextMsg.setVisibility(View.GONE);
                llOptions.setVisibility(View.GONE);
                msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED", "Thank you for your interest! We will contact you shortly." + "\n" + "आपकी रूचि के लिए धन्यवाद। हम आपसे शीघ्र ही संपर्क करेंगे।"));
                msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED", "If you have already been contacted. Please move forward and fill our admission form." + "\n" + "यदि आपसे संपर्क किया जा चुका है। कृपया आगे बढ़े और admission form भरे।"));
                adapter.notifyDataSetChanged();
                rvChat.scrollToPosition(msgList.size());
                nsv.fullScroll(View.FOCUS_DOWN);
                llAdmissionForm.setVisibility(View.VISIBLE);
                // Submits only after the closing messages are in msgList, so every answer is
                // already present when callApi collects them.
                callApi();

            }
        }, 3000);


    }

    /**
     * Pairs the i-th question id with the i-th sent message found from msgList index 2 on, so it
     * needs exactly one answer per question, in question order. For example, with three questions
     * the list holds the intro (0), the first reply (1), then Q1, A1, Q2, A2, Q3, A3. The three
     * sent answers map to the three ids in order.
     */
    private void callApi() {
        ArrayList<Object> inputList = new ArrayList<>();

        ArrayList<String> questionIdList = new ArrayList<>();
        ArrayList<String> questionAnsList = new ArrayList<>();

        for (int i = 0; i < questionList.size(); i++) {

            questionIdList.add(String.valueOf(questionList.get(i).getCrmQuestionId()));
        }
        // Answers start after the intro message and the first option reply
        for (int i = 2; i < msgList.size(); i++) {
            if (msgList.get(i).getMsgType().equalsIgnoreCase("MSG_TYPE_SENT")) {
                questionAnsList.add(msgList.get(i).getMsgContent());
            }
        }

        // The ids set the count of entries, and each entry becomes one {crm_question_id, response}
        // object.
        for (int i = 0; i < questionIdList.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("crm_question_id", questionIdList.get(i));
            map.put("response", questionAnsList.get(i));

            inputList.add(map);
        }

        // Gson turns the list of maps into a JSON array string, which is sent as a single request
        // value together with client_user_id.
        String json = new Gson().toJson(inputList);
        Log.e("json-->", json);
        if (Utility.isNetworkConnectedSimple(mContext)) {
            try {
                RetroClient client = new RetroClient();
                Call<Void> call = client.getApiService(this).addCRMQuestionResponse(json, String.valueOf(client_user_id));
                call.enqueue(new Callback<Void>() {

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // A non-2xx reply shows the generic failure toast, while network errors
                        // reach onFailure with the exception message.
                        if (response.isSuccessful()) {
                            Toast.makeText(mContext, "Response submitted successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable error) {
                        error.printStackTrace();
                        Utility.showToast(ActivityChat.this.mContext, error.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Replaces the option buttons with one per English option of the question at count, each
     * labelled English over Hindi. The Hindi option list must be at least as long as the English
     * one. The fixed buttons are hidden, not removed, so the removeViews offset of 2 stays valid.
     */
    private void setDynamicView(int size) {
        // A single enabled state maps to the primary color, so the radio circle is tinted while
        // the button is enabled.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}
        };

        int[] colors = new int[]{
                getResources().getColor(R.color.colorPrimary)
        };


        ColorStateList tintList = new ColorStateList(states, colors);
        rbOption1.setVisibility(View.GONE);
        rbOption2.setVisibility(View.GONE);
        // The Lato font is loaded from assets on every call and shared by all buttons made in this
        // call.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/lato_regular.ttf");
        // The previous question's buttons go; the fixed rbOption1 and rbOption2 stay first in the group.
        rgOptions.removeViews(2, rgOptions.getChildCount() - 2);
        for (int i = 0; i < size; i++) {
            RadioButton optionButton = new RadioButton(mContext);
            optionButton.setId(View.generateViewId());
            // The same index i reads the English and the Hindi option, so both lists are taken to
            // be aligned option by option.
            String text = questionList.get(count).getEnglishOptions().get(i).getOptionText() + "\n" + questionList.get(count).getHindiOptions().get(i).getOptionText();
            optionButton.setText(text);
            optionButton.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            optionButton.setTextSize(14);
            optionButton.setPadding(10, 10, 10, 10);
            optionButton.setTypeface(typeface);
            // Routes the tap to onClick below, which records the label as the answer.
            optionButton.setOnClickListener(this);
            optionButton.setButtonTintList(tintList);

            // The buttons are added to rgOptions after the fixed ones.
            rgOptions.addView(optionButton);
        }


    }

    /**
     * Receives only the generated option buttons, since this activity is registered just on them,
     * so the cast to RadioButton holds. The full two-language label becomes the sent answer.
     */
    @Override
    public void onClick(View view) {

        RadioButton radioButton = (RadioButton) view;
        msgList.add(new ChatMsgModel("MSG_TYPE_SENT", radioButton.getText().toString()));
        adapter.notifyDataSetChanged();
        llOptions.setVisibility(View.GONE);
        getNextQuestion();
    }

    /**
     * Defers entirely to the default back handling, which closes the chat without submitting.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
