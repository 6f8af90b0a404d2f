/*
 * On the notice path, onCreate reads the sender's ids from the "Mydata" preferences and the
 * notice, SMS flag, batch ids and origin from the extras, then asks for the parents of those
 * batches and adds one row per parent. The send button runs two steps in order: the notice is
 * stored for the batches, then, only if that succeeded and sendSMS says so, the SMS request
 * follows. The flow ends in noticeSent, which closes the earlier screens through their static fa
 * references, or in failed, which keeps this screen open.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started from ActivitySelectUserBatch with the chosen batches' ids (id_array, as "[1.0, 2.0]").
 * For a notice (fromWhere "notice") it lists the parents of the students in those batches and sends
 * them the notice, by SMS too when sendSMS is "true", then ends as the students' notice does. The
 * fee-plan path (fromWhere "ActivityFeesAdmin") shows nothing: nothing else in the app shows what
 * it does here.
 */
public class ActivitySelectParents extends BaseActivity {
    /**
     * Extras are kept as given; id_array passes unchanged to all three requests. The client ids
     * fall back to their own key names when absent.
     */
    String notice_message, sendSMS, id_array, fromHomepage, fromWhere, client_user_id, client_client_id;
    LinearLayout ll_parents;
    ProgressDialog progressDialog;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromWhere = getIntent().getStringExtra("fromWhere");
        // Compared ignoring case, so "Notice" counts too; any other value returns before the
        // fields below are set, so no parent list or send button exists on that path.
        if (!fromWhere.equalsIgnoreCase("notice")) {
            setContentView(R.layout.activity_plain);
            return;
        }
        setContentView(R.layout.activity_select_parents);
        apiService = retroClient.getApiService(this);

        SharedPreferences sp = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_client_id = sp.getString("client_client_id", "client_client_id");
        client_user_id = sp.getString("client_user_id", "client_user_id");
        notice_message = getIntent().getStringExtra("notice_message");
        sendSMS = getIntent().getStringExtra("sendSMS");
        id_array = getIntent().getStringExtra("id_array");
        fromHomepage = getIntent().getStringExtra("fromHomepage");

        TextView tv_title = findViewById(R.id.tv_title);
        // A literal title, while the send button's label goes through getActivityText.
        tv_title.setText("Parents");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_parents = findViewById(R.id.ll_parents);
        progressDialog = new ProgressDialog(this);
        Button button_ok = findViewById(R.id.button_ok);
        button_ok.setText(getActivityText("send"));
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNoticeToParents();
            }
        });

        // Runs once, asynchronously; send works before it answers, since sending uses id_array and
        // not the listed rows.
        apiService.getParentsOfBatches(id_array).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // No body or no result leaves the list empty without a message, as does a network
                // failure.
                if (response.body() == null || response.body().getResult() == null) return;
                for (Map parent : response.body().getResult()) {
                    addParent(parent);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    public void addParent(Map parent) {
        // attachToRoot is false so addView below places the row; rows follow the response order,
        // and a null name or contact shows as empty text.
        View v = LayoutInflater.from(this).inflate(R.layout.adapter_object_two_line, ll_parents, false);
        ((TextView) v.findViewById(R.id.tv_name)).setText((String) parent.get("parent_name"));
        ((TextView) v.findViewById(R.id.tv_details)).setText((String) parent.get("parent_contact"));
        ll_parents.addView(v);
    }

    /**
     * The notice is kept for the batches as type "parents"; the SMS step follows only once it is.
     */
    public void sendNoticeToParents() {
        // Not cancelable, so it stays until failed or noticeSent dismisses it, blocking a second
        // tap while the requests run.
        progressDialog.setMessage(getActivityText("sending_notice"));
        progressDialog.setCancelable(false);
        progressDialog.show();
        apiService.sendNoticeToBatch(notice_message, id_array, client_user_id, client_client_id, "parents").enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Only a success of exactly 1.0 counts, and a null body is a failure.
                if (response.body() == null || response.body().getSuccess() != 1.0) {
                    failed("failed");
                } else if (sendSMS.equalsIgnoreCase("true")) {
                    // The app's name goes with the SMS request.
                    String appName = getResources().getString(R.string.app_name);
                    apiService.sendNoticeMessageToParents(notice_message, id_array, client_client_id, appName).enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            if (response.body() != null && response.body().getSuccess() == 1.0) {
                                noticeSent("Notice sent with SMS.");
                            } else {
                                failed("failed");
                            }
                        }

                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            failed(t.getMessage());
                        }
                    });
                } else {
                    noticeSent("Notice sent.");
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                failed(t.getMessage());
            }
        });
    }

    /**
     * Keeps this screen open, so send can be tapped again; that reruns both steps, storing the
     * notice again even when only the SMS failed.
     */
    void failed(String message) {
        progressDialog.dismiss();
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes this flow's screens and opens the notice board, as the students' notice does. The
     * board that started the flow (fromHomepage "false") is closed only when it is an
     * ActivityNoticeBoard; the bottom-navigation host shows the board without one.
     */
    void noticeSent(String message) {
        // This screen finishes first; the batch selection and add-user screens, both opened
        // earlier in this flow, are then finished through their fa references.
        finish();
        progressDialog.dismiss();
        ActivitySelectUserBatch.fa.finish();
        if (fromHomepage.equalsIgnoreCase("false") && ActivityNoticeBoard.fa != null) {
            ActivityNoticeBoard.fa.finish();
        }
        ActivityAddUser.fa.finish();
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        // A new board is started with fromWhere "notice" whether or not an earlier board was
        // closed above.
        Intent intent = new Intent(this, ActivityNoticeBoard.class);
        intent.putExtra("fromWhere", "notice");
        startActivity(intent);
    }
}
