/*
 * Write-only description of a file: its name, type, URL and order. The Gson names make serialising
 * it produce file_name, file_type, file_url and order keys. It has setters but no getters.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.local;

import com.google.gson.annotations.SerializedName;

public class FileModel {

    @SerializedName("file_name")
    private String fileName;
    @SerializedName("file_type")
    private String fileType;
    @SerializedName("file_url")
    private String fileUrl;
    @SerializedName("order")
    private String order;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
