/*
 * Verify reply whose outcome sits under "msg" rather than "result", beside the numeric "success"
 * flag.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.verifyresponse;

import com.google.gson.annotations.SerializedName;

public class VerifyResponse {

    @SerializedName("success")
    private Integer success;
    @SerializedName("msg")
    private Msg msg;

    public Integer getSuccess() {
        return success;
    }

    public Msg getMsg() {
        return msg;
    }
}
