// Stand-in for the Zoom SDK (not served by the registries here): options of joining a meeting (none used).
package us.zoom.sdk;

public class JoinMeetingOptions {
}
