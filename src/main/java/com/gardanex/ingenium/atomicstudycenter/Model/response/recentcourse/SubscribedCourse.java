package com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse;

import com.google.gson.annotations.SerializedName;

public class SubscribedCourse {

    @SerializedName("course_id")
    private Integer courseId;
    @SerializedName("course_title")
    private String courseTitle;
    @SerializedName("course_rating")
    private String courseRating;
    @SerializedName("total_votes")
    private Integer totalVotes;
    @SerializedName("bestseller_tag")
    private String bestsellerTag;
    @SerializedName("course_price")
    private Integer coursePrice;
    @SerializedName("discount_price")
    private Integer discountPrice;
    @SerializedName("course_display_image")
    private String courseDisplayImage;

    public Integer getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseRating() {
        return courseRating;
    }

    public Integer getTotalVotes() {
        return totalVotes;
    }

    public String getBestsellerTag() {
        return bestsellerTag;
    }

    public Integer getCoursePrice() {
        return coursePrice;
    }

    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public String getCourseDisplayImage() {
        return courseDisplayImage;
    }
}
