/*
 * Tests the notice board, the video list and analysis, the YouTube details service and the
 * live-class screen, opening most of them from a home page built for a signed-in user. The helpers
 * work together: loaded waits for a list to reach an exact row count, post writes and sends a
 * notice from row 0, and sentOn checks the extras that send hands to the user picker. Each test
 * reads and changes the backend's JSON tables. Failures are armed with refuse, drop or backend.on
 * before the screen makes the call.
 */
package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityVideoAnalysis;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ResponseYouTubeDetails;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityVideoStudent;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityVideoTeacher;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityLive;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

public class NoticeTest extends AppTest {

    /**
     * Signs the user in and builds the home page through its full lifecycle with the intent signIn
     * returns. Pass it a user the backend knows.
     */
    ActivityHomePage home(String user) {
        return Robolectric.buildActivity(ActivityHomePage.class, signIn(user)).setup().get();
    }

    /**
     * Waits until the list has an adapter holding exactly rows items. A list that stops short of
     * the count, or passes it, keeps the wait going.
     */
    static RecyclerView loaded(Activity a, int id, int rows) {
        RecyclerView rv = a.findViewById(id);
        until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** Writes in a list's post box (row 0), with SMS, and sends it. */
    static void post(RecyclerView rv, String notice) {
        // Row 0 must be a staff user's post box. The trailing space added to the text has to be
        // dropped by the app, since sentOn compares the message without it.
        View box = row(rv, 0);
        ((CheckBox) box.findViewById(R.id.cb_sms)).setChecked(true);
        ((TextView) box.findViewById(R.id.et_your_post)).setText(notice + " ");
        box.findViewById(R.id.tv_send_notice).performClick();
    }

    /**
     * Every extra is a string: fromHomepage is "false", and sendSMS is "true" because post ticks
     * the SMS box.
     */
    static void sentOn(Intent i, String notice) {
        assertEquals("notice", i.getStringExtra("fromWhere"));
        assertEquals("false", i.getStringExtra("fromHomepage"));
        assertEquals("true", i.getStringExtra("sendSMS"));
        assertEquals(notice, i.getStringExtra("notice_message"));
    }

    @Test
    public void noticeBoardFromHomeListsPostsAndShowsRecipients() {
        ActivityHomePage h = home("tarun");
        click(h, R.id.cv_notice);
        ActivityNoticeBoard board = next(h, ActivityNoticeBoard.class);
        RecyclerView rv = loaded(board, R.id.recycler_view_chat, 4);
        assertEquals("Bring your lab notebooks tomorrow.", text(row(rv, 1), R.id.tv_notice_text));
        post(rv, "Extra class on Sunday");
        sentOn(nextIntent(board, ActivityAddUser.class), "Extra class on Sunday");

        // Tapping the title of the notice in row 2 opens its recipients: three batches, with Class
        // 9 Foundation in row 2.
        row(rv, 2).findViewById(R.id.tv_notice_title).performClick();
        ActivityNoticeSentTo sentTo = next(board, ActivityNoticeSentTo.class);
        RecyclerView to = loaded(sentTo, R.id.rv_attendance_batch, 3);
        assertEquals("Class 9 Foundation", text(row(to, 2), R.id.tv_student_name));
    }

    @Test
    public void onlyStaffGetThePostBox() {
        signIn("riya");
        RecyclerView student = loaded(start(ActivityNoticeBoard.class, null), R.id.recycler_view_chat, 4);
        // Both boards list four rows, but only the admin's row 0 holds the post field.
        assertNull(row(student, 0).findViewById(R.id.et_your_post));
        signIn("asha");
        RecyclerView admin = loaded(start(ActivityNoticeBoard.class, null), R.id.recycler_view_chat, 4);
        assertNotNull(row(admin, 0).findViewById(R.id.et_your_post));
    }

    @Test
    public void searchesFilterNoticesByTextAndRecipientsByName() {
        signIn("tarun");
        ActivityNoticeBoard board = start(ActivityNoticeBoard.class, null);
        RecyclerView rv = loaded(board, R.id.recycler_view_chat, 4);
        // The search ignores case and surrounding spaces: " PHYSICS " leaves one notice. Clearing
        // the search restores all four rows, with the post box back in row 0.
        type(board, R.id.et_search, " PHYSICS ");
        until(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("Physics test on Monday: revise chapter 3.", text(row(rv, 0), R.id.tv_notice_text));
        type(board, R.id.et_search, "");
        until(() -> rv.getAdapter().getItemCount() == 4);
        assertNotNull(row(rv, 0).findViewById(R.id.et_your_post));

        row(rv, 2).findViewById(R.id.tv_notice_title).performClick();
        ActivityNoticeSentTo sentTo = next(board, ActivityNoticeSentTo.class);
        RecyclerView to = loaded(sentTo, R.id.rv_attendance_batch, 3);
        // Recipients are filtered by name, so "Evening" leaves only Class 12 Evening.
        type(sentTo, R.id.et_search, "Evening");
        until(() -> to.getAdapter().getItemCount() == 1);
        assertEquals("Class 12 Evening", text(row(to, 0), R.id.tv_student_name));
    }

    @Test
    public void boardInTheBottomNavigationHostShowsNoticesAndPosts() {
        ActivityNoticeBoard.fa = null; // the board screen has not been opened
        ActivityHomePage h = home("vikram");
        click(h, R.id.tv_notice_board_menu);
        ActivityBottomNavigationHamburger host = next(h, ActivityBottomNavigationHamburger.class);
        // The same list id inside the bottom-navigation host holds five rows for vikram, with the
        // lab-notebooks notice in row 1.
        RecyclerView rv = loaded(host, R.id.recycler_view_chat, 5);
        assertEquals("Bring your lab notebooks tomorrow.", text(row(rv, 1), R.id.tv_notice_text));
        post(rv, "Parents meeting on Saturday");
        Intent to = nextIntent(host, ActivityAddUser.class);
        sentOn(to, "Parents meeting on Saturday");
        // The intent the host started is replayed by hand to open the user picker. Choosing the
        // first unselected batch, pressing OK and accepting the dialog sends the notice with SMS
        // and returns to the board.
        ActivityAddUser addUser = start(ActivityAddUser.class, to);
        click(addUser, R.id.tv_add_student);
        ActivitySelectUserBatch sub = next(addUser, ActivitySelectUserBatch.class);
        LinearLayout unselected = sub.findViewById(R.id.ll_unselected_batch);
        until(() -> unselected.getChildCount() > 0);
        unselected.getChildAt(0).performClick();
        click(sub, R.id.button_ok);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        untilToast("Notice sent with SMS.");
        nextIntent(sub, ActivityNoticeBoard.class);
    }

    @Test
    public void uploadedVideoJoinsTheVideoList() {
        ActivityHomePage h = home("tarun");
        click(h, R.id.tv_upload_a_video);
        ActivityUploadVideo up = next(h, ActivityUploadVideo.class);
        // Submitting a video id toasts Video Added and finishes the upload screen. The new video
        // then heads the teacher's list, now five rows, titled by its id.
        type(up, R.id.et_video_id, "Xy12AbCdEfG");
        click(up, R.id.tv_submit);
        untilToast("Video Added");
        assertTrue(up.isFinishing());
        click(h, R.id.cv_video);
        RecyclerView rv = loaded(next(h, ActivityVideoTeacher.class), R.id.rv_videos, 5);
        assertEquals("Xy12AbCdEfG", text(row(rv, 0), R.id.tv_video_title));
    }

    @Test
    public void teacherWatchesOpensAnalysisAndDeletesAVideo() throws Exception {
        ActivityHomePage h = home("tarun");
        click(h, R.id.cv_video);
        ActivityVideoTeacher screen = next(h, ActivityVideoTeacher.class);
        RecyclerView rv = loaded(screen, R.id.rv_videos, 4);
        View first = row(rv, 0);
        assertEquals("Ray optics", text(first, R.id.tv_video_title));
        assertNotNull(((ImageView) first.findViewById(R.id.video_thumbnail_image_view)).getDrawable());
        // Tapping a row opens the stream screen with a server URL ending in the video id.
        first.findViewById(R.id.ll_object).performClick();
        assertTrue(nextIntent(screen, ActivityBBBStream.class).getStringExtra("serverUrl").endsWith("/vid-optics04"));
        // The view for client user 101 is recorded straight through the API service. The seen
        // label embeds the backend's watched_at, formatted by the screen's own getDateWithTime, so
        // the test does not fix the date format.
        new RetroClient().getApiService(screen).addVideoStatus("4.0", "101").execute(); // riya watched it
        first.findViewById(R.id.tv_view_analysis).performClick();
        ActivityVideoAnalysis analysis = next(screen, ActivityVideoAnalysis.class);
        assertEquals("vid-optics04", analysis.getIntent().getStringExtra("videoId"));
        RecyclerView students = loaded(analysis, R.id.rv_list, 3);
        long watched = backend.table("video_status").get(0).getAsJsonObject().get("watched_at").getAsLong();
        assertEquals("Riya Sharma|seen (" + analysis.getDateWithTime(watched) + ")|", texts(row(students, 0)));
        assertEquals("Neha Gupta|not seen|", texts(row(students, 1)));

        // A long press asks for confirmation. Accepting it removes the video from both the backend
        // and the list, and the count label reads 3 followed by the selected text.
        first.findViewById(R.id.ll_object).performLongClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(3, backend.table("videos").size());
        assertEquals("3" + screen.getActivityText("selected"), text(screen, R.id.tv_total_number_of_results));
    }

    @Test
    public void studentWatchingAVideoIsRecorded() {
        ActivityHomePage h = home("riya");
        click(h, R.id.cv_video);
        ActivityVideoStudent screen = next(h, ActivityVideoStudent.class);
        View first = row(loaded(screen, R.id.rv_videos, 4), 0);
        // Students get no analysis link. Opening a video records one seen status for video 4 and
        // client user 101.
        assertEquals(View.GONE, first.findViewById(R.id.tv_view_analysis).getVisibility());
        first.findViewById(R.id.ll_object).performClick();
        nextIntent(screen, ActivityBBBStream.class);
        until(() -> backend.table("video_status").size() == 1);
        JsonObject seen = backend.table("video_status").get(0).getAsJsonObject();
        assertEquals(4, seen.get("video_id").getAsInt());
        assertEquals(101, seen.get("client_user_id").getAsInt());
        assertEquals("seen", seen.get("status").getAsString());
    }

    @Test
    public void youTubeDetailsComeFromTheLocalReplacement() throws Exception {
        // With the stored key, the details call returns the title and a medium thumbnail URL
        // containing the video id. A call without that key gets no items.
        String key = backend.db.getAsJsonObject("gcp_credentials").get("key").getAsString();
        ResponseYouTubeDetails details = new RetroClient().getYouTubeApiService().getDetailOfVideo(key, "snippet", "vid-algebra3").execute().body();
        Map snippet = (Map) details.getItems().get(0).get("snippet");
        assertEquals("Algebra basics", snippet.get("title"));
        assertTrue(((String) ((Map) ((Map) snippet.get("thumbnails")).get("medium")).get("url")).contains("vid-algebra3"));
        assertTrue(new RetroClient().getYouTubeApiService().getDetailOfVideo("", "snippet", "vid-algebra3").execute().body().getItems().isEmpty());
    }

    /**
     * Fills two text fields of the latest AlertDialog and presses its positive button. Both ids
     * must belong to that dialog's view, or findViewById returns null.
     */
    static void fill(int first, String a, int second, String b) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(first)).setText(a);
        ((TextView) d.findViewById(second)).setText(b);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void liveClassLogsInStartsAMeetingAndJoinsOne() {
        RuntimeEnvironment.getApplication().setTheme(R.style.AppTheme); // Robolectric inflates dialog views with it
        ActivityHomePage h = home("tarun");
        click(h, R.id.tv_go_live_button);
        ActivityLive live = next(h, ActivityLive.class);
        assertEquals("liveclasses", live.getIntent().getStringExtra("fromWhere"));
        // The first dialog takes login details, after which instantMeetingStarted turns true. The
        // join button's dialog takes a meeting number and password, which must reach joinedMeeting
        // unchanged.
        MeetingService meetings = ZoomSDK.getInstance().getMeetingService();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        fill(R.id.email_input, "tarun@example.com", R.id.pw_input, "zoom-pw");
        until(() -> meetings.instantMeetingStarted);
        click(live, R.id.join_button);
        fill(R.id.meeting_no_input, "81234567890", R.id.password_input, "class7");
        until(() -> meetings.joinedMeeting != null);
        assertEquals("81234567890", meetings.joinedMeeting.meetingNo);
        assertEquals("class7", meetings.joinedMeeting.password);
    }

    @Test
    public void boardInTheHostOnAServerErrorAndADroppedCall() {
        signIn("vikram");
        // A refused notice call must stop the spinner, toast the generic failure and keep the
        // token. A dropped call must also stop the spinner.
        refuse("getAllNoticesOfUser");
        ActivityBottomNavigationHamburger host = start(ActivityBottomNavigationHamburger.class, null);
        until(() -> host.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        untilToast(RuntimeEnvironment.getApplication().getString(R.string.generic_failure_msg));
        assertNotNull("an error answer is no expired session", prefs("token"));
        drop("getAllNoticesOfUser");
        ActivityBottomNavigationHamburger again = start(ActivityBottomNavigationHamburger.class, null);
        until(() -> again.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
    }

    @Test
    public void boardErrorsStopTheSpinnerAndSaySo() {
        signIn("tarun");
        // On the standalone board, a dropped call and a refused call both toast the same message
        // and hide the spinner. The reset between them makes the second wait need a new toast.
        drop("getAllNoticesOfUser");
        ActivityNoticeBoard board = start(ActivityNoticeBoard.class, null);
        AppTest.untilToast("Something went wrong. Please try again.");
        assertTrue(!board.findViewById(R.id.progress_bar).isShown());
        refuse("getAllNoticesOfUser");
        org.robolectric.shadows.ShadowToast.reset();
        ActivityNoticeBoard again = start(ActivityNoticeBoard.class, null);
        AppTest.untilToast("Something went wrong. Please try again.");
        assertTrue(!again.findViewById(R.id.progress_bar).isShown());
        assertNotNull("an error answer is no expired session", prefs("token"));
    }

    @Test
    public void aNoticeRowReusedForAnotherNoticeKeepsNoOldTap() {
        signIn("tarun");
        ActivityNoticeBoard board = start(ActivityNoticeBoard.class, null);
        RecyclerView rv = loaded(board, R.id.recycler_view_chat, 4);
        type(board, R.id.et_search, "physics"); // sent to three batches: its title lists them
        until(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0);
        type(board, R.id.et_search, "notebooks"); // sent to everyone, shown in the same row
        until(() -> "Bring your lab notebooks tomorrow.".equals(text(row(rv, 0), R.id.tv_notice_text)));
        // Row 0 was first bound to the physics notice, whose title opens its recipients. After
        // being rebound to a notice sent to everyone, a tap on its title must start nothing.
        row(rv, 0).findViewById(R.id.tv_notice_title).performClick();
        assertNull(shadowOf(board).getNextStartedActivity());
    }

    @Test
    public void videoCallsThatFailLeaveTheListUsable() {
        ActivityHomePage h = home("tarun");
        click(h, R.id.cv_video);
        ActivityVideoTeacher screen = next(h, ActivityVideoTeacher.class);
        RecyclerView rv = loaded(screen, R.id.rv_videos, 4);
        // The first pass answers deleteVideo with a failure and the second pass refuses it. Each
        // must toast Not deleted, close the progress dialog and keep all four rows.
        backend.on("deleteVideo", r -> Backend.fail("not deleted"));
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            row(rv, 0).findViewById(R.id.ll_object).performLongClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            untilToast("Not deleted");
            assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog
            assertEquals(4, rv.getAdapter().getItemCount());
            refuse("deleteVideo");
        }

        ActivityHomePage student = home("riya");
        click(student, R.id.cv_video);
        ActivityVideoStudent list = next(student, ActivityVideoStudent.class);
        // A refused view record still opens the stream. Waiting for settled and idling the main
        // looper let pending callbacks run before the test checks that no status was stored.
        refuse("addVideoStatus");
        row(loaded(list, R.id.rv_videos, 4), 0).findViewById(R.id.ll_object).performClick();
        nextIntent(list, ActivityBBBStream.class);
        until(AppTest::settled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, backend.table("video_status").size());
    }
}
