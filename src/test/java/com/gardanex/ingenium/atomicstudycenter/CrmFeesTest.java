/*
 * Drives the admin CRM and fees screens under Robolectric against the backend's tables, checking
 * what the lists show and, after deletes and check-outs, what the backend holds. Each test signs
 * in, starts a screen and waits with until for the asynchronous answers before asserting. The
 * static helpers list, untilBatches, chip and untilLoaded wrap those waits for the RecyclerView
 * pages. Rows are changed, or calls marked with refuse or drop, before the screen that reads them
 * is started or tapped. hold and leaveBeforeTheAnswer keep an answer back so that a screen can be
 * destroyed while its request is still open.
 */
package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityCRMDetails;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityFeesAdmin;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectClassAndSubject;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityLoginByNumber;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** CRM and fees, through the admin screens with the backend stand-in. */
public class CrmFeesTest extends AppTest {

    /** The list of a tab once its rows have come. */
    static RecyclerView list(View page, int id) {
        // The view is looked up once and then polled, so the check sees the adapter the page sets
        // later on the same view.
        RecyclerView rv = page.findViewById(id);
        // Returns only once an adapter is set, so callers can read rows without a wait of their
        // own.
        until(() -> rv.getAdapter() != null);
        return rv;
    }

    @Test
    public void enquiriesAndDemoContentWithSearch() {
        signIn("asha");
        ActivityCRMDetails crm = start(ActivityCRMDetails.class, null);
        // Both tabs use the id rv_attendance_batch, so the lookup has to run inside the tab's page
        // and not in the activity.
        RecyclerView enquiries = list(page(crm, "Enquiries"), R.id.rv_attendance_batch);
        List<String> rows = rows(enquiries);
        assertEquals(3, rows.size());
        // The first row carries only a number and the third adds a parent line, so this pins both
        // the order and both row shapes.
        assertEquals("9000000205|", rows.get(0));
        assertEquals("Kabir Khan|9000000201\nParent: Imran Khan  9000000202|", rows.get(2));
        click(crm, R.id.iv_search);
        assertEquals(View.VISIBLE, crm.findViewById(R.id.ll_search_bar).getVisibility());
        // The query has spaces around it and is in upper case, yet Meera Iyer is still expected to
        // match, so matching must trim and ignore case.
        type(crm, R.id.et_search, " MEERA ");
        // The filter may apply after the text change, hence a wait rather than an immediate count.
        until(() -> rows(enquiries).size() == 1);
        assertTrue(rows(enquiries).get(0).startsWith("Meera Iyer|"));

        ((TabLayout) crm.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Changing tabs must clear the shared search box and give it the demo-content hint.
        assertEquals("", text(crm, R.id.et_search));
        assertEquals("Search for demo content", ((TextView) crm.findViewById(R.id.et_search)).getHint().toString());
        RecyclerView demo = list(page(crm, "Demo Content"), R.id.rv_attendance_batch);
        assertEquals(3, rows(demo).size());
        // The row itself is the message, so a failed prefix check prints what the row actually
        // shows.
        assertTrue(rows(demo).get(0), rows(demo).get(0).startsWith("Kabir Khan  9000000201|Demo Test Maths\nScore: 12"));
        // The same box now filters the demo rows, and three rows narrow to one.
        type(crm, R.id.et_search, "physics");
        until(() -> rows(demo).size() == 1);
    }

    @Test
    public void emptyListsShowTheirMessage() {
        // Every CRM user and demo result is moved to client id 2, so the lists that asha loads
        // come back empty.
        backend.table("crm_users").forEach(e -> e.getAsJsonObject().addProperty("client_client_id", 2));
        backend.table("public_test_results").forEach(e -> e.getAsJsonObject().addProperty("client_client_id", 2));
        signIn("asha");
        ActivityCRMDetails crm = start(ActivityCRMDetails.class, null);
        for (String tab : new String[]{"Enquiries", "Demo Content"}) {
            TextView empty = page(crm, tab).findViewById(R.id.tv_no_batches);
            // Both tabs are expected to show the same text, including the demo-content tab.
            until(() -> empty.getVisibility() == View.VISIBLE && empty.getText().toString().equals("No users available"));
        }
    }

    @Test
    public void selectionToolbarAndDelete() {
        signIn("asha");
        ActivityCRMDetails crm = start(ActivityCRMDetails.class, null);
        RecyclerView enquiries = list(page(crm, "Enquiries"), R.id.rv_attendance_batch);
        // The result is unused; rows() runs before each getChildAt so that the children read next
        // reflect the list after the last change.
        rows(enquiries);
        // A long press turns selection mode on with that row selected.
        enquiries.getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, crm.findViewById(R.id.ll_selection_toolbar).getVisibility());
        assertEquals("1 selected", text(crm, R.id.tv_total_selected_count));
        rows(enquiries);
        // In selection mode a plain tap toggles a row, so tapping row 1 twice counts 1, then 2,
        // then 1 again.
        enquiries.getChildAt(1).performClick();
        assertEquals("2 selected", text(crm, R.id.tv_total_selected_count));
        rows(enquiries);
        enquiries.getChildAt(1).performClick();
        assertEquals("1 selected", text(crm, R.id.tv_total_selected_count));
        // Select all goes from one selected row to all three.
        click(crm, R.id.iv_selection_select_all);
        assertEquals("3 selected", text(crm, R.id.tv_total_selected_count));
        rows(enquiries);
        enquiries.getChildAt(0).performClick(); // a deselected row turns the toggle back to "select all"
        // After the deselect, the toggle selects all again (3), and the next press clears the
        // selection and hides the toolbar.
        click(crm, R.id.iv_selection_select_all);
        assertEquals("3 selected", text(crm, R.id.tv_total_selected_count));
        click(crm, R.id.iv_selection_select_all);
        assertEquals(View.GONE, crm.findViewById(R.id.ll_selection_toolbar).getVisibility());
        rows(enquiries);
        // With selection mode off, a plain tap must not start it.
        enquiries.getChildAt(0).performClick();
        assertEquals("a tap outside selection selects nothing", View.GONE, crm.findViewById(R.id.ll_selection_toolbar).getVisibility());

        // Row 1 is Meera. Confirming the delete removes her from crm_users and leaves two rows.
        enquiries.getChildAt(1).performLongClick();
        click(crm, R.id.iv_selection_delete);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        until(() -> rows(enquiries).size() == 2);
        assertEquals(null, backend.one("crm_users", "first_name", "Meera"));
        assertEquals(View.GONE, crm.findViewById(R.id.ll_selection_toolbar).getVisibility());
    }

