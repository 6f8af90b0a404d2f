/*
 * Holds only the key_id string from the credentials reply. Nothing else is parsed.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.razorpaycredentials;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("key_id")
    private String keyId;

    public String getKeyId() {
        return keyId;
    }
}
