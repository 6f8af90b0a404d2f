/*
 * One course row of a teacher's course list as Gson reads it. It holds the id, title, creation
 * time, status and display image as the server gives them, plus the "current_batch" list.
 * createdAt and courseStatus stay raw strings, and nothing here parses them.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.teachercourselist;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CourseListResult {

    @SerializedName("course_id")
    private Integer courseId;
    @SerializedName("course_title")
    private String courseTitle;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("course_status")
    private String courseStatus;
    @SerializedName("course_display_image")
    private String courseDisplayImage;
    /**
     * Read as a list: an empty array gives an empty list and a missing key gives null.
     */
    @SerializedName("current_batch")
    private List<CurrentBatch> currentBatch;

    public Integer getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getCourseDisplayImage() {
        return courseDisplayImage;
    }

    public List<CurrentBatch> getCurrentBatch() {
        return currentBatch;
    }
}