    @Test
    public void checkOutEnquiriesIntoBatches() {
        signIn("asha");
        ActivityCRMDetails crm = start(ActivityCRMDetails.class, null);
        RecyclerView enquiries = list(page(crm, "Enquiries"), R.id.rv_attendance_batch);
        rows(enquiries);
        // Row 2 is Kabir Khan, the enquiry that has a parent line, and he is the only one checked
        // out.
        enquiries.getChildAt(2).performLongClick();
        click(crm, R.id.iv_selection_checkout);
        // next returns the activity that the given one started, so the flow runs from subject
        // selection to the fee plan and then to the batch picker.
        ActivitySelectClassAndSubject scs = next(crm, ActivitySelectClassAndSubject.class);
        GridView grid = scs.findViewById(R.id.grid_view_subjects);
        until(() -> grid.getAdapter() != null);
        ((android.widget.SeekBar) scs.findViewById(R.id.class_seek_bar)).setProgress(12);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        click(scs, R.id.button_ok);
        // The fee plan screen is passed through without input, and its successor is the batch
        // picker.
        ActivitySelectUserBatch sub = next(next(scs, ActivityFeePlan.class), ActivitySelectUserBatch.class);
        LinearLayout unselected = sub.findViewById(R.id.ll_unselected_batch);
        // Three batches must be listed before child 1 is tapped; that choice appears below as
        // client_batch_id 2.
        until(() -> unselected.getChildCount() == 3);
        unselected.getChildAt(1).performClick();
        click(sub, R.id.button_ok);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming opens a new CRM screen and finishes the old one.
        ActivityCRMDetails again = next(sub, ActivityCRMDetails.class);
        assertTrue(crm.isFinishing());
        JsonObject kabir = backend.one("users", "contact", "9000000201");
        // Kabir becomes a user with his first and last names split and his parent's name kept, and
        // client_user_id 301 then keys his user_batches row.
        assertEquals("Kabir|Khan|Imran Khan|301", kabir.get("first_name").getAsString() + "|" + kabir.get("last_name").getAsString()
                + "|" + kabir.get("parent_name").getAsString() + "|" + kabir.get("client_user_id").getAsString());
        assertEquals(2, backend.one("user_batches", "client_user_id", "301").get("client_batch_id").getAsInt());
        RecyclerView left = list(page(again, "Enquiries"), R.id.rv_attendance_batch);
        // The checked-out enquiry is gone from the new screen's list, so 3 rows become 2.
        assertEquals(2, rows(left).size());
    }

