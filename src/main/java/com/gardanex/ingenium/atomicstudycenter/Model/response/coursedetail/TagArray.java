package com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail;

import com.google.gson.annotations.SerializedName;

/**
 * One course tag: id, name and type, all strings, each with a getter and setter. A parsed tag can
 * be changed in place, and the change shows through the same list that the course detail Result
 * returns from getTagArray.
 */
public class TagArray {

    @SerializedName("course_tag_id")
    private String courseTagId;
    @SerializedName("tag_name")
    private String tagName;
    @SerializedName("tag_type")
    private String tagType;

    public String getCourseTagId() {
        return courseTagId;
    }

    public void setCourseTagId(String courseTagId) {
        this.courseTagId = courseTagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }
}
