/*
 * Screen for live meetings through the Zoom SDK, covering starting an instant meeting as the
 * logged-in user or joining a meeting by number and password. onCreate initializes the SDK; its
 * init callback either starts a meeting right away when a user is already logged in or shows the
 * login dialog. A login dialog submission calls login, which registers authListener once the SDK
 * accepts the request, and a successful login result then starts the instant meeting. The join
 * button opens a second dialog whose input goes straight to joinMeeting without needing a login.
 */
package com.gardanex.ingenium.atomicstudycenter.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.R;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.StartMeetingOptions;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKAuthenticationListener;
import us.zoom.sdk.ZoomSDKInitParams;
import us.zoom.sdk.ZoomSDKInitializeListener;

public class ActivityLive extends BaseActivity {

    private Context mContext;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView; its callback shows a dialog on this activity and starts
        // meetings with it as the context.
        initializeSdk(this);
        setContentView(R.layout.activity_live);
        mContext = this;

        initViews();
    }

    private void initViews() {
        // Join is always offered, since joinMeeting does not check the login state.
        findViewById(R.id.join_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createJoinMeetingDialog();
            }
        });

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZoomSDK zoom = ZoomSDK.getInstance();
                // Checked on each tap, so a user who logged in after startup goes straight to a
                // meeting without seeing the dialog again.
                if (zoom.isLoggedIn()) {
                    startMeeting(ActivityLive.this);
                } else {
                    createLoginDialog();

                }
            }
        });
    }


    public void initializeSdk(Context context) {
        ZoomSDK sdk = ZoomSDK.getInstance();

        ZoomSDKInitParams params = new ZoomSDKInitParams();
        params.appKey = "YOUR_ZOOM_APP_KEY";
        params.appSecret = "YOUR_ZOOM_APP_SECRET";
        params.domain = "zoom.us";

        params.enableLog = true; // Optional: enable logging

        sdk.initialize(context, new ZoomSDKInitializeListener() {

            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                ZoomSDK zoom = ZoomSDK.getInstance();
                if(zoom.isLoggedIn()){
                    /***
                     * There is already a user logged in, you can start a meeting by calling MeetingService.startInstantMeeting()
                     */
                    startMeeting(ActivityLive.this);
                }else {
                    /**
                     * There is no user logged in yet. Call the UI to popup a login dialog.
                     */
                    createLoginDialog();
                }
            }

            @Override
            public void onZoomAuthIdentityExpired() {
            }
        }, params);
    }


    /**
     * Created with the activity but registered with the SDK only inside login, after a login
     * request is accepted.
     */
    private ZoomSDKAuthenticationListener authListener = new ZoomSDKAuthenticationListener() {
        @Override
        public void onZoomSDKLoginResult(long result) {
            // 0 means the login succeeded
            if (result == 0) {
                /**
                 * Once the user is logged in, start an instant meeting.
                 */
                startMeeting(ActivityLive.this);
            }
        }

        @Override
        public void onZoomSDKLogoutResult(long result) {
        }

        @Override
        public void onZoomIdentityExpired() {
        }

        @Override
        public void onZoomAuthIdentityExpired() {
        }
    };


    private void login(String username, String password) {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();

        // A non-zero return means the request was not accepted, so no listener is added and no
        // login result is awaited.
        int ret = zoomSDK.loginWithZoom(username, password);
        // 0 means the login request was accepted
        if(ret == 0) {
            zoomSDK.addAuthenticationListener(authListener);
        }
    }

    /**
     * After user login , we are able to call {@link MeetingService} to perform operations such as starting a meeting
     */
    private void startMeeting(Context context) {
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Does nothing when no user is logged in, so calls made before login completes are
        // dropped.
        if(zoomSDK.isLoggedIn()){
            MeetingService meetingService = zoomSDK.getMeetingService();
            StartMeetingOptions options = new StartMeetingOptions();
            meetingService.startInstantMeeting(context, options);
        }
    }

    /**
     * Needs no login; the meeting number and password come from the join dialog, and the SDK's own
     * meeting screen takes over.
     */
    private void joinMeeting(Context context, String meetingNo, String meetingPassword) {
        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        JoinMeetingOptions opts = new JoinMeetingOptions();
        JoinMeetingParams params = new JoinMeetingParams();
        params.displayName = "";
        params.meetingNo = meetingNo;
        params.password = meetingPassword;

        meetingService.joinMeetingWithParams(context, params, opts);

    }


    private void createJoinMeetingDialog() {
        new AlertDialog.Builder(this)
                .setView(R.layout.dialog_join_meeting)
                .setPositiveButton("Join", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The inputs are looked up on the dialog after it is shown; the null
                        // checks cover a layout without these ids, since findViewById then returns
                        // null.
                        TextInputEditText meetingNoInput = ((AlertDialog) dialog).findViewById(R.id.meeting_no_input);
                        TextInputEditText passwordInput = ((AlertDialog) dialog).findViewById(R.id.password_input);
                        if (null != meetingNoInput && null != meetingNoInput.getText() &&
                                null != passwordInput && null != passwordInput.getText()) {
                            String meetingNo = meetingNoInput.getText().toString();
                            String password = passwordInput.getText().toString();
                            // Both values must contain a non-space character, so a meeting number
                            // of "   " trims to length 0 and the dialog closes without joining.
                            if (meetingNo.trim().length() > 0 && password.trim().length() > 0) {
                                joinMeeting(ActivityLive.this, meetingNo, password);
                            }
                        }
                    }
                }).show();
    }

    /**
     * This method will create a dialog to input login info
     */
    private void createLoginDialog() {
        new AlertDialog.Builder(this)
                .setView(R.layout.dialog_login)
                .setPositiveButton("Log in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same pattern as the join dialog: both fields must be found and non-blank
                        // after trimming, otherwise the positive button just dismisses the dialog.
                        TextInputEditText emailInput = ((AlertDialog) dialog).findViewById(R.id.email_input);
                        TextInputEditText pwInput = ((AlertDialog) dialog).findViewById(R.id.pw_input);
                        if (null != emailInput && null != emailInput.getText() &&
                                null != pwInput && null != pwInput.getText()) {
                            String username = emailInput.getText().toString();
                            String password = pwInput.getText().toString();
                            if (username.trim().length() > 0 && password.trim().length() > 0) {
                                // Passes the untrimmed text, so any surrounding spaces reach the
                                // SDK as typed.
                                login(username, password);
                            }
                        }
                    }
                }).show();
    }
}
