// Stand-in for the Zoom SDK (not served by the registries here): no meeting is opened; the service
// records the instant meeting started or the meeting joined, and accepts every request (0).
package us.zoom.sdk;

import android.content.Context;

public class MeetingService {
    public boolean instantMeetingStarted;
    public JoinMeetingParams joinedMeeting;

    MeetingService() {
    }

    public int startInstantMeeting(Context context, StartMeetingOptions options) {
        instantMeetingStarted = true;
        return 0;
    }

    public int joinMeetingWithParams(Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        joinedMeeting = params;
        return 0;
    }
}
