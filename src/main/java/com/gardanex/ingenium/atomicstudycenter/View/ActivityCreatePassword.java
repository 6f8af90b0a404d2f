/*
 * Handles the password screen, which is reached with a user id, a user name and a "from" mode in
 * its extras. On Next, a non-empty password goes to either the set-new-password call or the login
 * call, chosen by the mode. Success saves the session and opens the home page as a fresh task.
 * Failure shows an inline error for a login or a toast for a reset. The forgot link asks for an
 * OTP and moves on to ActivityVerifyOtp, and every call first checks connectivity and shows a
 * toast when offline or on a transport failure.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Password step of the login. From "verify_user" the account's password is checked; from
 * "forgot_password" the typed password becomes the new one. Either way a successful answer holds
 * the session, which is stored in "Mydata" before the home page opens.
 */
public class ActivityCreatePassword extends BaseActivity {
    /**
     * Session keys read across the app; ids arrive from Gson as Double and are kept in the "12.0"
     * form the other screens compare against.
     */
    private static final String[] SESSION_KEYS = {"client_user_id", "client_client_id", "user_id", "token",
            "role_role_id", "isAdmin", "isTeacher", "isParent", "first_name", "last_name", "username",
            "profile_image", "gender", "birthdate", "email", "address", "contact", "user_user_id", "pin",
            "white_list_id", "parent_name", "parent_contact"};

    @BindView(R.id.iv_client_logo)
    AppCompatImageView ivClientLogo;
    @BindView(R.id.tvSubHead)
    AppCompatTextView tvSubHead;
    @BindView(R.id.etPassword)
    TextInputEditText etPassword;
    @BindView(R.id.inputPassword)
    TextInputLayout inputPassword;
    @BindView(R.id.ivNext)
    AppCompatImageView ivNext;
    @BindView(R.id.tv_powered_by)
    AppCompatTextView tvPoweredBy;
    @BindView(R.id.tvForgotPassword)
    AppCompatTextView tvForgotPassword;
    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    /**
     * Held for toasts and intents inside the Retrofit callbacks, where this refers to the
     * callback.
     */
    private Context mContext;
    /**
     * The three extras default to empty strings, and getString with a default also replaces an
     * explicit null, so the equalsIgnoreCase checks never see null.
     */
    private String userId = "";
    private String userName = "";
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password);
        ButterKnife.bind(this);
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("user_id", "");
            userName = bundle.getString("userName", "");
            from = bundle.getString("from", "");
        }
        // Any other value, including an empty one, is treated as the normal password login.
        if (from.equalsIgnoreCase("forgot_password")) {
            tvSubHead.setText("Set a new password for " + userName);
            tvForgotPassword.setVisibility(View.GONE);
        } else {
            tvSubHead.setText("Enter the password of " + userName);
        }
    }

    @OnClick({R.id.ivNext, R.id.tvForgotPassword})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivNext:
                // A null from getText counts as an empty password.
                String password = etPassword.getText() == null ? "" : etPassword.getText().toString();
                // No rule other than non-emptiness is checked on the password here.
                if (password.length() == 0) {
                    inputPassword.setErrorEnabled(true);
                    inputPassword.setError(getResources().getString(R.string.tag_requied_field));
                } else {
                    // Clears a previous error before sending, so a stale message does not stay on
                    // screen while the call runs.
                    inputPassword.setError(null);
                    inputPassword.setErrorEnabled(false);
                    callPasswordApi(password);
                }
                break;
            case R.id.tvForgotPassword:
                callForgotPasswordApi();
                break;
        }
    }

    private void callPasswordApi(String password) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            ApiService apiService = new RetroClient().getApiService(this);
            // Decides both which endpoint is called and how a failure is reported in the callback.
            final boolean reset = from.equalsIgnoreCase("forgot_password");
            Call<SignUpAfterOtpResponse> call = reset ? apiService.setNewPassword(userId, password, getClientId())
                    : apiService.loginWithPassword(userId, password, getClientId());
            call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    // Success requires the body's success value to print as "1.0", as a Double 1
                    // does; a 0, a null or any other form falls to the failure branches.
                    if (response.isSuccessful() && response.body() != null
                            && String.valueOf(response.body().getSuccess()).equals("1.0")) {
                        // The session is written before the home page starts, so that screen can
                        // read it.
                        saveSession(response.body().getResult());
                        Intent intent = new Intent(mContext, ActivityHomePage.class);
                        intent.putExtra("fromWhere", "create_password");
                        // NEW_TASK with CLEAR_TASK empties the back stack, so pressing back from
                        // the home page does not return to the login screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else if (reset) {
                        Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                    } else {
                        inputPassword.setErrorEnabled(true);
                        inputPassword.setError(getResources().getString(R.string.wrong_password));
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    // onFailure covers transport errors, such as no reply or a body that cannot be
                    // parsed; HTTP error codes arrive in onResponse instead.
                    t.printStackTrace();
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Takes the result map raw and stores each SESSION_KEYS entry as its string form. A key the
     * server left out is stored as an empty string, so it does not keep a value from an earlier
     * login; a missing "pin", for example, leaves "pin" = "" in Mydata.
     */
    private void saveSession(Map result) {
        SharedPreferences.Editor editor = getSharedPreferences("Mydata", MODE_PRIVATE).edit();
        for (String key : SESSION_KEYS) {
            Object value = result.get(key);
            editor.putString(key, value == null ? "" : String.valueOf(value));
        }
        // Marks the login as complete; the flag is stored as a string, not a boolean.
        editor.putString("LoggedIn", "true");
        // apply writes to disk asynchronously, but the in-memory preferences already hold the
        // values when the home page reads them.
        editor.apply();
    }

    /**
     * Asks the server to send an OTP to the account's mobile, which it returns, and opens the
     * non-login flow of ActivityVerifyOtp with the extras that flow reads.
     */
    private void callForgotPasswordApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // Only userId and the client id identify the account here; no password is sent.
            new RetroClient().getApiService(this).forgotPassword(userId, getClientId()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (response.isSuccessful() && response.body() != null
                            && String.valueOf(response.body().getSuccess()).equals("1.0")) {
                        Intent intent = new Intent(mContext, ActivityVerifyOtp.class);
                        intent.putExtra("from", "forgot_password");
                        // The mobile number comes from the server's answer, not from this screen.
                        intent.putExtra("mobile", (String) response.body().getResult().get("mobile"));
                        intent.putExtra("user_id", userId);
                        intent.putExtra("user_name", userName);
                        // This activity is not finished, so pressing back from the OTP screen
                        // returns here.
                        startActivity(intent);
                    } else {
                        Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
