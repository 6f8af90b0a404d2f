/*
 * One answer choice holding only its option_text. It is also used for the Hindi option list.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.inquiryform;

import com.google.gson.annotations.SerializedName;

public class EnglishOption {

    @SerializedName("option_text")
    private String optionText;

    public String getOptionText() {
        return optionText;
    }
}
