/*
 * Gson target for a success code and a list of Result groups, each holding one subject's
 * questions.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.questionList;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class QuestionListResponse {

    @SerializedName("success")
    private Integer success;
    @SerializedName("result")
    private List<Result> result;

    public Integer getSuccess() {
        return success;
    }

    public List<Result> getResult() {
        return result;
    }
}
