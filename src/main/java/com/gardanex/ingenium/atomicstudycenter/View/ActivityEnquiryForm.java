/*
 * Builds the admission form at run time from the server's field list for the client user id passed
 * in the extras, then posts all answers back. getFormFields fills fieldList and, through addField,
 * adds one view per field to llMain while appending its answer view to answerList at the same
 * index. Option fields keep their RecyclerView in the answer view's tag, so the shared onItemClick
 * can write the pick and close the list. submitForm walks answerList, pairs each answer with the
 * inquiry_form_id at the same index, and sends only when every answer is filled.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Adapter.OptionListAdapter;
import com.gardanex.ingenium.atomicstudycenter.Helper.TextViewCustomClass;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.inquiryform.EnglishOption;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.gardanex.ingenium.atomicstudycenter.interfaces.ItemClickListenerList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Admission form of a visitor. The fields come from the server: a "subjective" field takes text,
 * any other field is answered by picking one of its options. Every field must be answered.
 */
public class ActivityEnquiryForm extends BaseActivity implements ItemClickListenerList {
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    private Context mContext;
    /**
     * Stays 0 when the activity starts without extras; both calls send it as a string.
     */
    private int client_user_id;
    /**
     * Raw maps from the server, replaced as a whole on each load.
     */
    private ArrayList<Map> fieldList = new ArrayList<>();
    /**
     * One answer view per field, in the order of fieldList.
     */
    private ArrayList<TextView> answerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_form);
        ButterKnife.bind(this);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            client_user_id = bundle.getInt("client_user_id");
        }
        // The button is wired before the fields arrive, so a submit while the lists are still
        // empty passes the check and sends an empty answer list.
        findViewById(R.id.btnSubmit).setOnClickListener(view -> submitForm());
        getFormFields();
    }

    private void getFormFields() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(this).getInquiryForm(String.valueOf(client_user_id)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                        fieldList = response.body().getResult();
                        // Views and answers are cleared together, so both lists keep matching
                        // fieldList index for index.
                        llMain.removeAllViews();
                        answerList.clear();
                        for (Map field : fieldList) {
                            addField(field);
                        }
                    } else {
                        Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void addField(Map field) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_enquiry_field, llMain, false);
        TextView tvQuestion = view.findViewById(R.id.tvQuestion);
        // Both language texts are shown on two lines of the same question.
        tvQuestion.setText(field.get("english_text") + "\n" + field.get("hindi_text"));
        EditText etAnswer = view.findViewById(R.id.etAnswer);
        TextViewCustomClass tvAnswer = view.findViewById(R.id.tvAnswer);
        TextView tvHint = view.findViewById(R.id.tvHint);
        RecyclerView rvOptions = view.findViewById(R.id.rvOptions);
        // Only "subjective", in any letter case, gets a text box; every other type, including a
        // missing one, becomes an option list.
        if ("subjective".equalsIgnoreCase((String) field.get("question_type"))) {
            tvAnswer.setVisibility(View.GONE);
            // The EditText becomes this field's answer view, so submitForm reads what was typed.
            answerList.add(etAnswer);
        } else {
            etAnswer.setVisibility(View.GONE);
            // Options arrive as raw maps; Gson turns each into the model the adapter shows.
            Gson gson = new Gson();
            List<EnglishOption> options = new ArrayList<>();
            for (Object option : (List) field.get("english_options")) {
                options.add(gson.fromJson(gson.toJsonTree(option), EnglishOption.class));
            }
            // The adapter gets the answer and hint views, so a click can hand them back to
            // onItemClick.
            OptionListAdapter adapter = new OptionListAdapter(mContext, options, tvAnswer, tvHint);
            adapter.setItemClickListener(this);
            rvOptions.setLayoutManager(new LinearLayoutManager(mContext));
            rvOptions.setAdapter(adapter);
            // The tag is how onItemClick finds the list to hide after a pick.
            tvAnswer.setTag(rvOptions);
            // Tapping the answer toggles the option list open or shut.
            tvAnswer.setOnClickListener(v -> rvOptions.setVisibility(rvOptions.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
            answerList.add(tvAnswer);
        }
        llMain.addView(view);
    }

    @Override
    public void onItemClick(TextViewCustomClass tv, int position, List<EnglishOption> list, TextView tvHint) {
        // Picking position 2, for example, writes that option's text into the answer view, which
        // is what submitForm reads later.
        tv.setText(list.get(position).getOptionText());
        tvHint.setVisibility(View.VISIBLE);
        ((View) tv.getTag()).setVisibility(View.GONE);
    }

    private void submitForm() {
        ArrayList<Map<String, Object>> inputList = new ArrayList<>();
        for (int i = 0; i < answerList.size(); i++) {
            // For an option field this is the chosen option text; for a text field it is what was
            // typed, trimmed.
            String answer = answerList.get(i).getText().toString().trim();
            // The first empty answer stops the submit: with three fields and the second one blank,
            // nothing is sent and only a toast shows.
            if (answer.length() == 0) {
                Utility.showToast(mContext, getResources().getString(R.string.tag_requied_field));
                return;
            }
            Map<String, Object> map = new HashMap<>();
            // Index i lines up because addField appended one answer per field, in fieldList order.
            map.put("inquiry_form_id", fieldList.get(i).get("inquiry_form_id"));
            map.put("response", answer);
            inputList.add(map);
        }
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        // The answers travel as one JSON string: a list of objects, each with inquiry_form_id and
        // response.
        String json = new Gson().toJson(inputList);
        new RetroClient().getApiService(this).addInquiryFormResponse(json, String.valueOf(client_user_id)).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.isSuccessful() && response.body() != null
                        && String.valueOf(response.body().getSuccess()).equals("1.0")) {
                    Utility.showToast(mContext, "Admission form submitted successfully");
                    // After a successful submit the visitor is sent to the number login screen and
                    // this form is closed.
                    Intent intent = new Intent(mContext, ActivityLoginByNumber.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                t.printStackTrace();
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }
}
