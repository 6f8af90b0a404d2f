package com.gardanex.ingenium.atomicstudycenter.Activity.Teacher;

/** Started from the home page's attachments card: the attachments sent to batches. */
public class ActivitySentAttachments extends ActivitySavedList {
    public ActivitySentAttachments() {
        super("sent", "attachment", "send_photos_and_files");
    }
}
