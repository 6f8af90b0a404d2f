/*
 * Robolectric tests drive the admin, teacher and student screens through taps and typed text. They
 * check what the screens show and what the backend tables hold afterwards. Each test signs in once
 * and walks a flow across activities, taking each started screen in turn. For failure cases it
 * first makes a named backend call refused or dropped, then taps. Small helpers open common
 * starting points (the user details form, a batch's information, the notice recipient choice, a
 * profile) and hold checks that several failure cases repeat. Most failure checks expect a toast,
 * a hidden progress indicator and a screen that stays open.
 */
package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAddBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAddDetails;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityBatchInformation;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityChangeUserBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityEditUserProfile;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectClassAndSubject;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySubject;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityAddOfflineAssignment;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityOfflineAssignmentStudents;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivitySelectParents;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityLoginByNumber;
import androidx.recyclerview.widget.RecyclerView;
import java.io.Serializable;
import java.util.HashMap;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityFeePlan;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import java.util.List;
import java.util.Map;

/** Users, admission and batches, through the admin screens with the backend stand-in. */
public class AdminTest extends AppTest {

    /** ActivityAddUser as the home page's "add user" starts it, then the given kind of user. */
    ActivityAddDetails addDetails(int kind) {
        // The extras mark the admission flow started from the home page. kind is the id of the
        // tile tapped next: student, teacher or admin.
        ActivityAddUser addUser = start(ActivityAddUser.class, new Intent().putExtra("fromWhere", "admission").putExtra("fromHomepage", "true"));
        click(addUser, kind);
        return next(addUser, ActivityAddDetails.class);
    }

    /**
     * Rows are read by index from the ll_main container. Index 0 is the first user being added,
     * and removing a row shifts the later ones down.
     */
    static View row(ActivityAddDetails a, int i) {
        return ((LinearLayout) a.findViewById(R.id.ll_main)).getChildAt(i);
    }

    static void fill(View row, String name, String contact, String parent, String parentContact) {
        ((TextView) row.findViewById(R.id.et_first_name)).setText(name);
        ((TextView) row.findViewById(R.id.et_contact_number)).setText(contact);
        ((TextView) row.findViewById(R.id.et_parent_first_name)).setText(parent);
        ((TextView) row.findViewById(R.id.et_parent_contact_number)).setText(parentContact);
    }