    @Test
    public void expiredTokenReturnsToLogin() {
        signIn("asha");
        // The backend now holds a token for asha that differs from the one the app signed in with.
        backend.one("users", "username", "asha").addProperty("token", "issued-later");
        Utility.clearLoggedOut();
        ActivityCRMDetails crm = start(ActivityCRMDetails.class, null);
        // The screen must send the user to login, and the saved token must be removed.
        nextIntent(crm, ActivityLoginByNumber.class);
        assertEquals(null, prefs("token"));
    }

    /** The fee rows of the "Batches" tab once they show the expected batches. */
    static void untilBatches(View page, String expected) {
        RecyclerView rv = list(page, R.id.rv_users);
        // Each row's text up to its first '|' is taken as the batch name, and the names are
        // compared as a list string such as [Class 12 Science]. Rows are read again on each poll,
        // so a replaced adapter is seen.
        until(() -> rows(rv).stream().map(r -> r.substring(0, r.indexOf('|'))).collect(java.util.stream.Collectors.toList()).toString().equals(expected));
    }

    /** Taps a filter chip (i) or a row's cross (i = 1 once chosen), and waits for the list its request installs. */
    static void chip(View page, int row, int i) {
        RecyclerView rv = page.findViewById(R.id.rv_users);
        // The adapter in place before the tap is kept so the wait can tell when the reply has set
        // a new one. The comparison is by reference, so any new adapter counts, even one with the
        // same rows.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        // A chip is tapped on its tv_class_name child when it has one; a child without that view,
        // such as the cross, is tapped itself.
        View v = ((LinearLayout) page.findViewById(row)).getChildAt(i), name = v.findViewById(R.id.tv_class_name);
        (name != null ? name : v).performClick();
        until(() -> rv.getAdapter() != before); // FragmentFees installs a new AdapterFees per response
    }

    @Test
    public void feeNotificationsAndBatchFilters() {
        signIn("asha");
        ActivityFeesAdmin fees = start(ActivityFeesAdmin.class, null);
        View notifications = page(fees, "Notifications"), batches = page(fees, "Batches");
        // Reminders are listed with the later due date first: 10 May comes before 10 Apr.
        List<String> due = rows(list(notifications, R.id.rv_users));
        assertEquals(2, due.size());
        assertTrue(due.get(0), due.get(0).startsWith("Riya Sharma|Class 10 Morning\nDue: 2000 on 10 May 2024"));
        assertTrue(due.get(1), due.get(1).startsWith("Arjun Singh|Class 10 Morning\nDue: 2000 on 10 Apr 2024"));
        untilBatches(batches, "[Class 10 Morning, Class 12 Science, Class 9 Foundation]");
        // Splitting with a limit of 2 drops the batch name and keeps the totals. For Class 10
        // Morning, a total of 12000 less 2000 paid leaves 10000 due.
        assertEquals("Total: 12000   Paid: 2000   Due: 10000|", rows(batches.findViewById(R.id.rv_users)).get(0).split("\\|", 2)[1]);
        until(() -> ((LinearLayout) batches.findViewById(R.id.ll_batch_class)).getChildCount() == 3);
        // The class chips show bare class numbers, in the order 10, 12, 9.
        assertEquals("[10|, 12|, 9|]", rows(batches.findViewById(R.id.ll_batch_class)).toString());
        // Choosing class 12 narrows the list to its batch, leaves the class row as the chosen chip
        // plus an X cross, and fills the subject row with three subjects.
        chip(batches, R.id.ll_batch_class, 1);
        untilBatches(batches, "[Class 12 Science]");
        assertEquals("[12|, X|]", rows(batches.findViewById(R.id.ll_batch_class)).toString());
        assertEquals("[Physics|, Chemistry|, Mathematics|]", rows(batches.findViewById(R.id.ll_subject)).toString());
        // Choosing Mathematics (child 2) still leaves Class 12 Science.
        chip(batches, R.id.ll_subject, 2);
        untilBatches(batches, "[Class 12 Science]");
        // Child 1 is now the cross, so the tap clears the class; all three batches return and the
        // subject row grows to five chips.
        chip(batches, R.id.ll_batch_class, 1);
        untilBatches(batches, "[Class 10 Morning, Class 12 Science, Class 9 Foundation]");
        assertEquals(5, ((LinearLayout) batches.findViewById(R.id.ll_subject)).getChildCount());
        // Subject chip 1 keeps Class 10 Morning and Class 9 Foundation.
        chip(batches, R.id.ll_subject, 1);
        untilBatches(batches, "[Class 10 Morning, Class 9 Foundation]");
        // Search text and the subject filter act together and narrow the list to Class 9
        // Foundation.
        type(fees, R.id.et_search, "class 9");
        untilBatches(batches, "[Class 9 Foundation]");
        // With a subject chosen, child 1 is its cross; tapping it brings all three batches back.
        chip(batches, R.id.ll_subject, 1);
        untilBatches(batches, "[Class 10 Morning, Class 12 Science, Class 9 Foundation]");
    }

