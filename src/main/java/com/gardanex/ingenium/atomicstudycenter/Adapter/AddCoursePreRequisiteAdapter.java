package com.gardanex.ingenium.atomicstudycenter.Adapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.TagArray;

import java.util.ArrayList;

/**
 * Editable prerequisites of a course; the same rows as AddCourseTagAdapter, reported to the
 * listener as "prerequisite".
 */
public class AddCoursePreRequisiteAdapter extends AddCourseTagAdapter {

    public AddCoursePreRequisiteAdapter(Context context, ArrayList<TagArray> preRequisiteList, AppCompatTextView tvAddMore, ArrayList<TagArray> deleteList) {
        super(context, preRequisiteList, tvAddMore, deleteList, "prerequisite");
    }
}
