package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

/** Started from the home page's sent assignments card: the tests sent to batches. */
public class ActivityMyAssignments extends ActivitySavedList {
    public ActivityMyAssignments() {
        super("sent", "homework", "sent_assignments");
    }
}
