/*
 * Gson body of the recent-courses result, with two lists read from "assigned_courses" and
 * "subscribed_courses". SubscribedCourse extends AssignedCourse, so both lists hold the same
 * fields. Either list is null when its key is absent.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Result {

    @SerializedName("assigned_courses")
    private List<AssignedCourse> assignedCourses;
    @SerializedName("subscribed_courses")
    private List<SubscribedCourse> subscribedCourses;

    public List<AssignedCourse> getAssignedCourses() {
        return assignedCourses;
    }

    public List<SubscribedCourse> getSubscribedCourses() {
        return subscribedCourses;
    }
}
