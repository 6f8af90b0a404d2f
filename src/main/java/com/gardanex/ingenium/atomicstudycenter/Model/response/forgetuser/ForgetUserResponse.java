/*
 * Gson target for a success code plus a result that is a plain string rather than a nested object.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.forgetuser;

import com.google.gson.annotations.SerializedName;

public class ForgetUserResponse {

    @SerializedName("success")
    private Integer success;
    @SerializedName("result")
    private String result;

    public Integer getSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
