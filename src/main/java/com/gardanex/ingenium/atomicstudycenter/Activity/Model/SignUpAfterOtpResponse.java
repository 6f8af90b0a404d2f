/*
 * Gson target for a reply carrying a numeric success value, a session status flag and a single
 * result object read as an untyped map.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Model;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

public class SignUpAfterOtpResponse {

    @SerializedName("success")
    private Double success;
    @SerializedName("session_status")
    private Boolean sessionStatus;
    @SerializedName("result")
    private Map result;

    public Double getSuccess() {
        return success;
    }

    public Boolean getSession_status() {
        return sessionStatus;
    }

    public Map getResult() {
        return result;
    }
}
