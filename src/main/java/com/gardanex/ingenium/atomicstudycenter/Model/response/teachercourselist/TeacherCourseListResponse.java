/*
 * Teacher course-list reply, where "result" is a JSON array of CourseListResult rows read as an
 * ArrayList; Gson ignores any other top-level keys.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.teachercourselist;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class TeacherCourseListResponse {

    @SerializedName("result")
    private ArrayList<CourseListResult> result;

    public ArrayList<CourseListResult> getResult() {
        return result;
    }
}
