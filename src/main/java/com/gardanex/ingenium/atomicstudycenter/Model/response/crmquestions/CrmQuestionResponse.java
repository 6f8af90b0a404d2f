/*
 * Gson target wrapping the result list of CRM questions. The list is null when the key is absent.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.crmquestions;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CrmQuestionResponse {

    @SerializedName("result")
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
