/*
 * Gson model whose "result" object carries the assigned and subscribed course lists of the
 * recent-courses reply.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse;

import com.google.gson.annotations.SerializedName;

public class RecentCourseResponse {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }
}
