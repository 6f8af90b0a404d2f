/*
 * Gson target whose single result key holds the full course detail object.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail;

import com.google.gson.annotations.SerializedName;

public class CourseDetailResponse {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }
}
