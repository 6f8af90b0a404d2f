/*
 * One user entry parsed by Gson that can also be written to a Parcel, so it can travel in an
 * Intent or Bundle. The Parcel constructor and writeToParcel must read and write the same fields
 * in the same order: id, then username, then status.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.loginNumber;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInfo implements Parcelable {

    /**
     * A primitive int, so a missing user_id parses as 0 rather than null.
     */
    @SerializedName("user_id")
    private int userId;
    @SerializedName("username")
    private String username;
    @SerializedName("user_status")
    private String userStatus;

    protected UserInfo(Parcel in) {
        userId = in.readInt();
        username = in.readString();
        userStatus = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(username);
        dest.writeString(userStatus);
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserStatus() {
        return userStatus;
    }
}
