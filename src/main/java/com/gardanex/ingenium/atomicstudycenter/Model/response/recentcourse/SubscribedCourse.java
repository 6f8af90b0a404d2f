package com.gardanex.ingenium.atomicstudycenter.Model.response.recentcourse;

/** A bought course: the same JSON as an offered one. */
public class SubscribedCourse extends AssignedCourse {
}
