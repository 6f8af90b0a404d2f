/*
 * One entry of a course's "current_batch" array, of which only the batch name is read.
 */
package com.gardanex.ingenium.atomicstudycenter.Model.response.teachercourselist;

import com.google.gson.annotations.SerializedName;

public class CurrentBatch {

    @SerializedName("batch_name")
    private String batchName;

    public String getBatchName() {
        return batchName;
    }
}
