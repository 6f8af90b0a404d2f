package com.gardanex.ingenium.atomicstudycenter.Model.response.studentlist;

import com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse.AssignedCourse;

/** A row of the student course list: the same JSON as an offered course. */
public class Result extends AssignedCourse {
}
