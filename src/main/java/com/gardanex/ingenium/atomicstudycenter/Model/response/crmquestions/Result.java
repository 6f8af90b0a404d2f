/*
 * One CRM question in two languages. english_text and hindi_text hold the wording, and two option
 * lists hold the choices, both typed with the inquiryform EnglishOption class. question_type is a
 * free string, and response holds a reply as text.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.crmquestions;

import com.gardanex.ingenium.atomicstudycenter.Model.response.inquiryform.EnglishOption;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Result {

    @SerializedName("crm_question_id")
    private Integer crmQuestionId;
    @SerializedName("english_text")
    private String englishText;
    @SerializedName("hindi_text")
    private String hindiText;
    @SerializedName("question_type")
    private String questionType;
    @SerializedName("english_options")
    private List<EnglishOption> englishOptions;
    /**
     * The Hindi options reuse EnglishOption because each element has the same shape: a single
     * option_text string.
     */
    @SerializedName("hindi_options")
    private List<EnglishOption> hindiOptions;
    @SerializedName("response")
    private String response;

    public Integer getCrmQuestionId() {
        return crmQuestionId;
    }

    public String getEnglishText() {
        return englishText;
    }

    public String getHindiText() {
        return hindiText;
    }

    public String getQuestionType() {
        return questionType;
    }

    public List<EnglishOption> getEnglishOptions() {
        return englishOptions;
    }

    public List<EnglishOption> getHindiOptions() {
        return hindiOptions;
    }

    public String getResponse() {
        return response;
    }
}
