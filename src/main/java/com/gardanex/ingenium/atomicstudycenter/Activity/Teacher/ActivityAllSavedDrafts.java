package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

/** Started from the home page's saved assignments card: the signed-in teacher's draft tests. */
public class ActivityAllSavedDrafts extends ActivitySavedList {
    public ActivityAllSavedDrafts() {
        super("draft", "homework", "saved_assignments");
    }
}
