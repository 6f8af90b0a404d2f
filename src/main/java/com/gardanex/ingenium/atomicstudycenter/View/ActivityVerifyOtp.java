/*
 * Lets the user confirm a four-digit code sent by SMS to a mobile number passed in the launching
 * intent. onCreate reads the "from" extra to pick between the login flow and the other flow, which
 * also carries a user id and user name. It then starts an SMS Retriever session and a 30-second
 * countdown that blocks resending until it ends. Codes arrive as local broadcasts with action
 * "otp" while the screen is resumed and are written into the pin field. The verify button checks
 * the length and calls one of two endpoints. A verified result opens ActivityChat for login or
 * ActivityCreatePassword otherwise, and this screen finishes; one progress dialog is shared by
 * every request.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Helper.PinEntryEditText;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.loginNumber.LoginNumberResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.verifyotp.VerifyOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.verifyresponse.VerifyResponse;
import com.gardanex.ingenium.atomicstudycenter.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityVerifyOtp extends BaseActivity {
    private Context mContext;
    @BindView(R.id.tv_enter_confirmation_code)
    TextView tvEnterConfirmationCode;
    @BindView(R.id.tv_confirmation_code_info)
    TextView tvConfirmationCodeInfo;
    @BindView(R.id.tv_contact_number)
    TextView tvContactNumber;
    @BindView(R.id.txt_pin_entry)
    PinEntryEditText txtPinEntry;
    @BindView(R.id.tv_otp_error)
    TextView tvOtpError;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.button_verify_otp)
    Button buttonVerifyOtp;

    /**
     * Created at the end of onCreate and reused by resend and both verify paths; each network
     * callback dismisses it, so it must exist before any click can start a request.
     */
    private ProgressDialog progressDialog;
    /**
     * Sent with every request and shown on screen behind a "+91-" prefix.
     */
    private String contactNumber="";
    /**
     * Filled, along with userName, only when "from" is not "login"; both are forwarded to
     * ActivityCreatePassword.
     */
    private String userId = "";
    private String userName = "";
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Compared ignoring case against "login" in onCreate and onViewClicked to choose the intent
     * extras to read and the endpoint to call.
     */
    private  String from = "";
    /**
     * Replaced by a new timer after each successful resend.
     */
    CountDownTimer countDownTimer;
    RetroClient retroClient = new RetroClient();
    /**
     * Built in onCreate and used only by resendOTP; the two verify methods build their own
     * ApiService.
     */
    ApiService apiService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        ButterKnife.bind(this);
        mContext = this;
        apiService = retroClient.getApiService(this);

        lookForOTP();
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // Both branches read "mobile"; only the non-login branch also reads the user id and name.
        if (from.equalsIgnoreCase("login")) {
            contactNumber = intent.getStringExtra("mobile");
        } else {
            contactNumber = intent.getStringExtra("mobile");
            userId = intent.getStringExtra("user_id");
            userName = intent.getStringExtra("user_name");
        }
        tvEnterConfirmationCode.setText(getActivityText("enter_confirmation_code"));
        tvConfirmationCodeInfo.setText(getActivityText("info_confirmation_code"));
        lookForOTP();
        // Runs 30000 ms and ticks every 1000 ms. onTick shows whole seconds left by integer
        // division, so 12400 ms left shows 12.
        countDownTimer = new CountDownTimer(30000, 1000) {


            public void onTick(long millisUntilFinished) {
                tvResend.setText(getActivityText("resend_otp_in") + millisUntilFinished / 1000);
            }

            // Sets the label to exactly the "resend" text. resendOTP compares against that text,
            // so this is what enables resending.
            public void onFinish() {
                tvResend.setTextColor(getAccentColor());
                tvResend.setAlpha(1);
                tvResend.setText(getActivityText("resend"));
            }

        }.start();
        // The number is shown with a fixed +91 prefix whatever the stored value holds.
        tvContactNumber.setText("+91-" + contactNumber);
        buttonVerifyOtp.setText(getActivityText("verify"));
        progressDialog = new ProgressDialog(this);

    }

    /**
     * Starts an SMS Retriever session. Both listeners are empty, so whether it started is not
     * acted on. The code itself reaches this screen through the "otp" local broadcast, not here.
     * It is called again after each successful resend so that a session covers the new SMS.
     */
    public void lookForOTP(){
        Task<Void> task = SmsRetriever.getClient(getApplicationContext()).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });

    }
    @Override
    public void onResume() { // Register BroadcastReceiver
        // Registration here and removal in onPause mean codes are only delivered while the screen
        // is in the foreground; a broadcast sent while paused is lost.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver); // Unregister BroadcastReceiver
    }
    /**
     * Copies the "otp" extra into the pin field; it does not submit, so the user still presses
     * verify.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // get data and show to text field
            if (intent.getAction().equalsIgnoreCase("otp")) {
                txtPinEntry.setText(intent.getStringExtra("otp"));
            }
        }
    };
    /**
     * Acts only when the label equals the "resend" text, which is true after a countdown finishes.
     * While the label still shows seconds, a tap does nothing and shows nothing. When offline it
     * only shows the network toast.
     */
    public void resendOTP() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            tvOtpError.setVisibility(View.INVISIBLE);
            if (tvResend.getText().equals(getActivityText("resend"))) {
                progressDialog.setMessage(getActivityText("resending_otp"));
                progressDialog.show();
                String clientId = getClientId();
                apiService.resendOtp(contactNumber, clientId).enqueue(new Callback<LoginNumberResponse>() {
                    @Override
                    public void onResponse(Call<LoginNumberResponse> call, Response<LoginNumberResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            LoginNumberResponse resendOtpResponse = response.body();
                            // On success==1 it restarts the SMS session, shows a toast and starts
                            // a fresh 30-second timer. Any other value or an empty body only
                            // closes the dialog.
                            if (resendOtpResponse.getSuccess() == 1) {
                                lookForOTP();
                                Toast.makeText(getApplicationContext(), "OTP sent", Toast.LENGTH_SHORT).show();
                                countDownTimer = new CountDownTimer(30000, 1000) {


                                    public void onTick(long millisUntilFinished) {
                                        // This timer greys the label on every tick (black, alpha
                                        // 0.54) because the previous onFinish had set it to the
                                        // accent colour at full alpha.
                                        tvResend.setTextColor(getResources().getColor(R.color.black));
                                        tvResend.setAlpha(0.54f);
                                        tvResend.setText(getActivityText("resend_otp_in") + millisUntilFinished / 1000);
                                    }

                                    public void onFinish() {
                                        tvResend.setTextColor(getAccentColor());
                                        tvResend.setAlpha(1);
                                        tvResend.setText(getActivityText("resend"));
                                    }

                                }.start();
                            }

                        }
                        // Reached for every response, successful or not, so the dialog never stays
                        // open after a reply.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Call<LoginNumberResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });

            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
    /**
     * Builds a dialog with a single message and an "Okay" button. The text is 17 in TextView's
     * default unit with padding 60/40/60/0 pixels, inside a LinearLayout that fills the dialog.
     */
    public void showDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final TextView textView = new TextView(this);
        final LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setText(message);
        textView.setTextSize(17);
        textView.setPadding(60, 40, 60, 0);
        textView.setLayoutParams(layoutParams);
        linearLayout.addView(textView);
        builder.setView(linearLayout);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Verifies the code in the login flow by sending the number, the client id and the code.
     * onViewClicked has already shown the progress dialog before this call.
     */
    private void verifyOtpWithNumber(String otp) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            ApiService apiService = new RetroClient().getApiService(this);
            String clientId = getClientId();
            apiService.verifyOtpWithNumber(contactNumber, clientId, otp).enqueue(new Callback<VerifyOtpResponse>
                    () {
                @Override
                public void onResponse(Call<VerifyOtpResponse> call, Response<VerifyOtpResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        VerifyOtpResponse verifyOtpResponse = response.body();
                        // Both success==1 and a verification status equal, ignoring case, to "otp
                        // verified" are needed. Otherwise the server's status text is shown as a
                        // toast.
                        if (verifyOtpResponse.getSuccess() == 1 &&
                                verifyOtpResponse.getResult().getVerificationStatus().equalsIgnoreCase
                                        ("otp verified")) {
                            if (from.equalsIgnoreCase("login")) {
                                // The chat screen gets its user id, client user id and status from
                                // the response, not from this screen's intent.
                                Intent intent = new Intent(mContext, ActivityChat.class);
                                intent.putExtra("user_id", verifyOtpResponse.getResult().getUserId());
                                intent.putExtra("mobile", contactNumber);
                                intent.putExtra("client_user_id", verifyOtpResponse.getResult().getClientUserId());
                                intent.putExtra("user_status", verifyOtpResponse.getResult().getUserStatus());
                                startActivity(intent);
                                // finish removes this screen from the back stack, so Back from the
                                // next screen does not return to code entry.
                                finish();
                            } else {
                                // Opens password creation marked "forgot_password" with the user
                                // id and name from the launching intent plus the status from the
                                // response.
                                Intent intent = new Intent(mContext, ActivityCreatePassword.class);
                                intent.putExtra("user_id", String.valueOf(userId));
                                intent.putExtra("userName", userName);
                                intent.putExtra("userStatus", verifyOtpResponse.getResult().getUserStatus());
                                intent.putExtra("from", "forgot_password");
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            Utility.showToast(mContext, verifyOtpResponse.getResult().getVerificationStatus());
                        }
                    }
                }

                @Override
                public void onFailure(Call<VerifyOtpResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            progressDialog.dismiss();
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Receives taps from both the verify button and the resend label and tells them apart by view
     * id.
     */
    @OnClick({R.id.button_verify_otp, R.id.tv_resend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_verify_otp:
                tvOtpError.setVisibility(View.INVISIBLE);
                String otp = txtPinEntry.getText().toString();
                // Exactly four characters are needed. For example, "123" shows the error text and
                // sends no request.
                if (txtPinEntry.length() != 4) {
                    tvOtpError.setVisibility(View.VISIBLE);
                    tvOtpError.setText(getActivityText("error_enter_otp"));
                } else {
                    progressDialog.setMessage(getActivityText("verifying_otp"));
                    progressDialog.show();
                    // "login" uses the number-plus-client-id endpoint; any other value uses
                    // verifyOTPOld with the user id.
                    if (from.equalsIgnoreCase("login")) {
                        verifyOtpWithNumber(otp);
                    } else {
                        verifyOtp(otp);
                    }
                }
                break;
            case R.id.tv_resend:
                resendOTP();
                break;

        }
    }

    /**
     * Verifies the code outside the login flow by sending the number, the code and the user id. On
     * a verified result it always opens ActivityCreatePassword marked "forgot_password".
     */
    private void verifyOtp(String otp) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            ApiService apiService = new RetroClient().getApiService(this);

            apiService.verifyOTPOld(contactNumber, otp, userId).enqueue(new Callback<VerifyResponse>() {
                @Override
                public void onResponse(Call<VerifyResponse> call, Response<VerifyResponse> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        VerifyResponse verifyResponse = response.body();
                        if (verifyResponse.getSuccess() == 1 &&
                                verifyResponse.getMsg().getVerificationStatus().equalsIgnoreCase("otp verified")) {
                            Intent intent = new Intent(mContext, ActivityCreatePassword.class);
                            intent.putExtra("user_id", String.valueOf(userId));
                            intent.putExtra("userName", userName);
                            // Passed as an empty string because this response is read only for its
                            // verification status.
                            intent.putExtra("userStatus", "");
                            intent.putExtra("from", "forgot_password");
                            startActivity(intent);
                            finish();
                        } else {
                            // A failed check shows the status text from the response's msg object.
                            Utility.showToast(mContext, verifyResponse.getMsg().getVerificationStatus());
                        }
                    }
                }


                @Override
                public void onFailure(Call<VerifyResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            progressDialog.dismiss();
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

}