    @Test
    public void feesOfOneBatch() {
        signIn("asha");
        ActivityFeesAdmin fees = start(ActivityFeesAdmin.class, null);
        View batches = page(fees, "Batches");
        untilBatches(batches, "[Class 10 Morning, Class 12 Science, Class 9 Foundation]");
        ((RecyclerView) batches.findViewById(R.id.rv_users)).getChildAt(0).performClick();
        ActivityFeesAdmin batch = next(fees, ActivityFeesAdmin.class);
        assertEquals("Class 10 Morning", text(batch, R.id.tv_title));
        RecyclerView students = list(page(batch, "Students"), R.id.rv_users);
        // Each student has their own sums: Riya owes 6000 − 2000 = 4000 and Arjun owes 6000 − 0 =
        // 6000, which add up to the batch row seen earlier.
        assertEquals("[Riya Sharma|Total: 6000   Paid: 2000   Due: 4000|, Arjun Singh|Total: 6000   Paid: 0   Due: 6000|]", rows(students).toString());
        // The Summary tab holds only a placeholder text.
        assertEquals("Coming soon...", ((TextView) page(batch, "Summary").findViewById(R.id.tv_no_user)).getText().toString());
        // Upper-case ARJ still keeps only Arjun, so this search also ignores case.
        type(batch, R.id.et_search, "ARJ");
        until(() -> rows(students).size() == 1);
        assertTrue(rows(students).get(0).startsWith("Arjun"));
    }

    /** Waits until each named page of the screen has taken its progress bar down. */
    static void untilLoaded(androidx.fragment.app.FragmentActivity a, String... tabs) {
        for (String tab : tabs) {
            View bar = page(a, tab).findViewById(R.id.progress_bar_fields);
            // The bar going GONE is the only sign of completion checked, so the same wait covers
            // success, a refused call and a dropped one.
            until(() -> bar.getVisibility() == View.GONE);
        }
    }

