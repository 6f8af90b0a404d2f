/*
 * Robolectric tests that drive the course screens of the staff and student apps and check both
 * what they show and what the fake server stores. Each test signs in a user, starts an activity
 * with the Intent extras its caller in the app would send, and then clicks, types and picks files.
 * It waits with until for asynchronous server answers, then asserts on views, on the Intents
 * started next and on rows read back through backend.one. The small static helpers at the top find
 * views and lay out RecyclerView rows so their holders exist. backend and s3 are the shared fake
 * server tables and object store; refuse makes a named endpoint fail.
 */
package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.gardanex.ingenium.atomicstudycenter.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityCreateCourse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityCreateWithInfo;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityPaymentStatus;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityStudentCourseDetail;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityStudentCourseList;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivitySection;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityTest;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityExoPlayerNew;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityPurchasedCourse;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.potyvideo.library.AndExoPlayerView;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;

/** Courses: the staff's course list and builder, section content, the student's list, sales page and purchased course. */
public class CourseTest extends AppTest {

    /**
     * Returns the activity's window decor view, the root that the row and text helpers search
     * from.
     */
    static View v(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Row i of the RecyclerView with this id, laid out. */
    static View row(View root, int rvId, int i) {
        // Nothing lays out a RecyclerView in a test by itself, so this measures and lays it out by
        // hand before asking for a holder.
        RecyclerView rv = root.findViewById(rvId);
        // The width is exactly 1080 and the height at most 8000, so only rows that fit in that
        // height get holders; a row past it has none and the itemView access below throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Returns -1 while no adapter is set, so a wait such as rows(...) >= 0 means the list has been
     * bound at all, even with zero rows.
     */
    static int rows(View root, int rvId) {
        RecyclerView rv = root.findViewById(rvId);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static String rowText(View root, int rvId, int i, int textId) {
        return ((TextView) row(root, rvId, i).findViewById(textId)).getText().toString();
    }

    /**
     * Checks only the view's own visibility flag, unlike isShown, which also needs every parent to
     * be visible.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * String.valueOf prints the JSON element itself, so text values come back quoted (for example
     * "\"paid\"") and numbers bare (500). A missing field prints "null" through
     * String.valueOf(Object).
     */
    String course(String id, String field) {
        return String.valueOf(backend.one("courses", "course_id", id).get(field));
    }

    @Test
    public void myCourses() {
        // tarun is the staff user whose client owns the five courses listed below.
        signIn("tarun");
        ActivityCreateCourse a = start(ActivityCreateCourse.class, null);
        until(() -> rows(v(a), rvMyCourseList) == 5);
        assertEquals("Biology for Class 9", rowText(v(a), rvMyCourseList, 0, tvCourseName));
        // The leading and trailing spaces and the upper case check that the search trims and
        // ignores case; only the physics course is left.
        type(a, et_search, " PHYS ");
        until(() -> rows(v(a), rvMyCourseList) == 1);
        row(v(a), rvMyCourseList, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        // An existing course opens with selection true, which the builder uses to load it for
        // editing.
        assertEquals("1 true", open.getStringExtra("course_id") + " " + open.getBooleanExtra("selection", false));
        click(a, btnCreateCourse);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(etCourseTitle)).setText("Class 8 Algebra");
        // Confirming the title creates course 6, the next id after the five courses, and opens the
        // builder with selection false.
        d.findViewById(tvOk).performClick();
        Intent created = nextIntent(a, ActivityCreateWithInfo.class);
        assertEquals("6 false", created.getStringExtra("course_id") + " " + created.getBooleanExtra("selection", true));
    }

    /** The course builder as the course list opens a course (FragmentMyCourses.onItemClick). */
    ActivityCreateWithInfo builder(String courseId, String title) {
        // Signs in as staff and starts the builder with the same three extras the course list
        // passes.
        signIn("tarun");
        Intent i = new Intent().putExtra("course_id", courseId).putExtra("course_title", title).putExtra("selection", true);
        ActivityCreateWithInfo a = start(ActivityCreateWithInfo.class, i);
        // Waits until the loading bar is gone, the coupon list has rows and settled() holds, so
        // both the coupon and the course-detail answers have arrived.
        until(() -> !a.findViewById(pbLoad).isShown() && rows(v(a), rvCouponList) > 0 && settled()); // coupons and details
        // Runs any tasks still posted to the main looper, so the stage the builder opens with is
        // already showing.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void builderReopensAndEditsTags() {
        ActivityCreateWithInfo a = builder("1", "Class 10 Physics");
        // Course 1 is published, so the builder jumps to its last stage instead of the basic info
        // stage.
        assertTrue(shown(a, llPublish)); // published: the last stage opens
        assertEquals("1000", text(a, etCoursePrice));
        click(a, ivBasicInfoEdit);
        // Deleting row 0 removes its tag and moves "Electric circuits" up to row 0.
        row(v(a), rvCourseTagList, 0).findViewById(ivDelete).performClick(); // "Laws of motion"
        TextView tag = row(v(a), rvCourseTagList, 0).findViewById(etTagName);
        assertEquals("Electric circuits", tag.getText().toString());
        // The editor action on a tag that is now the only learning row adds an empty row after it,
        // which gets the new name.
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE); // on the last row: a new row
        ((TextView) row(v(a), rvCourseTagList, 1).findViewById(etTagName)).setText("Magnetism");
        click(a, btnContinueBasicInfo);
        // Continuing saves the basic info; the section stage showing is the sign that the save
        // finished.
        until(() -> shown(a, llSection));
        // The saved list keeps tags 2 and 3 with their ids and types and gives the new tag id 7;
        // the deleted tag is gone.
        assertEquals("[{\"course_tag_id\":\"2\",\"tag_name\":\"Electric circuits\",\"tag_type\":\"learning\"},"
                + "{\"course_tag_id\":\"3\",\"tag_name\":\"Class 9 science\",\"tag_type\":\"prerequisite\"},"
                + "{\"course_tag_id\":\"7\",\"tag_name\":\"Magnetism\",\"tag_type\":\"learning\"}]", course("1", "tags"));
    }

    @Test
    public void builderSections() {
        // Course 3 is a draft with no sections, so the section list starts with one empty row.
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        // Adding a section while the last row has no name is refused with a toast and adds no row.
        click(a, tvAddSection);
        untilToast("Add previous section name first");
        ((TextView) row(v(a), rvSectionList, 0).findViewById(etSectionName)).setText("Atoms");
        row(v(a), rvSectionList, 0).findViewById(tvSave).performClick();
        untilToast("Section added successfully");
        // The saved section gets id 6 on the server.
        assertEquals("Atoms", backend.one("course_sections", "section_id", "6").get("section_name").getAsString());
        click(a, tvAddSection);
        // Now that the first row has a name, the add works and the list holds the saved row plus
        // an empty one.
        assertEquals(2, rows(v(a), rvSectionList));
        row(v(a), rvSectionList, 0).findViewById(tvOpen).performClick();
        ActivitySection section = next(a, ActivitySection.class);
        // The open action passes the section name, which is shown as the heading, and its server
        // id.
        assertEquals("Atoms 6", text(section, tvHeading) + " " + section.getIntent().getStringExtra("section_id"));
    }

    @Test
    public void builderNameAndPriceChecks() {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        // Skips the section stage so the display-image stage, which holds the name and description
        // fields, is open.
        click(a, btnContinueSection);
        type(a, etName, "");
        click(a, btnContinueDisplayImg);
        // An empty name stops the stage with a required-value error on the TextInputLayout, and
        // nothing is saved.
        assertEquals(a.getString(R.string.required_value), ((TextInputLayout) a.findViewById(inputName)).getError());
        type(a, etName, "Chemistry basics");
        type(a, etDescription, "Atoms and bonds");
        click(a, btnContinueDisplayImg);
        until(() -> shown(a, llCoupon));
        // Title and description are saved once the stage moves on to the coupon stage.
        assertEquals("\"Chemistry basics\" \"Atoms and bonds\"", course("3", "course_title") + " " + course("3", "course_description"));

        type(a, etCoursePrice, "500");
        type(a, etDiscountedPrice, "500");
        click(a, btnContinueCoupon);
        // A discounted price equal to the course price is refused: it must be strictly less.
        untilToast("Discounted price should be less than course price");
        // The refused pair is not saved, so the price field is still absent on the server.
        assertEquals("null", course("3", "course_price"));
        type(a, etDiscountedPrice, "450");
        click(a, btnContinueCoupon);
        until(() -> shown(a, llPublish));
        // 450 is below 500, so the course is saved as paid with both prices.
        assertEquals("\"paid\" 500 450", course("3", "course_type") + " " + course("3", "course_price") + " " + course("3", "discount_price"));
        // The pricing edit icon reopens the pricing stage so the free box can be ticked.
        click(a, ivPricingPromotion);
        click(a, cbFree);
        click(a, btnContinueCoupon);
        // Waits for the save, then checks that a free course stores zero for both prices rather
        // than keeping 500 and 450.
        until(() -> course("3", "course_type").equals("\"free\""));
        assertEquals("0 0", course("3", "course_price") + " " + course("3", "discount_price"));
    }

    @Test
    public void builderCoupons() {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        // Both coupons are listed although the course has none of its own yet.
        assertEquals(2, rows(v(a), rvCouponList)); // the client's coupons for all courses
        click(a, tvAddCoupon);
        type(a, etCode, "CHEM10");
        type(a, etDiscountAmt, "10");
        // Limited chooses an expiry date and specific a fixed number of coupons; each choice
        // enables its field.
        click(a, rbLimited);
        click(a, tvValidDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run from zero, so 11 is December and the date is 31 December 2099.
        date.updateDate(2099, 11, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(a, rbSpecific);
        type(a, etNoOfCoupon, "5");
        click(a, tvAdd);
        // The server answers the add, and the new coupon appears as a third row.
        untilToast("Coupon added successfully");
        until(() -> rows(v(a), rvCouponList) == 3);
        JsonObject k = backend.one("coupons", "coupon_code", "CHEM10");
        // valid_till holds epoch seconds for the start of the chosen day in the device's time
        // zone, so the expected value is built the same way with LocalDate.
        assertEquals(LocalDate.of(2099, 12, 31).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + " 5",
                k.get("valid_till").getAsString() + " " + k.get("no_of_coupon").getAsString());
        // Adding the same code a second time is refused, because codes must be unique.
        click(a, tvAdd); // the same code again
        untilToast("Coupon not added");
        row(v(a), rvCouponList, 1).performClick(); // OLD50, past its date
        Intent open = shadowOf(a).getNextStartedActivity();
        // Opening a coupon passes its id and a status worked out from its date.
        assertEquals("2 expired", open.getStringExtra("coupon_id") + " " + open.getStringExtra("status"));
        row(v(a), rvCouponList, 2).performClick();
        // Row 2 is the coupon added above, still valid, so its status is current.
        assertEquals("current", shadowOf(a).getNextStartedActivity().getStringExtra("status"));
    }

    @Test
    public void builderPublishAndFinish() {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        // The batch picker card opens with all three batches on the unselected side.
        click(a, tvSelectBatches);
        assertTrue(shown(a, cv_select_batches));
        ViewGroup unselected = a.findViewById(ll_unselected_batch);
        until(() -> unselected.getChildCount() == 3);
        // Tapping a batch moves it to the selected list.
        unselected.getChildAt(0).performClick(); // Class 10 Morning
        assertEquals(1, ((ViewGroup) a.findViewById(ll_selected_batch)).getChildCount());
        click(a, tvDoneBatches);
        ((CheckBox) a.findViewById(cbShowWelcomeScreen)).setChecked(false);
        click(a, btnPublish);
        untilToast("Course Published");
        // current_batch holds the id of the chosen batch as a JSON array.
        assertEquals("[1] false \"Published\"", course("3", "current_batch") + " " + course("3", "is_public") + " " + course("3", "course_status"));
        click(a, btnFinish);
        // Finish marks the course completed and closes the builder.
        until(a::isFinishing);
        assertEquals("\"completed\"", course("3", "course_status"));
    }

    @Test
    public void builderDelete() {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        // Delete removes the course row from the server and closes the builder.
        click(a, btnDelete);
        untilToast("Course Deleted Successfully");
        assertTrue(a.isFinishing());
        assertNull(backend.one("courses", "course_id", "3"));
    }

    @Test
    public void builderImageAndVideoUpload() throws Exception {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        click(a, btnContinueSection);
        // pick clicks the image button and answers the file chooser with a file of this name; the
        // cover is uploaded and then saved on the course.
        pick(() -> click(a, ivCourseImg), "cover.jpg");
        untilToast("Image added successfully");
        // A video that is not an mp4 is refused before any upload.
        pick(() -> click(a, ivAddVideo), "intro.avi");
        untilToast("File should be mp4");
        pick(() -> click(a, ivAddVideo), "intro.mp4");
        // Two objects in the store, the cover and the mp4, show that the avi was never sent.
        until(() -> s3.objects.size() == 2);
        untilToast("Image added successfully");
        click(a, btnContinueDisplayImg);
        until(() -> shown(a, llCoupon));
        // Each object key maps to one course field, the .jpg to the display image and the other to
        // the preview video; the stored value is the store's address followed by that key.
        for (String k : s3.objects.keySet())
            assertEquals("\"http://127.0.0.1:18089/" + k + "\"", course("3", k.endsWith(".jpg") ? "course_display_image" : "course_preview_video"));
    }

    /** The section editor as the builder's section row opens it (AddSectionAdapter). */
    ActivitySection section(String id, String name) {
        // Signs in as staff and starts the section editor with the two extras the builder's
        // section row passes.
        signIn("tarun");
        ActivitySection a = start(ActivitySection.class, new Intent().putExtra("section_id", id).putExtra("section_name", name));
        // rows(...) >= 0 waits for the adapter to be set, and the hidden loading bar waits for the
        // content answer.
        until(() -> rows(v(a), rvContentList) >= 0 && !a.findViewById(pbLoad).isShown());
        return a;
    }

    @Test
    public void sectionYouTubeLinkAndTest() {
        ActivitySection a = section("2", "Electricity");
        // Section 2 starts with one content item.
        assertEquals(1, rows(v(a), rvContentList));
        click(a, tvResources);
        ActivityUploadVideo up = next(a, ActivityUploadVideo.class);
        // An id typed in by hand stands for the YouTube video.
        type(up, et_video_id, "Xy12AbCdEfG");
        click(up, tv_submit);
        // Robolectric does not pass results between activities, so the upload screen's result is
        // handed back to the section editor here.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(up).getResultIntent());
        untilToast("Content added successfully");
        until(() -> rows(v(a), rvContentList) == 2);
        // The new row reads its type from the stored file_type, youtube.
        assertEquals("Type: youtube", rowText(v(a), rvContentList, 1, tvDuration));
        click(a, tvAssignment);
        // The assignment button starts the test screen for a result, with the section id as its
        // extra.
        Intent test = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ActivityTest.class.getName() + " 2", test.getComponent().getClassName() + " " + test.getStringExtra("section_id"));
    }

    @Test
    public void sectionUploads() throws Exception {
        ActivitySection a = section("3", "Numbers");
        // Gallery, file and article each open a chooser, and each takes the file at the same index
        // below.
        int[] buttons = {tvGallery, tvFile, tvArticle};
        String[] files = {"fig.png", "sums.pdf", "class.mp4"};
        for (int i = 0; i < 3; i++) {
            int button = buttons[i];
            pick(() -> click(a, button), files[i]);
            // Section 3 starts with one item, so after upload i there are i + 2 rows and the new
            // one is last, at index i + 1.
            int n = i + 2;
            until(() -> rows(v(a), rvContentList) == n);
            assertEquals(files[i], rowText(v(a), rvContentList, n - 1, tvName));
        }
        // The mp4 picked through the article button is stored with file_type video.
        JsonObject video = backend.one("section_content", "name", "class.mp4");
        assertEquals("video", video.get("file_type").getAsString());
        // The object key is file_link with the store's address removed. The bytes must equal the
        // bytes of the file name, which is the content this test expects the picked file to carry.
        assertArrayEquals("class.mp4".getBytes(), s3.objects.get(video.get("file_link").getAsString().replace("http://127.0.0.1:18089/", "")));
    }

    @Test
    public void sectionItemsOpen() {
        ActivitySection a = section("1", "Motion");
        // Section 1 holds notes, a lecture video and a test, in that order.
        until(() -> rows(v(a), rvContentList) == 3);
        row(v(a), rvContentList, 1).performClick();
        // A video item opens the player with its link.
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityExoPlayerNew.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("video_uri").endsWith("motion-lecture.mp4"));
        row(v(a), rvContentList, 0).performClick();
        // A document item opens the attachment viewer with its link.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("attachment_url").endsWith("motion-notes.pdf"));
        row(v(a), rvContentList, 2).performClick();
        Intent test = shadowOf(a).getNextStartedActivity();
        // A test item passes the test id and its name.
        assertEquals("1 Motion homework", test.getStringExtra("test_id") + " " + test.getStringExtra("test_name"));
    }

    /**
     * Starts the student course list the way the student home does; a null type lists the offered
     * courses and "subscribed" lists her own.
     */
    ActivityStudentCourseList studentList(String type) {
        return start(ActivityStudentCourseList.class, new Intent().putExtra("fromWhere", "student").putExtra("type", type));
    }

    @Test
    public void studentListOfferedSearchOpen() {
        signIn("riya");
        ActivityStudentCourseList a = studentList(null);
        // not the draft, nor the course of another batch, nor the one already subscribed
        until(() -> rows(v(a), rv_course_list) == 2);
        assertEquals("Class 10 Physics", rowText(v(a), rv_course_list, 0, tvCourseName));
        // MATH in upper case still finds the maths course, course 2.
        type(a, et_search, "MATH");
        until(() -> rows(v(a), rv_course_list) == 1);
        row(v(a), rv_course_list, 0).performClick();
        assertEquals("2", nextIntent(a, ActivityStudentCourseDetail.class).getStringExtra("course_id"));
    }

    /** The sales page as the home page's course row opens it. */
    ActivityStudentCourseDetail salesPage(String courseId) {
        // Signs in as the student riya and opens the sales page with the extras the home page's
        // course row sends.
        signIn("riya");
        Intent i = new Intent().putExtra("course_id", courseId).putExtra("type", "all_courses");
        ActivityStudentCourseDetail a = start(ActivityStudentCourseDetail.class, i);
        // The course name is filled only when the detail answer arrives, so an empty name means it
        // is still loading.
        until(() -> !text(a, tvCourseName).isEmpty());
        return a;
    }

    @Test
    public void salesPageAndPreview() {
        ActivityStudentCourseDetail a = salesPage("1");
        // The old cost is the course price and the cost shown is the discounted price; a paid
        // course offers Buy now.
        assertEquals("Class 10 Physics 1000 800 Buy now", text(a, tvCourseName) + " " + text(a, tvCostOld) + " "
                + text(a, tvCost) + " " + text(a, btnBuyNow));
        // Learning tags and prerequisite tags are split by tag_type, and each is shown on its own
        // line after a dash.
        assertEquals("- Laws of motion\n- Electric circuits\n", text(a, tvLearnWhat));
        assertEquals("- Class 9 science\n", text(a, tvPreRequisite));
        assertEquals("Electricity", rowText(v(a), rvContentList, 1, tvSectionName));
        click(a, rlPlay);
        ActivityExoPlayerNew player = next(a, ActivityExoPlayerNew.class);
        // course() returns quoted JSON text, so the player's source is wrapped in quotes before
        // the two are compared.
        assertEquals(course("1", "course_preview_video"), "\"" + ((AndExoPlayerView) player.findViewById(andExoPlayerView)).source + "\"");
    }

    @Test
    public void freeCourseSubscribe() {
        ActivityStudentCourseDetail a = salesPage("2");
        // Course 2 is free, so its button reads Subscribe and skips payment.
        assertEquals("Subscribe", text(a, btnBuyNow));
        click(a, btnBuyNow);
        untilToast("Subscription successfull");
        // The subscription closes the sales page and adds a second course to her subscribed list.
        assertTrue(a.isFinishing());
        ActivityStudentCourseList mine = studentList("subscribed");
        until(() -> rows(v(mine), rv_course_list) == 2);
    }

    /** Applies a code in the pay dialog; returns the answer shown. */
    static String apply(Dialog d, String code) {
        ((TextView) d.findViewById(etCode)).setText(code);
        TextView answer = d.findViewById(tvDiscount);
        answer.setText(""); // to see the next answer
        d.findViewById(tvApply).performClick();
        // Waits until the answer is both visible and non-empty.
        until(() -> answer.isShown() && answer.length() > 0);
        return answer.getText().toString();
    }

    static String total(Dialog d) {
        return ((TextView) d.findViewById(tvTotalAmount)).getText().toString();
    }

    @Test
    public void couponValidityCountRemove() {
        ActivityStudentCourseDetail a = salesPage("1");
        click(a, btnBuyNow);
        Dialog d = ShadowDialog.getLatestDialog();
        // The pay dialog starts at the discounted price of 800.
        assertEquals("\u20b9800", total(d));
        // Each refusal has its own message: past the date, no coupons left, and a code for another
        // course.
        assertEquals("Coupon has expired", apply(d, "OLD50"));
        assertEquals("Coupon limit reached", apply(d, "ONE200"));
        assertEquals("Invalid coupon code", apply(d, "BIO50")); // another course's
        // The code is typed in lower case, so the check ignores case; 100 off 800 leaves 700.0.
        apply(d, "save100");
        assertEquals("700.0", total(d));
        // Removing the coupon puts the total back to the full discounted price.
        d.findViewById(tvRemove).performClick();
        assertEquals("\u20b9800", total(d));
        d.findViewById(tvPay).performClick(); // the order is for the full price, without the removed coupon
        // Order 2 is the first order this test makes; its row appears once the server has created
        // it.
        until(() -> backend.one("course_orders", "course_order_id", "2") != null);
        JsonObject order = backend.one("course_orders", "course_order_id", "2");
        // amount keeps the decimal the server stores, and coupon_id is null because the removed
        // coupon must not reach the order.
        assertEquals("800.0 null", order.get("amount") + " " + order.get("coupon_id"));
    }

    @Test
    public void paidCourseUnpaidUntilMarked() {
        ActivityStudentCourseDetail a = salesPage("1");
        click(a, btnBuyNow);
        Dialog d = ShadowDialog.getLatestDialog();
        // SAVE100 is applied, so the order is for 700.0 with coupon 1.
        apply(d, "SAVE100");
        d.findViewById(tvPay).performClick();
        final Intent[] checkout = new Intent[1];
        // The checkout activity starts only after the order answer, so the wait keeps the first
        // Intent it sees.
        until(() -> (checkout[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals("com.razorpay.CheckoutActivity", checkout[0].getComponent().getClassName());
        JsonObject order = backend.one("course_orders", "course_order_id", "2");
        assertEquals("\"created\" 700.0 1", order.get("status") + " " + order.get("amount") + " " + order.get("coupon_id"));

        // Only getOrderId is overridden; it is the order id the success callback sends to the
        // server to check.
        PaymentData paid = new PaymentData() {
            @Override
            public String getOrderId() {
                return order.get("order_id").getAsString();
            }
        };
        a.onPaymentSuccess("pay_1", paid); // what Checkout reports; the server has not seen the payment
        // Waits two seconds of wall time for the server's refusal to be handled, because no view
        // or toast changes to wait on.
        long answered = System.currentTimeMillis() + 2000;
        until(() -> System.currentTimeMillis() > answered); // the refusal changes nothing on screen
        // No payment status screen opened, so an unpaid order did not count as a purchase.
        assertNull(shadowOf(a).getNextStartedActivity());
        order.addProperty("status", "paid"); // the payment reaching the server: only a test may do this here
        a.onPaymentSuccess("pay_1", paid);
        // Once the order is paid, the same callback opens the payment status screen.
        ActivityPaymentStatus status = next(a, ActivityPaymentStatus.class);
        assertTrue(text(status, tv_payment_status).contains("status: paid"));
        // The paid course now joins her subscribed list, which goes from one course to two.
        ActivityStudentCourseList mine = studentList("subscribed");
        until(() -> rows(v(mine), rv_course_list) == 2);
    }

    /**
     * Runs the Retrofit call on the test thread and reads getSuccess by reflection, so one helper
     * serves all the response types; 1 means the server accepted the call.
     */
    static int success(retrofit2.Call<?> call) throws Exception {
        Object body = call.execute().body();
        return ((Number) body.getClass().getMethod("getSuccess").invoke(body)).intValue();
    }

    @Test
    public void serverPriceRules() throws Exception {
        signIn("riya");
        // Calls the API directly as riya, without any screen, so the server's own checks are
        // tested.
        ApiService api = new RetroClient().getApiService(RuntimeEnvironment.getApplication());
        // The amount must match the server's price: course 1 sells for 800, and 700 with no coupon
        // is refused.
        assertEquals(0, success(api.createRazorpayCourseOrder("1", "101.0", "", "700.0"))); // not the price
        assertEquals(0, success(api.createRazorpayCourseOrder("1", "101.0", "3", "600.0"))); // coupon used up
        // A free course cannot be ordered, and course 5 is not offered to her batch.
        assertEquals(0, success(api.createRazorpayCourseOrder("2", "101.0", "", "0.0"))); // free course
        assertEquals(0, success(api.createRazorpayCourseOrder("5", "101.0", "", "500.0"))); // not offered to her
        // A paid course cannot be subscribed to without payment.
        assertEquals(0, success(api.subscribeStudentToCourse("1", "101.0"))); // paid course
        // Both price pairs are refused by the server.
        assertEquals(0, success(api.addCourseFee("3", "400", "0")));
        assertEquals(0, success(api.addCourseFee("3", "4.5", "2")));
        // A limited coupon needs a date, and a specific count needs a number.
        assertEquals(0, success(api.addCoupon("X1", "10", "limited", "unlimited", "102.0"))); // no date
        assertEquals(0, success(api.addCoupon("X2", "10", "forever", "", "102.0"))); // no count
        // The right pair: 800 less coupon 1's 100 gives 700.0, which is accepted.
        assertEquals(1, success(api.createRazorpayCourseOrder("1", "101.0", "1", "700.0")));
    }

    @Test
    public void purchasedCourse() {
        signIn("riya");
        // Course 4 is the one riya has subscribed to; the extras are those her course list sends.
        ActivityPurchasedCourse a = start(ActivityPurchasedCourse.class, new Intent().putExtra("course_id", "4").putExtra("type", "subscribed"));
        TabLayout tabs = a.findViewById(tablayout);
        assertEquals("Lectures More", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        until(() -> rows(v(a), rvLectures) == 1);
        View section = row(v(a), rvLectures, 0);
        assertEquals("Practice", ((TextView) section.findViewById(tvSectionName)).getText().toString());
        // The rows of a section load into a nested RecyclerView in the section row, so row() and
        // rows() start from that row.
        until(() -> rows(section, rcSectionContent) == 3); // the first section opens by itself
        row(section, rcSectionContent, 1).performClick();
        AndExoPlayerView player = a.findViewById(andExoPlayerView);
        // A video plays in the page's own player instead of opening a new screen.
        assertTrue(player.isShown() && player.source.endsWith("revision-lecture.mp4"));
        row(section, rcSectionContent, 0).performClick();
        // A document first shows a panel, and its open button then starts the attachment viewer.
        assertTrue(shown(a, rlDoc));
        click(a, tvOpenDoc);
        assertTrue(nextIntent(a, ActivityShowAttachment.class).getStringExtra("attachment_url").endsWith("revision-notes.pdf"));
        row(section, rcSectionContent, 2).performClick(); // a test not yet taken
        Intent test = nextIntent(a, ActivityHomeWorkAttempt.class);
        // A test she has not taken opens the attempt screen as an adaptive test from a course.
        assertEquals("2 adaptive course", test.getStringExtra("test_id") + " " + test.getStringExtra("test_type") + " " + test.getStringExtra("fromWhere"));
        section.findViewById(ivShowHide).performClick();
        // The show/hide icon collapses the section's rows.
        assertFalse(section.findViewById(rcSectionContent).isShown());
    }

    @Test
    public void sectionSendsEachFileOnceAndSurvivesServerErrors() throws Exception {
        signIn("tarun");
        // The first content load fails: the editor shows the general error toast but stays open
        // for uploads.
        refuse("getSectionContent");
        ActivitySection a = start(ActivitySection.class, new Intent().putExtra("section_id", "3").putExtra("section_name", "Numbers"));
        untilToast("Something went wrong. Please try again.");
        // A thread-safe list, so the handler can add to it while the test thread polls its size.
        java.util.List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Replaces the addSectionContent handler with one that records each attachment list sent
        // and answers success.
        backend.on("addSectionContent", r -> { sent.add(r.get("attachment_json")); return backend.ok(null); });
        pick(() -> click(a, tvGallery), "fig.png");
        untilToast("Content added successfully");
        pick(() -> click(a, tvFile), "sums.pdf");
        until(() -> sent.size() == 2);
        // The second request carries only the new file, so the first upload is not sent again.
        assertTrue(sent.get(1), sent.get(1).contains("sums.pdf") && !sent.get(1).contains("fig.png"));
        // If the store's credentials cannot be fetched, the upload fails with its own toast.
        refuse("getAwsCredentials");
        pick(() -> click(a, tvFile), "more.pdf");
        untilToast("Error in uploading");
    }

    @Test
    public void salesPageShowsAFractionalRating() {
        // Sets the rating before the page opens, so the detail answer carries 4.5.
        backend.one("courses", "course_id", "1").addProperty("course_rating", "4.5");
        ActivityStudentCourseDetail a = salesPage("1");
        // The bar shows the half star exactly, and the text adds the review count in brackets.
        assertEquals(4.5f, ((android.widget.RatingBar) a.findViewById(rbRating)).getRating(), 0f);
        assertEquals("4.5(10)", text(a, tvRating));
    }

    @Test
    public void purchasedCourseOpensTheTappedDocumentAndBearsErrorAnswers() {
        signIn("riya");
        ActivityPurchasedCourse a = start(ActivityPurchasedCourse.class, new Intent().putExtra("course_id", "4").putExtra("type", "subscribed"));
        until(() -> rows(v(a), rvLectures) == 1);
        View section = row(v(a), rvLectures, 0);
        until(() -> rows(section, rcSectionContent) == 3);
        // The notes are tapped first, so their document is the one the open button should use.
        row(section, rcSectionContent, 0).performClick(); // the notes
        section.findViewById(ivShowHide).performClick();
        // Closing and opening the section loads its rows again, so fresh holders are bound.
        section.findViewById(ivShowHide).performClick(); // opened again: new rows, the last a test
        until(() -> rows(section, rcSectionContent) == 3);
        // Row 2, the test, is only laid out, not tapped, and the open button must still open the
        // notes tapped above.
        row(section, rcSectionContent, 2);
        click(a, tvOpenDoc);
        assertTrue(nextIntent(a, ActivityShowAttachment.class).getStringExtra("attachment_url").endsWith("revision-notes.pdf"));

        // If the test status request fails, tapping the test opens nothing.
        refuse("getTestStatusForStudent");
        row(section, rcSectionContent, 2).performClick();
        // Waits for pending requests, then runs posted tasks, so any late start would show up
        // before the check.
        until(AppTest::settled);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        // A failed reload of the section's rows shows the general error text.
        refuse("getSectionContent");
        section.findViewById(ivShowHide).performClick();
        section.findViewById(ivShowHide).performClick();
        untilToast(a.getString(R.string.generic_failure_msg));
    }

    @Test
    public void sectionRowsReusedForFilesShowTheFileIcon() {
        // Adds 20 items to section 3: ten YouTube videos first, then ten files, after its one
        // item, 21 rows in all.
        for (int i = 0; i < 20; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("content_id", 100 + i);
            c.addProperty("section_id", 3);
            c.addProperty("content_type", "file");
            c.addProperty("name", i < 10 ? "vid" + i : "notes" + i + ".pdf");
            c.addProperty("file_type", i < 10 ? "youtube" : "file");
            c.addProperty("file_link", i < 10 ? "vid" + i : "http://127.0.0.1:18089/notes" + i + ".pdf");
            backend.table("section_content").add(c);
        }
        ActivitySection a = section("3", "Numbers");
        RecyclerView rv = a.findViewById(rvContentList);
        until(() -> rows(v(a), rvContentList) == 21);
        // Lays out the list first; scrolling then brings holders used for the videos at the top
        // back as files below.
        AppTest.row(rv, 0); // the first rows are videos: scrolled out at the top, they come back as files below
        while (rv.canScrollVertically(1)) rv.scrollBy(0, 50);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View file = rv.getChildAt(i);
            // Every row still attached is a file, past the ten videos and the first item.
            assertTrue(rv.getChildAdapterPosition(file) > 10);
            assertEquals(View.VISIBLE, file.findViewById(ivFileType).getVisibility());
            // A holder that showed a video must now show the file icon and hide the thumbnail.
            assertEquals(View.GONE, file.findViewById(video_thumbnail_image_view).getVisibility());
        }
    }

    @Test
    public void builderSecondCouponAndReopenedBatchChoice() {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        click(a, tvAddCoupon);
        // The limited and specific choices are made once, before the loop, so the second coupon
        // depends on the form keeping them.
        click(a, rbLimited);
        click(a, rbSpecific);
        String[][] coupons = {{"CHEM10", "2099", "5"}, {"CHEM20", "2098", "7"}}; // the second keeps the choices, with a new date and count
        for (String[] c : coupons) {
            type(a, etCode, c[0]);
            type(a, etDiscountAmt, "10");
            click(a, tvValidDate);
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month 11 is December, so the two coupons expire on 31 December 2099 and 2098.
            date.updateDate(Integer.parseInt(c[1]), 11, 31);
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            type(a, etNoOfCoupon, c[2]);
            click(a, tvAdd);
            // Waits for each coupon to be stored before checking its date and count.
            until(() -> backend.one("coupons", "coupon_code", c[0]) != null);
            JsonObject k = backend.one("coupons", "coupon_code", c[0]);
            assertEquals(LocalDate.of(Integer.parseInt(c[1]), 12, 31).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + " " + c[2],
                    k.get("valid_till").getAsString() + " " + k.get("no_of_coupon").getAsString());
        }

        click(a, tvSelectBatches);
        ViewGroup unselected = a.findViewById(ll_unselected_batch);
        until(() -> unselected.getChildCount() == 3);
        unselected.getChildAt(0).performClick(); // Class 10 Morning
        click(a, tvDoneBatches);
        // A copy of batch 1 with a new id and name stands for a batch added after the picker was
        // first filled.
        JsonObject added = backend.one("batches", "client_batch_id", "1").deepCopy(); // a batch made since
        added.addProperty("client_batch_id", 9);
        added.addProperty("batch_name", "Class 10 Evening");
        backend.table("batches").add(added);
        click(a, tvSelectBatches);
        // After one choice, two batches are unselected; reopening must reload the list to 3 with
        // the new batch, not rebuild the old one.
        until(() -> unselected.getChildCount() != 2);
        assertEquals(3, unselected.getChildCount());
        // The batch chosen before is still selected.
        assertEquals(1, ((ViewGroup) a.findViewById(ll_selected_batch)).getChildCount());
    }

    @Test
    public void builderUploadFailuresAreShown() throws Exception {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        click(a, btnContinueSection);
        // The store rejects uploads signed with this key.
        backend.db.getAsJsonObject("aws_credentials").addProperty("key", "revoked"); // the store refuses the upload
        pick(() -> click(a, ivCourseImg), "cover.jpg");
        untilToast("Error in uploading");
        // The failed upload leaves no object in the store.
        assertTrue(s3.objects.isEmpty());
        refuse("getAwsCredentials");
        pick(() -> click(a, ivCourseImg), "cover.jpg");
        untilToast(a.getString(R.string.generic_failure_msg));
        // After the credentials error, the loading bar must not stay on screen.
        assertFalse(a.findViewById(pbLoad).isShown());
    }
}
