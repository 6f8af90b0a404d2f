/*
 * Gson target that reads only the result object of a reply, as an untyped map.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Model;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

public class SignUpResponse {

    @SerializedName("result")
    private Map result;

    public Map getResult() {
        return result;
    }
}
