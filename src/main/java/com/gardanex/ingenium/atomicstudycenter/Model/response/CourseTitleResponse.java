/*
 * Gson target holding a success code and a course_id. Both are boxed Integers, so a missing key
 * reads back as null rather than zero.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response;

import com.google.gson.annotations.SerializedName;

public class CourseTitleResponse {

    @SerializedName("success")
    private Integer success;
    @SerializedName("course_id")
    private Integer courseId;

    public Integer getSuccess() {
        return success;
    }

    public Integer getCourseId() {
        return courseId;
    }
}
