/*
 * One course section with an id and a name. Both are strings, even the id, and each has a setter,
 * so a section can be built or edited after parsing.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail;

import com.google.gson.annotations.SerializedName;

public class SectionArray {

    @SerializedName("section_id")
    private String sectionId;
    @SerializedName("section_name")
    private String sectionName;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
