/*
 * One content item as sent by the server: an id, a name, content, test, file and language types, a
 * file link and a draft marker. Every value except the id is a string, is_draft included, so
 * callers compare text rather than booleans.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.contentList;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("content_type")
    private String contentType;
    @SerializedName("test_type")
    private String testType;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("file_link")
    private String fileLink;
    @SerializedName("language_type")
    private String languageType;
    @SerializedName("is_draft")
    private String isDraft;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    public String getTestType() {
        return testType;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileLink() {
        return fileLink;
    }

    public String getLanguageType() {
        return languageType;
    }

    /**
     * The getter keeps the JSON key's spelling rather than the field's. Renaming it means updating
     * every caller.
     */
    public String getIs_draft() {
        return isDraft;
    }
}
