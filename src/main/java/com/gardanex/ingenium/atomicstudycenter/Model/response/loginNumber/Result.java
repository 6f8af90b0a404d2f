/*
 * Holds the is_user flag as a boxed Boolean, so a missing key gives null, and an ArrayList of
 * UserInfo entries.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.loginNumber;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class Result {

    @SerializedName("is_user")
    private Boolean isUser;
    @SerializedName("user_info")
    private ArrayList<UserInfo> userInfo;

    public Boolean getIsUser() {
        return isUser;
    }

    public ArrayList<UserInfo> getUserInfo() {
        return userInfo;
    }
}
