/*
 * Holds one notification's text, sender name, time string, title and numeric id, all set once
 * through the constructor.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Model;

public class Notification {

    private String notificationText;
    private String senderName;
    private String timeOfNotification;
    private String notificationTitle;
    /**
     * notificationId has no getter, so only the four string fields can be read back; the class has
     * no setters, so none can be changed after construction.
     */
    private Double notificationId;

    public Notification(String notificationText, String senderName, String timeOfNotification,
                        String notificationTitle, Double notificationId) {
        this.notificationText = notificationText;
        this.senderName = senderName;
        this.timeOfNotification = timeOfNotification;
        this.notificationTitle = notificationTitle;
        this.notificationId = notificationId;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTimeOfNotification() {
        return timeOfNotification;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }
}
