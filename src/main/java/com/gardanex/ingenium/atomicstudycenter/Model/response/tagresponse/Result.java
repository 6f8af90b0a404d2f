/*
 * Gson body of a tags reply, holding the "tag_array" list of TagArray entries taken from the
 * course-detail model. The list is null when the key is missing.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.tagresponse;

import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.TagArray;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Result {

    @SerializedName("tag_array")
    private List<TagArray> tagArray;

    public List<TagArray> getTagArray() {
        return tagArray;
    }
}
