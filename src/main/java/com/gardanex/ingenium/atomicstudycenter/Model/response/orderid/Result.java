/*
 * Two identifiers kept as strings, order_id and course_order_id. They cannot change after parsing
 * because there are no setters.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.orderid;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("course_order_id")
    private String courseOrderId;

    public String getOrderId() {
        return orderId;
    }

    public String getCourseOrderId() {
        return courseOrderId;
    }
}
