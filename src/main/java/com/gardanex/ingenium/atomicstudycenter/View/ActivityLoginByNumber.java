/*
 * Collects a mobile number, checks it, and sends it with the client id to loginWithNumber through
 * Retrofit. A tap on ivNext goes through onClick, then checkValidation, then callApi, whose
 * callback picks the next screen from the response. When getIsUser is true it opens
 * ActivityVerifyUser with the returned user list; otherwise it opens ActivityVerifyOtp. A text
 * watcher clears the field error and restyles the next button as the user types. Back presses
 * follow a two-step exit: the first shows a hint and arms a flag for two seconds, and a second
 * press within that window leaves to the home screen.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.loginNumber.LoginNumberResponse;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLoginByNumber extends BaseActivity {

    private Context mContext;
    private TextInputEditText etMobile;
    private TextInputLayout inputNumber;
    private AppCompatImageView ivNext;
    /**
     * Set by the first back press and cleared two seconds later by a posted Runnable;
     * doubleBackPress reads it to decide whether to exit.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_number);
        mContext = this;

        // Stores the value from getRootUrl under "root_url" in the private "Mydata" preferences
        // each time the screen is created; apply writes asynchronously, so the UI thread does not
        // wait on disk.
        SharedPreferences.Editor editor = getSharedPreferences("Mydata", MODE_PRIVATE).edit();
        editor.putString("root_url", getRootUrl());
        editor.apply();

        etMobile = findViewById(R.id.etMobile);
        inputNumber= findViewById(R.id.inputNumber);
        ivNext= findViewById(R.id.ivNext);
        // Taps are routed through onClick, which filters on the view id.
        ivNext.setOnClickListener(view -> onClick(view));
        setMobileField();
    }

    private void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivNext){
            // The request is sent only after checkValidation passes, so a number of the wrong
            // length never reaches the network.
            if (checkValidation()) {
                callApi();
            }
        }
    }

    private void callApi() {
        // When the connectivity check fails, only a toast is shown and no request is made.
        if (Utility.isNetworkConnectedSimple(this.mContext)){
            ApiService apiService =new RetroClient().getApiService(this);
            String client_id=getClientId();
            Log.e("client_client_id",client_id);
            // enqueue runs the call in the background and delivers onResponse or onFailure on the
            // main thread. The number is read from the field again inside the callback, so any
            // edit made while the request is in flight goes into the extras.
            apiService.loginWithNumber(Objects.requireNonNull(etMobile.getText()).toString(),client_id).enqueue(new Callback<LoginNumberResponse>() {
                @Override
                public void onResponse(Call<LoginNumberResponse> call, Response<LoginNumberResponse> response) {
                    // An HTTP error status or an empty body falls through with no message, and the
                    // user stays on this screen.
                    if (response.isSuccessful() && response.body() != null){
                        LoginNumberResponse loginResponse=response.body();
                        // If true, the user info list and number go to ActivityVerifyUser and this
                        // screen closes. If false, OTP verification opens tagged "login", and this
                        // screen stays on the back stack.
                        if (loginResponse.getResult().getIsUser()){
                            Intent intent=new Intent(ActivityLoginByNumber.this,ActivityVerifyUser.class);
                            intent.putParcelableArrayListExtra("userList", loginResponse.getResult().getUserInfo());
                            intent.putExtra("mobile",etMobile.getText().toString());
                            startActivity(intent);
                            finish();
                        }else {
                            Intent intent=new Intent(ActivityLoginByNumber.this,ActivityVerifyOtp.class);
                            intent.putExtra("mobile",etMobile.getText().toString());
                            intent.putExtra("from","login");
                            startActivity(intent);
                        }
                    }
                }
                @Override
                public void onFailure(Call<LoginNumberResponse> call,Throwable e) {
                    e.printStackTrace();
                    Utility.showToast(mContext,mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(this.mContext,this.mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private boolean checkValidation() {

        // Only the length is tested: a 10-character text passes and clears the error, while a 9-
        // or 11-character text shows tag_valid_value.
        if (etMobile!=null && etMobile.getText()!=null && etMobile.getText().toString().length()==10){
            inputNumber.setErrorEnabled(false);
            inputNumber.setError(null);
            return true;
        }else {
            inputNumber.setErrorEnabled(true);
            inputNumber.setError(mContext.getResources().getString(R.string.tag_valid_value));
            return false;
        }
    }

    private void setMobileField() {
        etMobile.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, tinting the arrow with colorPrimary and switching it to
                // the blue stroke background.
                ivNext.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                ivNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_text_view_bg_blue));
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            public void afterTextChanged(Editable s) {
                // Removes the error left by checkValidation as soon as the field holds non-blank
                // text, so the message disappears while the user corrects the number.
                if (Objects.requireNonNull(etMobile.getText()).toString().trim().length() > 0) {
                    inputNumber.setErrorEnabled(false);
                    inputNumber.setError(null);
                } else if (s.toString().length() == 10) {
                    inputNumber.setErrorEnabled(false);
                    inputNumber.setError(null);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the two-step exit.
        doubleBackPress();
    }

    public void doubleBackPress() {
        // A second press within the window finishes this activity and starts the home intent in a
        // new task, which moves the app to the background.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }

        // A first press arms the flag, shows the info_double_click_back text, and posts a reset
        // 2000 ms later on this thread's Handler. A press after that reset counts as a first press
        // again.
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getActivityText("info_double_click_back"), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
