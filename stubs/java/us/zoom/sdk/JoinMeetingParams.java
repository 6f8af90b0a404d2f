// Stand-in for the Zoom SDK (not served by the registries here): the meeting to join and as whom.
package us.zoom.sdk;

public class JoinMeetingParams {
    public String displayName;
    public String meetingNo;
    public String password;
}
