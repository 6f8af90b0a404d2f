/*
 * Gson target holding a success code and a section_id. Either getter returns null when its key is
 * missing from the reply.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response;

import com.google.gson.annotations.SerializedName;

public class AddSectionResponse {

    @SerializedName("success")
    private Integer success;
    @SerializedName("section_id")
    private Integer sectionId;

    public Integer getSuccess() {
        return success;
    }

    public Integer getSectionId() {
        return sectionId;
    }
}
