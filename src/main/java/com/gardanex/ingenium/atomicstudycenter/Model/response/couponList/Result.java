/*
 * One listed coupon: a numeric id, its code, validity, status text and price. valid_till and price
 * stay strings exactly as received, so the caller must parse them before comparing dates or doing
 * arithmetic.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.couponList;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("coupon_id")
    private Integer couponId;
    @SerializedName("coupon_code")
    private String couponCode;
    @SerializedName("valid_till")
    private String validTill;
    @SerializedName("price")
    private String price;
    @SerializedName("status")
    private String status;

    public Integer getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getValidTill() {
        return validTill;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }
}
