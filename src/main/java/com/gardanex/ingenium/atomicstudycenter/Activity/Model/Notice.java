/*
 * Holds one notice as plain values: the poster's first and last name, the notice text, a time
 * string, client user and notice ids as Doubles, and a profile image string. It has no getters or
 * setters, so the constructor is the only place these values are given.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Model;

public class Notice {

    private String first_name;
    private String last_name;
    private String notice_text;
    private String time_of_notice;
    private Double client_user_client_user_id;
    private Double notice_id;
    private String profile_image;

    public Notice(String first_name, String last_name, String notice_text, String time_of_notice,
                  Double client_user_client_user_id, Double notice_id, String profile_image) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.notice_text = notice_text;
        this.time_of_notice = time_of_notice;
        this.client_user_client_user_id = client_user_client_user_id;
        this.notice_id = notice_id;
        this.profile_image = profile_image;
    }
}
