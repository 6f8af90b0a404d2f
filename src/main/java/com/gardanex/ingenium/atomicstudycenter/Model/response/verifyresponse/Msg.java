/*
 * The "msg" object of a verify reply, which carries only the "verification_status" string.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.verifyresponse;

import com.google.gson.annotations.SerializedName;

public class Msg {

    @SerializedName("verification_status")
    private String verificationStatus;

    public String getVerificationStatus() {
        return verificationStatus;
    }
}