    /**
     * Returns the error text only while its view is visible, and an empty string otherwise, so a
     * hidden error compares equal to "".
     */
    static String error(View row, int id) {
        View v = row.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    @Test
    public void addDetailsRowChecks() {
        signIn("asha");
        ActivityAddDetails a = addDetails(R.id.tv_add_student);
        View first = row(a, 0);
        // OK with the first row still empty marks the required errors on the row's fields, the
        // parent's as well as the user's.
        click(a, R.id.button_ok);
        assertEquals("Error required", error(first, R.id.tv_error_first_name));
        assertEquals("Error required", error(first, R.id.tv_error_parent_contact_number));
        // A 5-digit contact passes the required check but fails the 10-digit rule, so the row
        // stays in edit mode while the name error clears.
        fill(first, "Ravi", "98765", "Mohan", "9876500000");
        first.findViewById(R.id.tv_done_user).performClick();
        assertEquals("", error(first, R.id.tv_error_first_name));
        assertEquals("Must be 10 digits", error(first, R.id.tv_error_contact_number));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_edit_details).getVisibility());
        // With a 10-digit contact, the done tap folds the row into its read-only view. The edit
        // icon then opens it for editing again.
        fill(first, "Ravi", "9876543210", "Mohan", "9876500000");
        first.findViewById(R.id.tv_done_user).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_view_details).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ll_edit_details).getVisibility());
        first.findViewById(R.id.iv_edit_user).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_edit_details).getVisibility());

        // a new row only once every row is valid; at 20 rows the add card gives way to the notice
        for (int i = 1; i < 20; i++) {
            // The add tap for row i accepts only because rows 0 to i-1 are valid. Each contact is
            // "90000100" plus 10+i: for i = 1 that gives 9000010011, ten digits and different on
            // every row. So 19 passes make 20 rows, the cap.
            click(a, R.id.cv_add_user);
            fill(row(a, i), "Student " + i, "90000100" + (10 + i), "Parent " + i, "9100010000");
        }
        assertEquals(20, ((LinearLayout) a.findViewById(R.id.ll_main)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.cv_add_user).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_more_than_20_users).getVisibility());
        // Deleting row 19 and cancelling row 18 each remove a row, taking the count from 20 to 18
        // and bringing back the add card.
        row(a, 19).findViewById(R.id.iv_delete_user).performClick();
        row(a, 18).findViewById(R.id.tv_cancel_user).performClick();
        assertEquals(18, ((LinearLayout) a.findViewById(R.id.ll_main)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_add_user).getVisibility());
        // The first tap adds an empty row, making 19. The second is refused because that new row
        // is not yet valid.
        click(a, R.id.cv_add_user);
        click(a, R.id.cv_add_user);
        assertEquals("an empty row blocks another", 19, ((LinearLayout) a.findViewById(R.id.ll_main)).getChildCount());
    }

    @Test
    public void addStudentsToBatch() {
        signIn("asha");
        ActivityAddDetails a = addDetails(R.id.tv_add_student);
        fill(row(a, 0), "Ravi Kumar", "9876543210", "Mohan Kumar", "9876500000");
        click(a, R.id.button_ok);
        // A student goes from the details to the class-and-subject choice, then the fee plan, then
        // the batch choice.
        ActivitySelectClassAndSubject scs = next(a, ActivitySelectClassAndSubject.class);
        GridView grid = scs.findViewById(R.id.grid_view_subjects);
        // The grid has no adapter until its classes arrive, so the test waits before reading it.
        until(() -> grid.getAdapter() != null);
        SeekBar bar = scs.findViewById(R.id.class_seek_bar);
        // The seek bar spans classes 1 to 12 and starts at 6. Setting it to 10 lists that class's
        // subjects, with Mathematics first.
        assertEquals("classes 1-12 from 6", "classes " + bar.getMin() + "-" + bar.getMax() + " from " + bar.getProgress());
        bar.setProgress(10);
        assertEquals("Mathematics", grid.getAdapter().getItem(0));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        click(scs, R.id.button_ok);
        ActivityFeePlan plan = next(scs, ActivityFeePlan.class);
        // No tap is made on the fee plan; the batch choice is taken as the screen the fee plan
        // started.
        ActivitySelectUserBatch sub = next(plan, ActivitySelectUserBatch.class);
        LinearLayout unselected = sub.findViewById(R.id.ll_unselected_batch);
        until(() -> unselected.getChildCount() == 3);
        // OK with no batch chosen is refused with a toast. Tapping an unselected row then moves it
        // into the selected list.
        click(sub, R.id.button_ok);
        untilToast("Please select at least one batch");
        unselected.getChildAt(0).performClick();
        assertEquals(1, ((LinearLayout) sub.findViewById(R.id.ll_selected_batch)).getChildCount());
        click(sub, R.id.button_ok);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        next(sub, ActivityAdmission.class);
        // The stored user keeps only the first word of the typed name and has the student role as
        // the string "1.0". Its class_id is 20 for the class 10 chosen on the seek bar, and one
        // user_batches row links it to batch 1.
        JsonObject u = backend.one("users", "contact", "9876543210");
        assertEquals("Ravi", u.get("first_name").getAsString());
        assertEquals("1.0", u.get("role_role_id").getAsString());
        assertEquals(20, u.get("class_id").getAsInt());
        assertEquals(1, backend.one("user_batches", "client_user_id", u.get("client_user_id").getAsString()).get("client_batch_id").getAsInt());
    }

    @Test
    public void addTeachersAndAdminsByRole() {
        signIn("asha");
        // Each entry holds the tile kind, the contact and the expected isAdmin value. Both kinds
        // must be stored with isTeacher "true".
        String[][] kinds = {{"teacher", "9811111111", "false"}, {"admin", "9822222222", "true"}};
        for (String[] k : kinds) {
            ActivityAddDetails a = addDetails(k[0].equals("teacher") ? R.id.tv_add_teacher : R.id.tv_add_admin);
            // Teachers and admins get no parent fields, so the parent values are left empty.
            assertEquals(View.GONE, row(a, 0).findViewById(R.id.ll_parent_first_name).getVisibility());
            fill(row(a, 0), "New " + k[0], k[1], "", "");
            click(a, R.id.button_ok);
            // Unlike a student, a teacher or admin goes straight from the details to the batch
            // choice, with no class or fee step.
            ActivitySelectUserBatch sub = next(a, ActivitySelectUserBatch.class);
            LinearLayout unselected = sub.findViewById(R.id.ll_unselected_batch);
            until(() -> unselected.getChildCount() == 3);
            unselected.getChildAt(1).performClick();
            click(sub, R.id.button_ok);
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            nextIntent(sub, ActivityAdmission.class);
            JsonObject u = backend.one("users", "contact", k[1]);
            assertEquals("true", u.get("isTeacher").getAsString());
            assertEquals(k[2], u.get("isAdmin").getAsString());
        }
    }

    /** ActivityAdmission (the home card's screen), its batch list, and the batch's information. */
    ActivityBatchInformation batchInformation(String name) {
        // The batch's index among the row texts is used as the child index. This holds only while
        // every batch row is attached to the list.
        ActivityAdmission admission = start(ActivityAdmission.class, null);
        RecyclerView rv = admission.findViewById(R.id.rv_batches);
        until(() -> rv.getAdapter() != null);
        int i = rows(rv).indexOf(name + "|");
        rv.getChildAt(i).performClick();
        return next(admission, ActivityBatchInformation.class);
    }

    @Test
    public void addBatch() {
        signIn("asha");
        ActivityAddBatch add = start(ActivityAddBatch.class, new Intent().putExtra("fromWhere", "admission").putExtra("fromHomepage", "true"));
        type(add, R.id.et_batch_name, "Class 11 Evening");
        type(add, R.id.tv_session_end_date, "2026-03-31");
        click(add, R.id.button_ok);
        ActivitySelectClassAndSubject scs = next(add, ActivitySelectClassAndSubject.class);
        GridView grid = scs.findViewById(R.id.grid_view_subjects);
        until(() -> grid.getAdapter() != null);
        ((SeekBar) scs.findViewById(R.id.class_seek_bar)).setProgress(11);
        // Class 11 is chosen and grid positions 1 and 2 are picked; the details page later lists
        // them as Physics and Chemistry.
        for (int i : new int[]{1, 2}) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        click(scs, R.id.button_ok);
        // Creation waits for the confirm dialog's positive button, and the flow returns to the
        // admission screen.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        untilToast("Class 11 Evening created");
        nextIntent(scs, ActivityAdmission.class);
        ActivityBatchInformation info = batchInformation("Class 11 Evening");
        // The page texts come joined with "|", so each contains check matches a whole field: the
        // name, the class 11, the subject list, the formatted end date and the creator's name.
        String details = texts(page(info, "Details"));
        assertTrue(details, details.contains("Class 11 Evening|") && details.contains("|11|") && details.contains("Physics, Chemistry|"));
        assertTrue(details, details.contains("31 Mar 2026") && details.contains("Asha Verma"));
    }

    @Test
    public void batchInformation() {
        signIn("asha");
        ActivityBatchInformation info = batchInformation("Class 10 Morning");
        View details = page(info, "Details");
        // The seeded batch has two students and one teacher.
        assertEquals("2", ((TextView) details.findViewById(R.id.tv_students_count)).getText().toString());
        assertEquals("1", ((TextView) details.findViewById(R.id.tv_teachers_count)).getText().toString());
        RecyclerView students = page(info, "Students").findViewById(R.id.rv_users);
        assertEquals(2, rows(students).size());
        assertTrue(rows(students).get(1).startsWith("Arjun Singh"));
        ((ViewPager) info.findViewById(R.id.htab_viewpager)).setCurrentItem(1);
        // The Students page is made current before the long-press. The long-press opens the
        // selection toolbar, and cancel brings back the normal one.
        students.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_selection_toolbar).getVisibility());
        click(info, R.id.iv_selection_cancel);
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_tool_bar).getVisibility());
        // Long-pressing the second student and confirming the delete removes that user from the
        // backend and leaves one row.
        students.getChildAt(1).performLongClick();
        click(info, R.id.iv_selection_delete);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        until(() -> rows(students).size() == 1);
        assertNull(backend.one("users", "username", "arjun"));

        // Renaming goes through a dialog with an et field and a tv_assign button, and the new name
        // is saved on batch 1.
        details.findViewById(R.id.iv_edit_batch).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et)).setText("Class 10 Toppers");
        d.findViewById(R.id.tv_assign).performClick();
        untilToast("Batch Name Changed");
        assertEquals("Class 10 Toppers", backend.one("batches", "client_batch_id", "1").get("batch_name").getAsString());

        // The class subjects screen lists the batch's class subjects, in this order.
        click(info, R.id.tv_class_subjects);
        ActivitySubject subjects = next(info, ActivitySubject.class);
        RecyclerView rv = subjects.findViewById(R.id.recyclerView);
        until(() -> rv.getAdapter() != null);
        assertEquals("[Mathematics|, Science|, English|]", rows(rv).toString());
    }

    /** The notice flow's recipient choice, as the home page's notice opens it. */
    static ActivityAddUser noticeTo(String sms, String message) {
        return start(ActivityAddUser.class, new Intent().putExtra("fromWhere", "notice")
                .putExtra("fromHomepage", "true").putExtra("sendSMS", sms).putExtra("notice_message", message));
    }

    /** Taps a recipient kind (students or parents) and waits for the batch choice to list the three batches. */
    static ActivitySelectUserBatch batchChoice(ActivityAddUser addUser, int kind) {
        click(addUser, kind);
        ActivitySelectUserBatch sub = next(addUser, ActivitySelectUserBatch.class);
        until(() -> ((LinearLayout) sub.findViewById(R.id.ll_unselected_batch)).getChildCount() == 3);
        return sub;
    }

    @Test
    public void noticeToBatchesWithAndWithoutSms() {
        signIn("asha");
        for (String sms : new String[]{"true", "false"}) {
            // Each pass sends a notice to the first batch, first with SMS on and then with it off.
            // The notice records the batch name, and a notification goes to the batch's topic.
            ActivitySelectUserBatch sub = batchChoice(noticeTo(sms, "Test on Monday " + sms), R.id.tv_add_student);
            LinearLayout unselected = sub.findViewById(R.id.ll_unselected_batch);
            unselected.getChildAt(0).performClick();
            click(sub, R.id.button_ok);
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            untilToast(sms.equals("true") ? "Notice sent with SMS." : "Notice sent.");
            assertEquals("notice", nextIntent(sub, ActivityNoticeBoard.class).getStringExtra("fromWhere"));
            JsonObject notice = backend.one("notices", "notice_text", "Test on Monday " + sms);
            assertEquals("Class 10 Morning", notice.getAsJsonArray("sent_array").get(0).getAsJsonObject().get("name").getAsString());
            assertEquals("[\"developmentbatch1.0\"]", backend.one("notifications", "notification_text", "Test on Monday " + sms).get("topics").toString());
        }
        // the SMS went once, to the students of the batch only
        assertEquals("[9000000001, 9000000006]", backend.where("sms_log", "text", "Atomic Study Center: Test on Monday true").stream()
                .map(o -> o.get("contact").getAsString()).collect(java.util.stream.Collectors.toList()).toString());
        // Two SMS rows in total, both from the SMS pass; the pass with SMS off adds none.
        assertEquals(2, backend.table("sms_log").size());
    }

    @Test
    public void noticeToParentsListsAndTextsThem() {
        signIn("asha");
        ActivityAddUser addUser = noticeTo("true", "Meeting on Saturday");
        // Choosing parents adds a parent list after the batch choice. The batch's two parents are
        // listed with their numbers, and OK texts both.
        ActivitySelectUserBatch sub = batchChoice(addUser, R.id.tv_add_parent);
        LinearLayout unselected = sub.findViewById(R.id.ll_unselected_batch);
        unselected.getChildAt(0).performClick();
        click(sub, R.id.button_ok);
        ActivitySelectParents parents = next(sub, ActivitySelectParents.class);
        LinearLayout list = parents.findViewById(R.id.ll_parents);
        until(() -> list.getChildCount() == 2);
        assertEquals("[Anil Sharma|9000000101|, Kiran Singh|9000000106|]", rows(list).toString());
        click(parents, R.id.button_ok);
        untilToast("Notice sent with SMS.");
        assertEquals("notice", nextIntent(parents, ActivityNoticeBoard.class).getStringExtra("fromWhere"));
        // Sending finishes the batch choice and the recipient choice as well. The notice board
        // opens, and the notice is stored with type "parents".
        assertTrue(sub.isFinishing() && addUser.isFinishing());
        assertEquals("parents", backend.one("notices", "notice_text", "Meeting on Saturday").get("type").getAsString());
        assertEquals("[9000000101, 9000000106]", backend.where("sms_log", "text", "Atomic Study Center: Meeting on Saturday").stream()
                .map(o -> o.get("contact").getAsString()).collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void offlineTestFromTheHomeCard() {
        ActivityAddOfflineAssignment form = offlineForm();
        RecyclerView subjects = form.findViewById(R.id.rv_subjects);
        // OK on the empty form sets the name field's error text.
        click(form, R.id.button_ok);
        assertEquals("Error required", String.valueOf(((TextView) form.findViewById(R.id.et_assignment_name)).getError()));
        type(form, R.id.et_assignment_name, "Unit test 1");
        type(form, R.id.et_total_marks, "50");
        type(form, R.id.tv_test_date, "2026-03-31");
        // Taps on rows 1, 0, 1 leave only row 0 chosen, which the students screen later names
        // Mathematics.
        for (int i : new int[]{1, 0, 1}) row(subjects, i).performClick(); // the second tap on a subject drops it
        click(form, R.id.button_ok);

        ActivitySelectUserBatch sub = next(form, ActivitySelectUserBatch.class);
        LinearLayout mine = sub.findViewById(R.id.ll_unselected_batch);
        // The teacher sees two batches, and searching "12" leaves only the class 12 batch.
        until(() -> mine.getChildCount() == 2);
        type(sub, R.id.et_search, "12");
        assertEquals("[Class 12 Science|]", rows(mine).toString());
        mine.getChildAt(0).performClick();
        click(sub, R.id.button_ok);
        untilToast("Offline test added");
        // The students screen receives the test as a serializable map holding its name, the one
        // chosen subject and the batch's students.
        Map test = (Map) nextIntent(sub, ActivityOfflineAssignmentStudents.class).getSerializableExtra("test_map");
        assertEquals("Unit test 1|[Mathematics]", test.get("test_name") + "|" + ((List<Map>) test.get("subjects")).stream().map(m -> m.get("subject_name")).collect(java.util.stream.Collectors.toList()));
        assertEquals("Neha", ((Map) ((List) test.get("students")).get(0)).get("first_name"));
        // Both the form and the offline tests screen held in ActivityOfflineAssignment.fa finish
        // once the test is added.
        until(() -> form.isFinishing() && ActivityOfflineAssignment.fa.isFinishing());
    }

    /** Tarun's offline test form, opened from the home card, once its subjects are listed. */
    ActivityAddOfflineAssignment offlineForm() {
        // Signs in as the teacher account and opens the home page with the intent that signIn
        // returns.
        ActivityHomePage h = start(ActivityHomePage.class, signIn("tarun"));
        click(h, R.id.cv_offline_assignments);
        ActivityOfflineAssignment offline = next(h, ActivityOfflineAssignment.class);
        click(offline, R.id.tv_add_offline_test);
        ActivityAddOfflineAssignment form = next(offline, ActivityAddOfflineAssignment.class);
        until(() -> ((RecyclerView) form.findViewById(R.id.rv_subjects)).getAdapter() != null);
        return form;
    }

    /** A member's row in the batch information, tapped: a student's row offers the profile or its batches. */
    <T extends Activity> T member(String batch, String tab, int row, Class<T> screen) {
        ActivityBatchInformation info = batchInformation(batch);
        RecyclerView rv = page(info, tab).findViewById(R.id.rv_users);
        rows(rv);
        rv.getChildAt(row).performClick();
        // A student row opens a dialog in which item 0 leads to the profile and item 1 to the
        // batch change. A teacher row opens the profile directly.
        if (tab.equals("Students")) {
            AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
            d.getListView().performItemClick(null, screen == ActivityUserProfile.class ? 0 : 1, 0);
        }
        return next(info, screen);
    }

    @Test
    public void profileAsAdmin() {
        signIn("asha");
        // When an admin views a teacher, logout is hidden, delete is shown, and the batches page
        // offers a change button once loaded.
        ActivityUserProfile profile = member("Class 10 Morning", "Teachers", 0, ActivityUserProfile.class);
        View details = page(profile, "Details"), batches = page(profile, "Batches");
        assertTrue(texts(details).contains("Tarun|") && texts(details).contains("9000000002|"));
        assertEquals(View.GONE, details.findViewById(R.id.button_logout).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_delete_user).getVisibility());
        until(() -> batches.findViewById(R.id.button_change_batch).getVisibility() == View.VISIBLE);
        assertEquals("[Class 10 Morning|, Class 12 Science|]", rows(batches.findViewById(R.id.rv_batches)).toString());
        // The first unselected batch is added and the first selected one removed. Class 9
        // Foundation comes in and Class 10 Morning goes out, leaving Class 12 Science and Class 9
        // Foundation.
        batches.findViewById(R.id.button_change_batch).performClick();
        ((LinearLayout) batches.findViewById(R.id.ll_unselected_batches)).getChildAt(0).performClick();
        ((LinearLayout) batches.findViewById(R.id.ll_selected_batches)).getChildAt(0).performClick();
        batches.findViewById(R.id.tv_done_batches).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        untilToast("Batches changed successfully");
        until(() -> rows(batches.findViewById(R.id.rv_batches)).toString().equals("[Class 12 Science|, Class 9 Foundation|]"));

        // Deleting finishes the profile and removes every user_batches row of the teacher, user
        // 102.
        details.findViewById(R.id.iv_delete_user).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        untilToast("User deleted");
        assertTrue(profile.isFinishing());
        assertTrue(backend.where("user_batches", "client_user_id", "102").isEmpty());
    }

    /** ActivityUserProfile as the home page opens one's own profile. */
    ActivityUserProfile ownProfile() {
        // The map is built from the saved prefs, with birthdate put under birthday and
        // role_role_id under role_id.
        HashMap<String, Object> map = new HashMap<>();
        for (String k : new String[]{"first_name", "last_name", "profile_image", "gender", "email", "address", "username"}) map.put(k, prefs(k));
        map.put("contact", prefs("contact"));
        map.put("birthday", prefs("birthdate"));
        map.put("role_id", prefs("role_role_id"));
        // Ids are parsed to Double, so "101" becomes 101.0. That form shows up in the upload key
        // checked in the photo test.
        for (String k : new String[]{"client_client_id", "client_user_id", "user_id", "user_user_id", "white_list_id"}) map.put(k, Double.parseDouble(prefs(k)));
        return start(ActivityUserProfile.class, new Intent().putExtra("fromWhere", "user").putExtra("user_map", (Serializable) map));
    }

    @Test
    public void ownProfileLanguageAndLogout() {
        signIn("riya");
        ActivityUserProfile profile = ownProfile();
        View details = page(profile, "Details"), batches = page(profile, "Batches");
        // On their own profile a student sees no delete icon and, once the batches load, no change
        // button.
        assertTrue(texts(details), texts(details).contains("12-04-2008|"));
        assertEquals(View.GONE, details.findViewById(R.id.iv_delete_user).getVisibility());
        until(() -> !rows(batches.findViewById(R.id.rv_batches)).isEmpty());
        assertEquals(View.GONE, batches.findViewById(R.id.button_change_batch).getVisibility());
        // Confirming the language dialog without changing its choice stores language_id "1.0".
        details.findViewById(R.id.button_app_language).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1.0", prefs("language_id"));
        // Earlier started activities are cleared and the logged-out flag reset, so the login
        // screen the logout starts is the one checked. The token pref is gone afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        com.gardanex.ingenium.atomicstudycenter.Helper.Utility.clearLoggedOut();
        details.findViewById(R.id.button_logout).performClick();
        nextIntent(profile, ActivityLoginByNumber.class);
        assertEquals(null, prefs("token"));
    }

    @Test
    public void editStudentProfile() {
        signIn("asha");
        ActivityUserProfile profile = member("Class 10 Morning", "Students", 0, ActivityUserProfile.class);
        page(profile, "Details").findViewById(R.id.iv_edit_user).performClick();
        ActivityEditUserProfile edit = next(profile, ActivityEditUserProfile.class);
        // Editing a student shows the parent name field and hides the camera icon.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_parent_name).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.iv_camera).getVisibility());
        assertEquals("12-04-2008", text(edit, R.id.tv_date_of_birth));
        type(edit, R.id.et_first_name, "Riya K");
        // An empty parent name blocks the update and shows its error.
        type(edit, R.id.et_parent_name, "");
        click(edit, R.id.button_update_profile);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_error_parent_name).getVisibility());
        type(edit, R.id.et_parent_name, "Anil K");
        click(edit, R.id.tv_date_of_birth);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May and the field shows month 05.
        picker.updateDate(2008, 4, 20);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("20-05-2008", text(edit, R.id.tv_date_of_birth));
        click(edit, R.id.tv_gender);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup option with id tv_session_one_year is the one that stores Male.
        popup.getContentView().findViewById(R.id.tv_session_one_year).performClick();
        click(edit, R.id.button_update_profile);
        untilToast("Updated");
        JsonObject riya = backend.one("users", "username", "riya");
        assertEquals("Riya K|Anil K|Male", riya.get("first_name").getAsString() + "|" + riya.get("parent_name").getAsString() + "|" + riya.get("gender").getAsString());
        // birthdate is stored in seconds, so it is multiplied by 1000 before formatting.
        assertEquals("20-05-2008", new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date(riya.get("birthdate").getAsLong() * 1000)));
    }

    @Test
    public void changeStudentsBatches() {
        signIn("asha");
        ActivityChangeUserBatch change = member("Class 10 Morning", "Students", 0, ActivityChangeUserBatch.class);
        RecyclerView selected = change.findViewById(R.id.rv_selected_batch), other = change.findViewById(R.id.rv_unselected_batch);
        until(() -> selected.getAdapter() != null);
        assertEquals("[Class 10 Morning|]", rows(selected).toString());
        // The first other batch is added and Class 10 Morning removed, leaving only Class 12
        // Science. It is saved as batch 2, the only user_batches row of user 101.
        other.getChildAt(0).performClick();
        rows(selected);
        selected.getChildAt(0).performClick();
        assertEquals("[Class 12 Science|]", rows(selected).toString());
        click(change, R.id.button_change_batch);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        untilToast("Batches changed successfully");
        assertEquals(2, backend.one("user_batches", "client_user_id", "101").get("client_batch_id").getAsInt());
        assertEquals(1, backend.where("user_batches", "client_user_id", "101").size());
    }

    @Test
    public void ownProfileEditAndPhotoUpload() throws Exception {
        signIn("riya");
        ActivityUserProfile profile = ownProfile();
        page(profile, "Details").findViewById(R.id.iv_edit_user).performClick();
        ActivityEditUserProfile edit = next(profile, ActivityEditUserProfile.class);
        // A user's own profile edit hides the contact number. The new address updates both the
        // prefs and the backend.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_contact_number).getVisibility());
        type(edit, R.id.et_address, "Sector 8");
        click(edit, R.id.button_update_profile);
        untilToast("Updated");
        assertEquals("Sector 8", prefs("address"));
        assertEquals("Sector 8", backend.one("users", "username", "riya").get("address").getAsString());

        // The camera permission is granted and an activity registered for the capture intent, so
        // the camera option has somewhere to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(edit.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(edit, R.id.iv_camera);
        click(edit, R.id.ll_from_camera);
        Intent capture = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A file exists in the pictures folder once capture is started. A 40 by 40 JPEG is written
        // into it as the taken photo.
        java.io.File photo = edit.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK triggers the upload, which stores one object under the
        // Development/Profile/101.0/ path. Its URL is saved in the prefs and on the user.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        untilToast("Profile picture updated");
        assertEquals(1, s3.objects.size());
        String key = s3.objects.keySet().iterator().next();
        assertTrue(key, key.startsWith("example-userfiles-bucket/Development/Profile/101.0/"));
        assertEquals("http://127.0.0.1:18089/" + key, prefs("profile_image"));
        assertEquals(prefs("profile_image"), backend.one("users", "username", "riya").get("profile_image").getAsString());
    }

    @Test
    public void classSubjectsFailuresAreTold() {
        signIn("asha");
        ActivityBatchInformation info = batchInformation("Class 10 Morning");
        // The first open meets a refused call; the second, a fresh start with the same intent,
        // meets a dropped one. Both must hide the progress bar and show the generic failure.
        refuse("getSubjectsOfClass");
        ShadowToast.reset();
        click(info, R.id.tv_class_subjects);
        ActivitySubject subjects = next(info, ActivitySubject.class);
        until(() -> subjects.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        drop("getSubjectsOfClass");
        ShadowToast.reset();
        ActivitySubject again = start(ActivitySubject.class, new Intent(subjects.getIntent()));
        until(() -> again.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    /** Presses the change button and confirms: a failed change is told and the lists come back, to try again. */
    static void changeFails(ActivityChangeUserBatch change) {
        ShadowToast.reset();
        click(change, R.id.button_change_batch);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The main layout coming back into view marks the end of the failed change.
        until(() -> change.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, change.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }

    @Test
    public void changeStudentsBatchesFailuresAreTold() {
        signIn("asha");
        ActivityChangeUserBatch change = member("Class 10 Morning", "Students", 0, ActivityChangeUserBatch.class);
        RecyclerView selected = change.findViewById(R.id.rv_selected_batch);
        until(() -> selected.getAdapter() != null);
        // The change is tried with the call dropped and then refused, and the screen stays open
        // both times.
        drop("changeBatchOfUser");
        changeFails(change);
        refuse("changeBatchOfUser");
        changeFails(change);
        // loading the student's batches fails: told, and the admin stays signed in
        refuse("getBatchInformationOfUser");
        loadFails(change);
        drop("getBatchInformationOfUser");
        loadFails(change);
    }

    /**
     * Starts a second copy of the screen with the same intent so its batch load runs again. A
     * failed load must toast without signing the admin out.
     */
    static void loadFails(ActivityChangeUserBatch change) {
        ShadowToast.reset();
        ActivityChangeUserBatch again = start(ActivityChangeUserBatch.class, new Intent(change.getIntent()));
        until(() -> again.findViewById(R.id.progress_bar).getVisibility() == View.INVISIBLE);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals("true", prefs("LoggedIn"));
    }

    /** Sends the notice from the batch choice and confirms: its progress dialog goes, the failure is told, the screen stays. */
    static void noticeFails(ActivitySelectUserBatch sub) {
        ShadowToast.reset();
        click(sub, R.id.button_ok);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // After the confirm, the latest dialog is the progress dialog, and its closing marks the
        // end of the send.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        until(() -> !progress.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(sub.isFinishing());
    }

    @Test
    public void noticeToBatchesFailuresAreTold() {
        signIn("asha");
        ActivityAddUser addUser = noticeTo("true", "Holiday tomorrow");
        ActivitySelectUserBatch sub = batchChoice(addUser, R.id.tv_add_student);
        LinearLayout unselected = sub.findViewById(R.id.ll_unselected_batch);
        noticeFails(sub); // no batch: the server refuses the notice
        assertNull(backend.one("notices", "notice_text", "Holiday tomorrow"));
        // The third batch, which has no students, stays selected for the remaining failure cases.
        unselected.getChildAt(2).performClick();
        assertEquals("[Class 9 Foundation|]", rows(sub.findViewById(R.id.ll_selected_batch)).toString());
        noticeFails(sub); // a batch without students: the SMS step fails
        // The next cases make the SMS call, the batch notification and the notice call fail in
        // turn.
        drop("sendNoticeMessageToStudents");
        noticeFails(sub);
        refuse("sendNotificationForBatch");
        noticeFails(sub);
        drop("sendNoticeToBatch");
        noticeFails(sub);

        // A refused batch list leaves the main layout hidden on a fresh batch choice. The main
        // looper is idled so pending posts run before the check.
        refuse("getAllBatchesOfCoaching");
        click(addUser, R.id.tv_add_student);
        ActivitySelectUserBatch refused = next(addUser, ActivitySelectUserBatch.class);
        until(AppTest::settled);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, refused.findViewById(R.id.ll_main).getVisibility());
    }

    @Test
    public void offlineTestFailuresAreTold() {
        ActivityAddOfflineAssignment form = offlineForm();
        type(form, R.id.et_assignment_name, "Unit test 2");
        type(form, R.id.et_total_marks, "50");
        type(form, R.id.tv_test_date, "2026-03-31");
        click(form, R.id.button_ok);
        ActivitySelectUserBatch sub = next(form, ActivitySelectUserBatch.class);
        LinearLayout mine = sub.findViewById(R.id.ll_unselected_batch);
        // The teacher account sees two batches here.
        until(() -> mine.getChildCount() == 2);
        mine.getChildAt(0).performClick();
        // A refused add shows the generic failure, keeps the main layout visible and leaves the
        // screen open.
        refuse("addOfflineTest");
        click(sub, R.id.button_ok);
        untilToast("Something went wrong");
        assertEquals(View.VISIBLE, sub.findViewById(R.id.ll_main).getVisibility());
        assertFalse(sub.isFinishing());

        // A fresh batch choice with the teacher's batch list refused keeps its main layout hidden.
        refuse("getAllBatchesOfTeacherAdmin");
        ActivitySelectUserBatch refused = start(ActivitySelectUserBatch.class, new Intent(sub.getIntent()));
        until(AppTest::settled);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, refused.findViewById(R.id.ll_main).getVisibility());
    }

    @Test
    public void batchPagesKeepOneTabListenerEachAndARefusedRenameFails() throws Exception {
        signIn("asha");
        ActivityBatchInformation info = batchInformation("Class 10 Morning");
        RecyclerView students = page(info, "Students").findViewById(R.id.rv_users);
        rows(students);
        com.google.android.material.tabs.TabLayout tabs = info.findViewById(R.id.htab_tabs);
        // Reflection reads TabLayout's private selectedListeners list. Its size must be the same
        // after the students page is rebuilt, so a rebuild adds no listener.
        java.lang.reflect.Field f = tabs.getClass().getDeclaredField("selectedListeners");
        f.setAccessible(true);
        List<?> listeners = (List<?>) f.get(tabs);
        int before = listeners.size();
        tabs.getTabAt(1).select();
        students.getChildAt(0).performLongClick();
        tabs.getTabAt(2).select(); // leaving the students tab while selecting rebuilds its list
        // Leaving the tab drops the selection and brings back the normal toolbar.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_tool_bar).getVisibility());
        assertEquals(before, listeners.size());

        // A refused rename toasts and leaves the stored batch name unchanged.
        refuse("EditBatch");
        page(info, "Details").findViewById(R.id.iv_edit_batch).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et)).setText("Class 10 Toppers");
        d.findViewById(R.id.tv_assign).performClick();
        untilToast("API call failed.");
        assertEquals("Class 10 Morning", backend.one("batches", "client_batch_id", "1").get("batch_name").getAsString());
    }

    @Test
    public void profileBatchesDeleteAndChangeOnServerErrorsAndDroppedCalls() {
        signIn("asha");
        ActivityUserProfile profile = member("Class 10 Morning", "Teachers", 0, ActivityUserProfile.class);
        View details = page(profile, "Details"), batches = page(profile, "Batches"), bar = batches.findViewById(R.id.progress_bar);
        until(() -> batches.findViewById(R.id.button_change_batch).getVisibility() == View.VISIBLE);
        // A refused change shows the generic failure, hides the bar and keeps the batch picker
        // open for a retry. A dropped change only has to end with the bar hidden.
        refuse("changeBatchOfUser");
        batches.findViewById(R.id.button_change_batch).performClick();
        batches.findViewById(R.id.tv_done_batches).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        untilToast(RuntimeEnvironment.getApplication().getString(R.string.generic_failure_msg));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, batches.findViewById(R.id.cv_select_batches).getVisibility());
        drop("changeBatchOfUser");
        batches.findViewById(R.id.tv_done_batches).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        until(() -> bar.getVisibility() == View.GONE);
        // Cancel reloads the batches, and both a refused and a dropped reload must end with the
        // bar hidden.
        refuse("getBatchInformationOfUser");
        batches.findViewById(R.id.tv_cancel_batches).performClick(); // reloads the batches
        until(() -> bar.getVisibility() == View.GONE);
        drop("getBatchInformationOfUser");
        batches.findViewById(R.id.tv_cancel_batches).performClick();
        until(() -> bar.getVisibility() == View.GONE);

        // Delete is tried refused, then dropped, each waiting for the progress dialog to close.
        // Afterwards the profile is still open and the token still saved.
        for (boolean refused : new boolean[]{true, false}) {
            if (refused) refuse("deleteUser"); else drop("deleteUser");
            details.findViewById(R.id.iv_delete_user).performClick();
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            android.app.Dialog progress = ShadowDialog.getLatestDialog();
            until(() -> !progress.isShowing());
        }
        assertFalse(profile.isFinishing());
        assertTrue(prefs("token") != null);
    }

    @Test
    public void profileAndBatchAnswersAfterTheScreenIsLeft() {
        signIn("asha");
        ActivityAdmission admission = start(ActivityAdmission.class, null);
        RecyclerView rv = admission.findViewById(R.id.rv_batches);
        until(() -> rv.getAdapter() != null);
        rv.getChildAt(rows(rv).indexOf("Class 10 Morning|")).performClick();
        // The screens are built as Robolectric controllers, which leaveBeforeTheAnswer takes, so
        // each can be left while its call is held.
        org.robolectric.android.controller.ActivityController<ActivityBatchInformation> batch =
                org.robolectric.Robolectric.buildActivity(ActivityBatchInformation.class, nextIntent(admission, ActivityBatchInformation.class)).setup();
        RecyclerView teachers = page(batch.get(), "Teachers").findViewById(R.id.rv_users);
        rows(teachers);
        teachers.getChildAt(0).performClick();
        Intent open = nextIntent(batch.get(), ActivityUserProfile.class);
        org.robolectric.android.controller.ActivityController<ActivityUserProfile> profile = org.robolectric.Robolectric.buildActivity(ActivityUserProfile.class, open).setup();
        View batches = page(profile.get(), "Batches");
        until(() -> batches.findViewById(R.id.button_change_batch).getVisibility() == View.VISIBLE);
        // Three calls are held while their screen is left: the batch change, a fresh profile's
        // batch load with a reply of one current batch, and the rename.
        java.util.concurrent.CountDownLatch[] held = CrmFeesTest.hold(this, "changeBatchOfUser", List.of());
        batches.findViewById(R.id.button_change_batch).performClick();
        batches.findViewById(R.id.tv_done_batches).performClick();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        CrmFeesTest.leaveBeforeTheAnswer(profile, held);

        held = CrmFeesTest.hold(this, "getBatchInformationOfUser",
                Map.of("final_batch", List.of(), "current_batch", List.of(Map.of("batch_name", "Class 10 Morning"))));
        CrmFeesTest.leaveBeforeTheAnswer(org.robolectric.Robolectric.buildActivity(ActivityUserProfile.class, open).setup(), held);

        held = CrmFeesTest.hold(this, "EditBatch", List.of());
        page(batch.get(), "Details").findViewById(R.id.iv_edit_batch).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et)).setText("Class 10 Toppers");
        d.findViewById(R.id.tv_assign).performClick();
        CrmFeesTest.leaveBeforeTheAnswer(batch, held);
    }

    @Test
    public void classAndSubjectChoiceEdgesAndErrors() {
        signIn("asha");
        // A class 5 with id 15 and no subjects is added, so the seek bar can reach an empty grid.
        JsonObject five = new JsonObject();
        five.addProperty("class_id", 15);
        five.addProperty("class_name", "5");
        backend.table("classes").add(five); // a class with no subjects
        ActivityAddBatch add = start(ActivityAddBatch.class, new Intent().putExtra("fromWhere", "admission").putExtra("fromHomepage", "true"));
        type(add, R.id.et_batch_name, "Class 11 Evening");
        type(add, R.id.tv_session_end_date, "2026-03-31");
        click(add, R.id.button_ok);
        Intent i = nextIntent(add, ActivitySelectClassAndSubject.class);
        // Two runs use the same intent. The first creates the batch and finishes; the second has
        // createBatch refused, toasts "API failure" and stays open.
        for (String step : new String[]{"grid", "refused"}) {
            ActivitySelectClassAndSubject scs = start(ActivitySelectClassAndSubject.class, new Intent(i));
            GridView grid = scs.findViewById(R.id.grid_view_subjects);
            until(() -> grid.getAdapter() != null);
            SeekBar bar = scs.findViewById(R.id.class_seek_bar);
            bar.setProgress(5);
            assertEquals(0, grid.getAdapter().getCount());
            bar.setProgress(11);
            View cell = grid.getAdapter().getView(0, null, grid);
            grid.performItemClick(cell, 0, 0);
            View recycled = grid.getAdapter().getView(3, cell, grid); // scrolled: Mathematics' cell now shows Biology
            // The recycled cell must show its new item unselected, in black, even though it came
            // from the selected Mathematics cell.
            assertEquals(scs.getResources().getColor(R.color.black), ((TextView) recycled.findViewById(R.id.tv_class_name)).getCurrentTextColor());
            grid.performItemClick(recycled, 3, 3);
            click(scs, R.id.button_ok);
            if (step.equals("refused")) refuse("createBatch");
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            untilToast(step.equals("grid") ? "Class 11 Evening created" : "API failure");
            assertEquals(step.equals("grid"), scs.isFinishing());
        }
        // Only the first run stored a batch. Positions 0 and 3 of class 11 are subject ids 1 and
        // 4.
        assertEquals("[1,4]", backend.one("batches", "batch_name", "Class 11 Evening").get("subject_ids").toString());
        // With the class list refused, the grid is left without an adapter.
        refuse("getAllClassesWithSubjects");
        ActivitySelectClassAndSubject scs = start(ActivitySelectClassAndSubject.class, new Intent(i));
        until(AppTest::settled);
        assertNull(((GridView) scs.findViewById(R.id.grid_view_subjects)).getAdapter());
    }

    @Test
    public void ownProfileSaveAndPhotoFailuresAreShown() throws Exception {
        signIn("riya");
        ActivityUserProfile profile = ownProfile();
        page(profile, "Details").findViewById(R.id.iv_edit_user).performClick();
        ActivityEditUserProfile edit = next(profile, ActivityEditUserProfile.class);
        type(edit, R.id.et_address, "Sector 9");
        // Both a refused and a dropped save must toast "API failure" and close the progress
        // dialog.
        for (String failure : new String[]{"refused", "dropped"}) {
            if (failure.equals("refused")) refuse("editProfileByAdmin"); else drop("editProfileByAdmin");
            ShadowToast.reset();
            click(edit, R.id.button_update_profile);
            untilToast("API failure");
            assertFalse(failure, ShadowDialog.getLatestDialog().isShowing());
        }

        backend.db.getAsJsonObject("aws_credentials").addProperty("key", "revoked"); // the store refuses the upload
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(edit.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(edit, R.id.iv_camera);
        click(edit, R.id.ll_from_camera);
        Intent capture = shadowOf(edit).getNextStartedActivity();
        java.io.File photo = edit.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        // The refused upload toasts, closes the progress dialog and stores no object.
        untilToast("Error in uploading");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(s3.objects.isEmpty());
    }
}
