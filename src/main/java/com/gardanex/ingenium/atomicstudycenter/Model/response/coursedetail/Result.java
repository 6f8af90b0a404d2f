package com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

/**
 * Full detail of one course as parsed by Gson: identity, title and type, media links, rating,
 * description, prices, and nested lists of tags, sections and current batches. The numbers are
 * boxed Integers, so missing ones read as null.
 */
public class Result {

    @SerializedName("course_id")
    private Integer courseId;
    @SerializedName("course_title")
    private String courseTitle;
    @SerializedName("course_type")
    private String courseType;
    @SerializedName("course_preview_video")
    private String coursePreviewVideo;
    /**
     * The rating arrives as text, while total_votes is numeric.
     */
    @SerializedName("course_rating")
    private String courseRating;
    @SerializedName("total_votes")
    private Integer totalVotes;
    @SerializedName("bestseller_tag")
    private String bestsellerTag;
    @SerializedName("course_description")
    private String courseDescription;
    @SerializedName("course_display_image")
    private String courseDisplayImage;
    /**
     * Price and discount price are whole-number Integers. Unboxing either one when its key is
     * missing throws a NullPointerException.
     */
    @SerializedName("course_price")
    private Integer coursePrice;
    @SerializedName("discount_price")
    private Integer discountPrice;
    @SerializedName("tag_array")
    private List<TagArray> tagArray;
    @SerializedName("section_array")
    private List<SectionArray> sectionArray;
    /**
     * Batches have no model class. Each element is parsed into a raw Map, so callers read entries
     * by key and get Gson's default types, where JSON numbers become Double.
     */
    @SerializedName("current_batch")
    private List<Map> currentBatch;

    public Integer getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseType() {
        return courseType;
    }

    public String getCoursePreviewVideo() {
        return coursePreviewVideo;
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

    public String getCourseDescription() {
        return courseDescription;
    }

    public String getCourseDisplayImage() {
        return courseDisplayImage;
    }

    public Integer getCoursePrice() {
        return coursePrice;
    }

    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public List<TagArray> getTagArray() {
        return tagArray;
    }

    public List<SectionArray> getSectionArray() {
        return sectionArray;
    }

    public List<Map> getCurrentBatch() {
        return currentBatch;
    }
}
