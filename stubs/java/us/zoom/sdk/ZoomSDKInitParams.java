// Stand-in for the Zoom SDK (not served by the registries here): settings passed to ZoomSDK.initialize.
package us.zoom.sdk;

public class ZoomSDKInitParams {
    public String appKey;
    public String appSecret;
    public String domain;
    public boolean enableLog;
}
