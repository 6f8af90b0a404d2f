/*
 * Result of an OTP check as Gson reads it: the verification and user status strings plus two
 * numeric ids, the user id and the client user id. The Integer fields stay null when their key is
 * missing, so callers must check them before unboxing.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.verifyotp;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("verification_status")
    private String verificationStatus;
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("client_user_id")
    private Integer clientUserId;
    @SerializedName("user_status")
    private String userStatus;

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getClientUserId() {
        return clientUserId;
    }

    public String getUserStatus() {
        return userStatus;
    }
}
