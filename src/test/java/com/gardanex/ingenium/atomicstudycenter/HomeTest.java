/*
 * Checks the home dashboard and the screens reached from it, signing in as different users and
 * reading views, started intents, dialogs and toasts. home builds the dashboard and waits for its
 * notices; opens clicks a view and returns the intent it started; shown checks the visibility of
 * views by id. Contacts is a content provider registered under the contacts authority so the
 * invite screen reads a fixed address book. Some tests change backend rows or mark calls with
 * refuse or drop before building the screen that reads them.
 */
package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.*;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.*;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.*;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.*;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityBrowser;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityLive;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityPurchasedCourse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class HomeTest extends AppTest {

    /** Signs in and waits for the dashboard's digest to be drawn. */
    ActivityHomePage home(String user) {
        // signIn returns the intent the dashboard is built from, and setup takes it to resumed. A
        // first notice child is the sign that the digest is drawn.
        ActivityHomePage h = Robolectric.buildActivity(ActivityHomePage.class, signIn(user)).setup().get();
        until(() -> ((LinearLayout) h.findViewById(R.id.ll_notices)).getChildCount() > 0);
        return h;
    }

    static Intent opens(Activity a, int id, Class<?> screen) {
        // The intent returned is the one this click started for the given screen, so callers can
        // read its extras.
        click(a, id);
        return nextIntent(a, screen);
    }

    @Test
    public void dashboardShowsRecentNoticesVideosAndAttendance() {
        ActivityHomePage h = home("tarun");
        assertTrue(text(h, R.id.tv_greetings_message).contains("Tarun"));
        LinearLayout notices = h.findViewById(R.id.ll_notices);
        assertEquals(3, notices.getChildCount());
        assertEquals("Bring your lab notebooks tomorrow.", text(notices.getChildAt(0), R.id.tv_notice_text));
        // Tapping a notice title opens its list of recipients, passed as a serializable list of
        // maps.
        notices.getChildAt(1).findViewById(R.id.tv_notice_title).performClick();
        List<Map> sentTo = (List<Map>) nextIntent(h, ActivityNoticeSentTo.class).getSerializableExtra("arrayListSentTo");
        assertEquals("Class 12 Evening", sentTo.get(1).get("name"));

        LinearLayout videos = h.findViewById(R.id.ll_videos);
        // Videos are waited for apart from the notices; with getGCPCredentials refused, this
        // section stays empty.
        until(() -> videos.getChildCount() == 3);
        assertEquals("Ray optics", text(videos.getChildAt(0), R.id.tv_video_title));
        assertNotNull(((ImageView) videos.getChildAt(0).findViewById(R.id.video_thumbnail_image_view)).getDrawable());
        videos.getChildAt(0).findViewById(R.id.ll_object).performClick();
        // A video opens the stream screen with a server URL that ends in the video's id.
        assertTrue(nextIntent(h, ActivityBBBStream.class).getStringExtra("serverUrl").endsWith("/vid-optics04"));

        LinearLayout batches = h.findViewById(R.id.ll_recent_attendance);
        assertEquals(1, batches.getChildCount());
        batches.getChildAt(0).findViewById(R.id.ll_batch).performClick();
        Intent attendance = nextIntent(h, ActivityAttendance.class);
        assertEquals("Class 10 Morning", attendance.getStringExtra("batch_name"));
        // The batch id arrives as the string 1.0, not 1.
        assertEquals("1.0", attendance.getStringExtra("client_batch_id"));
    }

    static void shown(Activity a, boolean visible, int... ids) {
        // VISIBLE alone counts as shown, so GONE and INVISIBLE both count as hidden. The id's
        // resource name is the failure message.
        for (int id : ids)
            assertEquals(a.getResources().getResourceEntryName(id), visible, a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cardsFollowTheRoleAndAdmissionsCountEachRole() {
        // riya must see the student cards and tarun neither set.
        int[] adminCards = {R.id.cv_admission, R.id.cv_fees, R.id.cv_crm}, studentCards = {R.id.cv_assignment, R.id.cv_students_corner};
        ActivityHomePage riya = home("riya");
        shown(riya, true, studentCards);
        shown(riya, true, R.id.rvCourseList, R.id.cv_fees);
        shown(riya, false, R.id.cv_course, R.id.cv_admission, R.id.cv_attendance, R.id.cv_offline_assignments, R.id.cv_attachments,
                R.id.cv_crm, R.id.ll_homework_creator, R.id.tv_go_live_button, R.id.ll_write_a_post, R.id.ll_post_a_video);
        ActivityHomePage tarun = home("tarun");
        shown(tarun, false, studentCards);
        shown(tarun, false, adminCards);
        shown(tarun, true, R.id.cv_course, R.id.cv_attendance, R.id.ll_homework_creator, R.id.ll_write_a_post, R.id.tv_go_live_button);
        shown(home("vikram"), true, adminCards);

        // tarun is set to pending before asha's dashboard loads, so the counts include a pending
        // user.
        backend.one("users", "username", "tarun").addProperty("user_status", "pending");
        ActivityHomePage asha = home("asha");
        shown(asha, true, adminCards);
        shown(asha, false, studentCards);
        // The role ids 1.0, 3.0 and 4.0 match the student, teacher and admin charts in that order.
        String[] roles = {"1.0", "3.0", "4.0"};
        int[] charts = {R.id.bar_chart_students, R.id.bar_chart_teachers, R.id.bar_chart_admins};
        int[] totals = {R.id.tv_students_count, R.id.tv_teachers_count, R.id.tv_admins_count};
        for (int k = 0; k < 3; k++) {
            int active = 0, pending = 0;
            // The expected counts are worked out from the users table: any status other than
            // active counts as pending, and the total is the sum of the two.
            for (JsonElement e : backend.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("role_role_id").getAsString().equals(roles[k])) {
                    if (u.get("user_status").getAsString().equals("active")) active++; else pending++;
                }
            }
            LinearLayout chart = asha.findViewById(charts[k]);
            assertEquals(String.valueOf(active + pending), text(asha, totals[k]));
            // Chart child 0 holds the active count and child 1 the pending count, each as the
            // first text in its column.
            assertEquals(String.valueOf(active), ((TextView) ((LinearLayout) chart.getChildAt(0)).getChildAt(0)).getText().toString());
            assertEquals(String.valueOf(pending), ((TextView) ((LinearLayout) chart.getChildAt(1)).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void studentCourseRowsOpenTheCourseOrTheList() {
        ActivityHomePage h = home("riya");
        RecyclerView assigned = h.findViewById(R.id.rvCourseList), subscribed = h.findViewById(R.id.rvSubscribedCourseList);
        until(() -> assigned.getAdapter() != null && subscribed.getAdapter() != null);
        // Assigned row 1 is a course, opened as all_courses with a numeric course_id; the last row
        // of each list opens the full list instead.
        row(assigned, 1).performClick();
        Intent detail = nextIntent(h, ActivityStudentCourseDetail.class);
        assertEquals("all_courses", detail.getStringExtra("type"));
        assertTrue(detail.getStringExtra("course_id").matches("\\d+"));
        row(assigned, assigned.getAdapter().getItemCount() - 1).performClick();
        assertEquals("student", nextIntent(h, ActivityStudentCourseList.class).getStringExtra("fromWhere"));
        // Subscribed row 0 is course 4, opened as a purchased course.
        row(subscribed, 0).performClick();
        Intent bought = nextIntent(h, ActivityPurchasedCourse.class);
        assertEquals("4", bought.getStringExtra("course_id"));
        assertEquals("subscribed", bought.getStringExtra("type"));
        row(subscribed, subscribed.getAdapter().getItemCount() - 1).performClick();
        assertEquals("subscribed", nextIntent(h, ActivityStudentCourseList.class).getStringExtra("type"));
    }

    @Test
    public void cardsAndQuickActionsOpenTheirScreens() {
        ActivityHomePage h = home("vikram");
        opens(h, R.id.cv_fees, ActivityFeesAdmin.class);
        opens(h, R.id.cvConference, ActivityBrowser.class);
        opens(h, R.id.cv_admission, ActivityAdmission.class);
        opens(h, R.id.cv_notice, ActivityNoticeBoard.class);
        opens(h, R.id.cv_attendance, ActivityAttendanceBatchList.class);
        opens(h, R.id.cv_offline_assignments, ActivityOfflineAssignment.class);
        opens(h, R.id.cv_attachments, ActivitySentAttachments.class);
        // The study bin opens at the folder id homepage.
        assertEquals("homepage", opens(h, R.id.cv_study_bin, ActivityStudyBin.class).getStringExtra("folder_id"));
        opens(h, R.id.cv_crm, ActivityCRMDetails.class);
        opens(h, R.id.cv_sent_assignment, ActivityMyAssignments.class);
        opens(h, R.id.cv_saved_assignment, ActivityAllSavedDrafts.class);
        opens(h, R.id.cv_analysis, ActivityAnalysis.class);
        opens(h, R.id.cv_video, ActivityVideoTeacher.class);
        opens(h, R.id.cv_course, ActivityCreateCourse.class);
        assertEquals("homepage", opens(h, R.id.tv_create_homework, ActivityHomeWorkCreator.class).getStringExtra("fromWhere"));
        opens(h, R.id.tv_create_homework1, ActivityAssignmentCreator.class);
        // Add user and add batch both start as admission from the homepage, with flags passed as
        // the strings "true".
        for (Intent i : new Intent[]{opens(h, R.id.tv_add_user, ActivityAddUser.class), opens(h, R.id.tv_add_batch, ActivityAddBatch.class)}) {
            assertEquals("admission", i.getStringExtra("fromWhere"));
            assertEquals("true", i.getStringExtra("fromHomepage"));
        }
        Intent profile = opens(h, R.id.ll_open_profile, ActivityUserProfile.class);
        assertEquals("user", profile.getStringExtra("fromWhere"));
        Map user = (Map) profile.getSerializableExtra("user_map");
        // Ids in the user map are doubles such as 104.0, while role_id is the string 3.0.
        assertEquals(104.0, user.get("client_user_id"));
        assertEquals("Vikram", user.get("first_name"));
        assertEquals("3.0", user.get("role_id"));
        assertEquals("4.0|14.0", user.get("user_user_id") + "|" + user.get("white_list_id"));

        // go live asks for storage, camera and microphone first, and starts once they are granted
        click(h, R.id.cv_go_live);
        // The first click only starts the permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(h).getNextStartedActivity().getAction());
        String[] asked = shadowOf(h).getLastRequestedPermission().requestedPermissions;
        shadowOf(h.getApplication()).grantPermissions(asked);
        // PERMISSION_GRANTED is 0, so the three zeros mark all three permissions as granted.
        h.onRequestPermissionsResult(555, asked, new int[]{0, 0, 0});
        assertEquals("teacher", nextIntent(h, ActivityLive.class).getStringExtra("fromWhere"));
        // Once the permissions are held, a second click opens the live screen directly.
        assertEquals("teacher", opens(h, R.id.cv_go_live, ActivityLive.class).getStringExtra("fromWhere"));

        ActivityHomePage s = home("riya");
        // As a student, the same cards lead to the student screens and pass student or video as
        // fromWhere.
        assertEquals("student", opens(s, R.id.cv_fees, ActivityStudentFees.class).getStringExtra("fromWhere"));
        assertEquals("student", opens(s, R.id.cv_analysis, ActivityIndividualStudentAnalysis.class).getStringExtra("fromWhere"));
        assertEquals("video", opens(s, R.id.cv_video, ActivityVideoStudent.class).getStringExtra("fromWhere"));
        opens(s, R.id.cv_assignment, ActivityStudentHomework.class);
        opens(s, R.id.cv_students_corner, ActivityStudentsCorner.class);
    }

    @Test
    public void writeAPostCountsSmsPartsAndGoesOnToTheNoticeFlow() {
        ActivityHomePage h = home("tarun");
        click(h, R.id.tv_write_a_post);
        Dialog d = ShadowDialog.getLatestDialog();
        // 161 characters is one more than a single 160-character SMS, so two parts are expected.
        String post = "x".repeat(161);
        ((CheckBox) d.findViewById(R.id.cb_sms)).setChecked(true);
        ((TextView) d.findViewById(R.id.et_your_post)).setText("  " + post + " ");
        assertEquals(h.getActivityText("characters") + 161, text(d.getWindow().getDecorView(), R.id.tv_character_count));
        assertEquals(h.getActivityText("sms_count") + 2, text(d.getWindow().getDecorView(), R.id.tv_sms_count));
        d.findViewById(R.id.tv_send_notice).performClick();
        Intent i = nextIntent(h, ActivityAddUser.class);
        assertEquals("notice", i.getStringExtra("fromWhere"));
        assertEquals("true", i.getStringExtra("fromHomepage"));
        assertEquals("true", i.getStringExtra("sendSMS"));
        assertEquals(post, i.getStringExtra("notice_message"));
        // The add-user screen passes the message and the SMS flag on to the batch picker.
        ActivityAddUser add = Robolectric.buildActivity(ActivityAddUser.class, i).setup().get();
        Intent batches = opens(add, R.id.tv_add_student, ActivitySelectUserBatch.class);
        assertEquals(post, batches.getStringExtra("notice_message"));
        assertEquals("true", batches.getStringExtra("sendSMS"));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        ActivityHomePage h = home("riya");
        // The first back only shows the hint toast.
        h.onBackPressed();
        assertEquals(h.getActivityText("info_double_click_back"), ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        h.onBackPressed();
        assertFalse(h.isFinishing());
        // A third press right away falls inside the window; the screen finishes and starts the
        // home launcher.
        h.onBackPressed();
        assertTrue(h.isFinishing());
        assertTrue(shadowOf(h).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void notificationsShowNewestFirstOrTheEmptyMessage() {
        ActivityAllNotifications a = start(ActivityAllNotifications.class, opens(home("riya"), R.id.tv_notifications, ActivityAllNotifications.class));
        RecyclerView rv = a.findViewById(R.id.rv_notification_list);
        until(() -> rv.getChildCount() == 2);
        // Rows are told apart by their top position, not child index, to find the one shown first.
        View top = rv.getChildAt(0).getTop() < rv.getChildAt(1).getTop() ? rv.getChildAt(0) : rv.getChildAt(1);
        assertEquals("New video", text(top, R.id.tv_title));
        assertEquals("Tarun Mehta", text(top, R.id.tv_sender));
        shown(a, false, R.id.tv_no_notification);

        // asha has no notifications, so only the empty message is waited for.
        ActivityAllNotifications none = start(ActivityAllNotifications.class, opens(home("asha"), R.id.tv_notifications, ActivityAllNotifications.class));
        until(() -> none.findViewById(R.id.tv_no_notification).getVisibility() == View.VISIBLE);
    }

    /** The device's contacts: Zoya with two numbers, Aman with an e-mail address and a number. */
    public static class Contacts extends ContentProvider {
        /**
         * The columns are contact id, mimetype, display name and value; rows that share an id form
         * one contact with two entries.
         */
        static final Object[][] ROWS = {
                {7, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "Zoya Khan", "98765 43210"},
                {7, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "Zoya Khan", "011 2345 6789"},
                {3, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, "Aman Gupta", "aman@example.com"},
                {3, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "Aman Gupta", "91234 56789"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // uri, selection and order are ignored: each query returns all four rows, filling each
            // requested column by name and any other column with null.
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] r : ROWS) {
                MatrixCursor.RowBuilder b = c.newRow();
                for (String col : projection)
                    b.add(col.equals("contact_id") ? r[0] : col.equals("mimetype") ? r[1] : col.equals("display_name") ? r[2] : col.equals("data1") ? r[3] : null);
            }
            return c;
        }

        /**
         * The provider is read-only; the other operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void inviteListsContactsWithANumberAndTextsTheChosenOne() {
        ActivityHomePage h = home("tarun");
        // Registered under ContactsContract.AUTHORITY, so the app's contact queries reach
        // Contacts.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        ComponentName sms = new ComponentName("org.example.sms", "Compose");
        // A placeholder SMS app that handles SENDTO with an smsto scheme, so the invite's text
        // intent resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sms);
        IntentFilter f = new IntentFilter(Intent.ACTION_SENDTO);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("smsto");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sms, f);

        // without the contacts permission the entry asks for it and opens nothing until it is granted
        click(h, R.id.tv_invite);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(h).getNextStartedActivity().getAction());
        // Nothing else is started before the grant.
        assertEquals(null, shadowOf(h).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(h).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.READ_CONTACTS), List.of(asked.requestedPermissions));
        shadowOf(h.getApplication()).grantPermissions(asked.requestedPermissions);
        h.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ActivityInvite a = next(h, ActivityInvite.class);
        RecyclerView grid = a.findViewById(R.id.rv_invite);
        // The four rows become two entries, one per contact, with Aman Gupta first.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Aman Gupta", text(row(grid, 0), R.id.tv_name));
        // Tapping Zoya texts her first number through a SENDTO intent.
        row(grid, 1).performClick();
        Intent text = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("98765 43210", text.getData().getSchemeSpecificPart());
    }

    @Test
    public void dashboardErrorsLeaveTheSectionsAsLaidOut() {
        // With getGCPCredentials refused, the video section is left with no children.
        refuse("getGCPCredentials");
        ActivityHomePage h = home("tarun");
        // Waiting for settled and then idling lets every answer's callback run before the check.
        until(AppTest::settled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayout) h.findViewById(R.id.ll_videos)).getChildCount());

        // A refused getRecentData must neither finish the dashboard nor clear the token.
        refuse("getRecentData");
        ActivityHomePage again = Robolectric.buildActivity(ActivityHomePage.class, signIn("tarun")).setup().get();
        until(AppTest::settled);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isFinishing());
        assertNotNull("an error answer is no expired session", prefs("token"));
    }

    @Test
    public void notificationErrorsStopTheSpinnerAndSaySo() {
        Intent i = opens(home("riya"), R.id.tv_notifications, ActivityAllNotifications.class);
        refuse("getAllNotificationsOfUser");
        ActivityAllNotifications a = start(ActivityAllNotifications.class, i);
        untilToast("Something went wrong. Please try again.");
        shown(a, false, R.id.progress_bar);
        drop("getAllNotificationsOfUser");
        // The toast record is reset, so the second wait cannot match the first toast.
        ShadowToast.reset();
        ActivityAllNotifications b = start(ActivityAllNotifications.class, i);
        untilToast("Something went wrong. Please try again.");
        shown(b, false, R.id.progress_bar);
    }

    @Test
    public void courseCardsShowFractionalAndEmptyRatings() {
        // The ratings 4.5, empty and 3.5 are set on courses 1, 2 and 4 before the dashboard loads.
        backend.one("courses", "course_id", "1").addProperty("course_rating", "4.5");
        backend.one("courses", "course_id", "2").addProperty("course_rating", "");
        backend.one("courses", "course_id", "4").addProperty("course_rating", "3.5");
        ActivityHomePage h = home("riya");
        RecyclerView assigned = h.findViewById(R.id.rvCourseList), subscribed = h.findViewById(R.id.rvSubscribedCourseList);
        until(() -> assigned.getAdapter() != null && subscribed.getAdapter() != null);
        // A rating shows as value(count), so 3.5 with a count of 7 gives 3.5(7), while an empty
        // rating shows only the bracketed part.
        assertEquals("3.5(7)", text(row(subscribed, 0), R.id.tvRating));
        assertEquals("4.5(10) (4)", text(row(assigned, 1), R.id.tvRating) + " " + text(row(assigned, 2), R.id.tvRating));
        row(assigned, assigned.getAdapter().getItemCount() - 1).performClick();
        ActivityStudentCourseList list = start(ActivityStudentCourseList.class, nextIntent(h, ActivityStudentCourseList.class));
        // The full course list must also show two rows, with row 1 showing the same bracket-only
        // rating.
        until(() -> CourseTest.rows(CourseTest.v(list), R.id.rv_course_list) == 2);
        assertEquals("(4)", CourseTest.rowText(CourseTest.v(list), R.id.rv_course_list, 1, R.id.tvRating));
    }
}
