/*
 * Top-level Gson reply for tags, with a numeric "success" flag beside the "result" body. success
 * stays null when the server omits it.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.tagresponse;

import com.google.gson.annotations.SerializedName;

public class TagsResponse {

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