    @Test
    public void feeListsOnServerErrorsAndDroppedCalls() {
        signIn("asha");
        // The expected text is read from resources, so the check follows the app's own string.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.generic_failure_msg);
        ActivityFeesAdmin fees = start(ActivityFeesAdmin.class, null);
        untilBatches(page(fees, "Batches"), "[Class 10 Morning, Class 12 Science, Class 9 Foundation]");
        // getFeeDataForBatch is refused before the tap, so the first request of the batch screen
        // meets that refusal.
        refuse("getFeeDataForBatch");
        ((RecyclerView) page(fees, "Batches").findViewById(R.id.rv_users)).getChildAt(0).performClick();
        untilLoaded(next(fees, ActivityFeesAdmin.class), "Students");
        untilToast(failed);
        // The next attempt has the call dropped; for that case only the spinner is checked, with
        // no toast expected.
        drop("getFeeDataForBatch");
        ((RecyclerView) page(fees, "Batches").findViewById(R.id.rv_users)).getChildAt(0).performClick();
        untilLoaded(next(fees, ActivityFeesAdmin.class), "Students");

        // Each fresh screen has one tab's call refused and the other's dropped, and the next start
        // swaps them, so both pages meet both kinds of failure.
        refuse("getFilters");
        refuse("getFeeDataForBatchesUsingFilter");
        drop("getFeeNotificationsForCoaching");
        untilLoaded(start(ActivityFeesAdmin.class, null), "Notifications", "Batches");
        drop("getFeeDataForBatchesUsingFilter");
        refuse("getFeeNotificationsForCoaching");
        untilLoaded(start(ActivityFeesAdmin.class, null), "Notifications", "Batches");
    }

    @Test
    public void crmListsOnServerErrorsAndDroppedCalls() {
        signIn("asha");
        refuse("getCRMUsersUsingFilter");
        drop("getPublicTestAnalysisUsingFilter");
        untilLoaded(start(ActivityCRMDetails.class, null), "Enquiries", "Demo Content");
        untilToast(RuntimeEnvironment.getApplication().getString(R.string.generic_failure_msg));
        // An error answer must not count as an expired session, so the token stays saved.
        assertTrue("an error answer is no expired session", prefs("token") != null);
        // The failures are swapped so that each tab meets the other kind.
        drop("getCRMUsersUsingFilter");
        refuse("getPublicTestAnalysisUsingFilter");
        untilLoaded(start(ActivityCRMDetails.class, null), "Enquiries", "Demo Content");
    }

    /** The backend holds this call's answer (a success with this result) until held[1] counts down; held[0] counts its arrival. */
    static java.util.concurrent.CountDownLatch[] hold(AppTest t, String path, Object result) {
        // held[0] drops to zero when the request reaches the backend, and held[1] is what the
        // handler waits on before it answers.
        java.util.concurrent.CountDownLatch[] held = {new java.util.concurrent.CountDownLatch(1), new java.util.concurrent.CountDownLatch(1)};
        t.backend.on(path, r -> {
            held[0].countDown();
            // The wait gives up after 20 seconds, so an answer still comes even if it is never
            // released; on an interrupt the handler returns null instead of an answer.
            try { held[1].await(20, java.util.concurrent.TimeUnit.SECONDS); } catch (InterruptedException e) { return null; }
            // The answer is a success with session_status true, so only its timing differs from a
            // normal reply.
            return java.util.Map.of("success", 1, "session_status", true, "result", result);
        });
        return held;
    }

    /** Once the held call has come, leaves the screen, lets the answers come and runs their callbacks. */
    static void leaveBeforeTheAnswer(org.robolectric.android.controller.ActivityController<?> screen, java.util.concurrent.CountDownLatch[] held) {
        // The screen is only torn down once the request has reached the backend.
        until(() -> held[0].getCount() == 0);
        // The screen goes through pause, stop and destroy before release, so its callback runs for
        // a destroyed activity.
        screen.pause().stop().destroy();
        held[1].countDown();
        // Waiting for settled and then idling the main looper lets the late callbacks run; with no
        // asserts, the test passes if nothing throws.
        until(AppTest::settled);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void feeAndCrmAnswersAfterTheScreenIsLeft() {
        signIn("asha");
        for (Class<? extends android.app.Activity> screen : List.of(ActivityFeesAdmin.class, ActivityCRMDetails.class)) {
            // For each screen, its first list call is held and answered with an empty list.
            java.util.concurrent.CountDownLatch[] held = hold(this, screen == ActivityFeesAdmin.class ? "getFeeDataForBatchesUsingFilter" : "getCRMUsersUsingFilter", List.of());
            // setup() takes the screen through create, start and resume, which sends the held
            // request; the controller is passed on so the screen can be destroyed.
            leaveBeforeTheAnswer(org.robolectric.Robolectric.buildActivity(screen, new android.content.Intent(RuntimeEnvironment.getApplication(), screen)).setup(), held);
        }
    }
}
