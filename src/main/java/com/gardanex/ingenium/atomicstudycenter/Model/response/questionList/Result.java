/*
 * Groups questions by subject. A list of these is what Utility saves and restores for the homework
 * being attempted.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.questionList;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Result {

    @SerializedName("subject")
    private String subject;
    @SerializedName("question_list")
    private List<QuestionList> questionList;

    public String getSubject() {
        return subject;
    }

    public List<QuestionList> getQuestionList() {
        return questionList;
    }
}
