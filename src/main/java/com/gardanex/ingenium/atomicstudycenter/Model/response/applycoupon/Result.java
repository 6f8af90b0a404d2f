/*
 * Coupon details: status and message as strings, a numeric coupon_id, and a price kept as a
 * string. Any arithmetic on the price needs it parsed first.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.applycoupon;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("coupon_status")
    private String couponStatus;
    @SerializedName("message")
    private String message;
    @SerializedName("coupon_id")
    private Integer couponId;
    @SerializedName("price")
    private String price;

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public String getPrice() {
        return price;
    }
}
