// Stand-in for the Zoom SDK (not served by the registries here): a singleton that reports a successful
// initialization and accepts any login, answering on the main thread as the real service would answer
// later; it remembers the login and hands out one MeetingService.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ZoomSDK {
    private static ZoomSDK instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ZoomSDKAuthenticationListener> authenticationListeners = new ArrayList<>();
    private final MeetingService meetingService = new MeetingService();
    private boolean loggedIn;

    private ZoomSDK() {
    }

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    public void initialize(Context context, final ZoomSDKInitializeListener listener, ZoomSDKInitParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onZoomSDKInitializeResult(0, 0);
            }
        });
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public int loginWithZoom(String userName, String password) {
        loggedIn = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ZoomSDKAuthenticationListener listener : new ArrayList<>(authenticationListeners)) {
                    listener.onZoomSDKLoginResult(0);
                }
            }
        });
        return 0;
    }

    public void addAuthenticationListener(ZoomSDKAuthenticationListener listener) {
        if (!authenticationListeners.contains(listener)) {
            authenticationListeners.add(listener);
        }
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }
}
