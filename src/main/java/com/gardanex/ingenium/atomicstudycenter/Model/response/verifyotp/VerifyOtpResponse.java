/*
 * Top-level OTP-check reply: a numeric "success" flag and the Result holding the verification
 * outcome and ids.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.verifyotp;

import com.google.gson.annotations.SerializedName;

public class VerifyOtpResponse {

    @SerializedName("success")
    private Integer success;
    @SerializedName("result")
    private Result result;

    public Integer getSuccess() {
        return success;
    }

    public Result getResult() {
        return result;
    }
}
