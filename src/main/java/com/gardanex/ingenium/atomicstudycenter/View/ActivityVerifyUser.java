/*
 * Asks the user to type one of the usernames tied to a mobile number. The list of UserInfo entries
 * and the number come from the launching intent's extras. Typing keeps userName current and tints
 * the next arrow. Next matches the typed name against the list and opens ActivityCreatePassword
 * for the matching account. The forgot-username link asks the server to send the username to the
 * stored mobile and shows the outcome as a toast.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.Model.response.forgetuser.ForgetUserResponse;
import com.gardanex.ingenium.atomicstudycenter.Model.response.loginNumber.UserInfo;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityVerifyUser extends BaseActivity {

    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    @BindView(R.id.iv_client_logo)
    AppCompatImageView ivClientLogo;
    @BindView(R.id.tv_powered_by)
    AppCompatTextView tvPoweredBy;
    @BindView(R.id.tvSubHead)
    AppCompatTextView tvSubHead;
    @BindView(R.id.etName)
    TextInputEditText etName;
    @BindView(R.id.inputName)
    TextInputLayout inputName;
    @BindView(R.id.ivNext)
    AppCompatImageView ivNext;
    @BindView(R.id.tvForgotUserName)
    AppCompatTextView tvForgotUserName;
    private Context mContext;
    private String userName = "";
    private String mobile = "";
    /**
     * Set from the matched list entry just before it is forwarded.
     */
    private String userStatus = "";
    /**
     * Starts empty and is replaced by the intent's list when extras are present.
     */
    ArrayList<UserInfo> userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_username);
        ButterKnife.bind(this);
        mContext = this;
        userList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userList = bundle.getParcelableArrayList("userList");
            mobile = bundle.getString("mobile");
        }

        setUserField();


    }

    /**
     * Attaches a watcher that keeps userName in sync with the field and switches the arrow between
     * active and grey styles.
     */
    private void setUserField() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs before every edit and sets the active style. afterTextChanged then greys it
                // if the field is empty, so deleting the last character shows blue and then grey.
                ivNext.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                ivNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_text_view_bg_blue));
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This copy, not the field, is what onViewClicked compares.
                userName = editable.toString();

                if (editable.toString().length() == 0) {
                    ivNext.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
                    ivNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_text_view_background_black));
                } else {
                    ivNext.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    ivNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_text_view_bg_blue));
                }

            }
        });

    }

    @OnClick({R.id.ivNext, R.id.tvForgotUserName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivNext:
                // Stays 0 unless a list entry matches.
                int userId = 0;
                boolean isValidUser = false;
                // An empty name shows the required-field error and skips the search.
                if (!userName.equalsIgnoreCase("")) {
                    // Compares ignoring case and stops at the first match. Typing "ravi" matches
                    // "Ravi", and with duplicate names the earlier entry wins.
                    for (int i = 0; i < userList.size(); i++) {
                        if (userName.equalsIgnoreCase(userList.get(i).getUsername())) {
                            userId = userList.get(i).getUserId();
                            userStatus = userList.get(i).getUserStatus();
                            isValidUser = true;
                            break;
                        }
                    }

                    if (isValidUser) {
                        inputName.setError(null);
                        inputName.setErrorEnabled(false);
                        Intent intent = new Intent(this, ActivityCreatePassword.class);
                        // The numeric id is sent as a string, marked "verify_user". This screen
                        // does not finish, so Back returns here.
                        intent.putExtra("user_id", String.valueOf(userId));
                        intent.putExtra("userName", userName);
                        intent.putExtra("userStatus", userStatus);
                        intent.putExtra("from", "verify_user");
                        startActivity(intent);
                    } else {
                        // A name not in the list shows the invalid-value error on the input
                        // layout.
                        inputName.setErrorEnabled(true);
                        inputName.setError(mContext.getResources().getString(R.string.tag_valid_value));
                    }
                } else {
                    inputName.setErrorEnabled(true);
                    inputName.setError(mContext.getResources().getString(R.string.tag_requied_field));
                }

                break;
            case R.id.tvForgotUserName:
                callForgotUserApi();
                break;
        }
    }

    /**
     * Needs a network connection and sends the stored mobile with the client id. Both success==1
     * and a result of "success", ignoring case, give the confirmation toast. Any other body gives
     * the invalid-number toast, and an unsuccessful or empty response shows nothing.
     */
    private void callForgotUserApi() {

        if (Utility.isNetworkConnectedSimple(mContext)) {
            ApiService apiService = new RetroClient().getApiService(this);
            String clientId = getClientId();
            apiService.forgotUserName(mobile, clientId).enqueue(new Callback<ForgetUserResponse>() {
                @Override
                public void onResponse(Call<ForgetUserResponse> call, Response<ForgetUserResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ForgetUserResponse forgetUserResponse = response.body();
                        if (
                                forgetUserResponse.getSuccess() == 1 &&
                                        forgetUserResponse.getResult().equalsIgnoreCase("success")) {
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.username_sent_on_mobile_number));
                        } else {
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.phone_number_not_valid));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ForgetUserResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));

        }
    }
}
