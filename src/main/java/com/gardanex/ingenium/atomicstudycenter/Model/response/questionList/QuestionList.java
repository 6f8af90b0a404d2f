/*
 * One question with its content, options and expected answer, plus four fields that have setters:
 * status, order, the student's answer and time taken. Utility.addQAToGson saves these inside the
 * homework Result list as JSON, so values set through the setters survive being saved and read
 * back.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.questionList;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class QuestionList {

    @SerializedName("question_id")
    private Integer questionId;
    @SerializedName("question_type")
    private String questionType;
    @SerializedName("question_text")
    private String questionText;
    @SerializedName("question_image")
    private String questionImage;
    /**
     * Options have no model class. Each is parsed into a raw Map, so keys are read by name and
     * JSON numbers come back as Double.
     */
    @SerializedName("option_array")
    private List<Map> optionArray;
    @SerializedName("question_answer")
    private String questionAnswer;
    @SerializedName("question_status")
    private String questionStatus;
    @SerializedName("question_order")
    private String questionOrder;
    @SerializedName("student_answer")
    private String studentAnswer;
    /**
     * Time taken is stored as a string, so a caller adding up times must parse it first.
     */
    @SerializedName("time_taken")
    private String timeTaken;

    public Integer getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public List<Map> getOptionArray() {
        return optionArray;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getQuestionOrder() {
        return questionOrder;
    }

    public void setQuestionOrder(String questionOrder) {
        this.questionOrder = questionOrder;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }
}
