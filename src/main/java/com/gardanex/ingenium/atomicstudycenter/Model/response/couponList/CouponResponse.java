/*
 * Gson target wrapping the result list of coupons, each a couponList Result. The list is null when
 * the key is missing.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.couponList;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CouponResponse {

    @SerializedName("result")
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }
}
