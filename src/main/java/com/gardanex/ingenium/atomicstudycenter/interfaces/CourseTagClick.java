package com.gardanex.ingenium.atomicstudycenter.interfaces;

import com.gardanex.ingenium.atomicstudycenter.Model.response.coursedetail.TagArray;

import java.util.ArrayList;

/** Edits of a course's tag or prerequisite list; tag_prerequisite tells which list. */
public interface CourseTagClick {
    void onCourseTagItemadd(int position, ArrayList<TagArray> tag_list, String tag_prerequisite, ArrayList<TagArray> deleteList);

    void onCourseTagNewItemadd(String tag_prerequisite);
}
