/*
 * Gson target wrapping the result list of content items. The list stays null when the key is
 * absent.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.contentList;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ContentResponse {

    @SerializedName("result")
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
