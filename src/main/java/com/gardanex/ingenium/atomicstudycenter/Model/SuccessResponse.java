/*
 * Gson target for a reply whose only field is the integer success flag.
 */
package com.gardanex.ingenium.atomicstudycenter.Model;

import com.google.gson.annotations.SerializedName;

public class SuccessResponse {

    @SerializedName("success")
    private Integer success;

    public Integer getSuccess() {
        return success;
    }
}
