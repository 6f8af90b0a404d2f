package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityCreateCourse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityCreateWithInfo;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityPaymentStatus;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityStudentCourseDetail;
import com.gardanex.ingenium.atomicstudycenter.Activity.Student.ActivityStudentCourseList;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivitySection;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityTest;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityExoPlayerNew;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityPurchasedCourse;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.codekidlabs.storagechooser.StorageChooser;
import com.google.gson.JsonObject;
import com.potyvideo.library.AndExoPlayerView;
import com.razorpay.PaymentData;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Courses: the staff's course list and builder, section content, the student's list, sales page and purchased course. */
public class CourseTest extends AppTest {

    void login(String username) {
        signIn(username);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the home page it opens
    }

    /** The view of row i of the RecyclerView with this id, laid out. */
    static View row(View root, int rvId, int i) {
        RecyclerView rv = root.findViewById(rvId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static int rows(View root, int rvId) {
        RecyclerView rv = root.findViewById(rvId);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static String rowText(View root, int rvId, int i, int textId) {
        return ((TextView) row(root, rvId, i).findViewById(textId)).getText().toString();
    }

    @Test
    public void myCoursesListSearchCreateAndOpen() {
        login("tarun");
        ActivityCreateCourse a = start(ActivityCreateCourse.class, null);
        View root = a.getWindow().getDecorView();
        until(() -> rows(root, R.id.rvMyCourseList) == 5);
        assertEquals("Biology for Class 9", rowText(root, R.id.rvMyCourseList, 0, R.id.tvCourseName));
        type(a, R.id.et_search, " PHYS ");
        until(() -> rows(root, R.id.rvMyCourseList) == 1);
        row(root, R.id.rvMyCourseList, 0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("course_id"));
        assertTrue(open.getBooleanExtra("selection", false));

        click(a, R.id.btnCreateCourse);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.etCourseTitle)).setText("Class 8 Algebra");
        d.findViewById(R.id.tvOk).performClick();
        ActivityCreateWithInfo cwi = next(a, ActivityCreateWithInfo.class);
        assertEquals("6", cwi.getIntent().getStringExtra("course_id"));
        assertFalse(cwi.getIntent().getBooleanExtra("selection", true));
        assertEquals("Incomplete", backend.one("courses", "course_id", "6").get("course_status").getAsString());
    }

    /** The course builder as the course list opens a course (FragmentMyCourses.onItemClick). */
    ActivityCreateWithInfo builder(String courseId, String title) {
        login("tarun");
        Intent i = new Intent().putExtra("course_id", courseId).putExtra("course_title", title).putExtra("selection", true);
        ActivityCreateWithInfo a = start(ActivityCreateWithInfo.class, i);
        until(() -> !a.findViewById(R.id.pbLoad).isShown() && rows(a.getWindow().getDecorView(), R.id.rvCouponList) > 0);
        return a;
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    JsonObject course(String id) {
        return backend.one("courses", "course_id", id);
    }

    @Test
    public void builderReopensACourseAndEditsItsTags() {
        ActivityCreateWithInfo a = builder("1", "Class 10 Physics");
        View root = a.getWindow().getDecorView();
        assertTrue(shown(a, R.id.llPublish)); // published: the last stage opens
        assertEquals("1000", text(a, R.id.etCoursePrice));
        click(a, R.id.ivBasicInfoEdit);
        assertEquals("Laws of motion", rowText(root, R.id.rvCourseTagList, 0, R.id.etTagName));
        row(root, R.id.rvCourseTagList, 0).findViewById(R.id.ivDelete).performClick();
        EditText tag = row(root, R.id.rvCourseTagList, 0).findViewById(R.id.etTagName);
        assertEquals("Electric circuits", tag.getText().toString());
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE); // on the last row: a new row
        ((TextView) row(root, R.id.rvCourseTagList, 1).findViewById(R.id.etTagName)).setText("Magnetism");
        click(a, R.id.btnContinueBasicInfo);
        until(() -> shown(a, R.id.llSection));
        assertEquals("[{\"course_tag_id\":\"2\",\"tag_name\":\"Electric circuits\",\"tag_type\":\"learning\"},"
                + "{\"course_tag_id\":\"3\",\"tag_name\":\"Class 9 science\",\"tag_type\":\"prerequisite\"},"
                + "{\"course_tag_id\":\"7\",\"tag_name\":\"Magnetism\",\"tag_type\":\"learning\"}]", course("1").get("tags").toString());
    }

    @Test
    public void builderSavesSectionsAndOpensOne() {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        View root = a.getWindow().getDecorView();
        assertTrue(shown(a, R.id.llBasicInfo));
        click(a, R.id.tvAddSection);
        untilToast("Add previous section name first");
        ((TextView) row(root, R.id.rvSectionList, 0).findViewById(R.id.etSectionName)).setText("Atoms");
        row(root, R.id.rvSectionList, 0).findViewById(R.id.tvSave).performClick();
        untilToast("Section added successfully");
        assertEquals("Atoms", backend.one("course_sections", "section_id", "6").get("section_name").getAsString());
        click(a, R.id.tvAddSection);
        assertEquals(2, rows(root, R.id.rvSectionList));
        row(root, R.id.rvSectionList, 0).findViewById(R.id.tvOpen).performClick();
        ActivitySection section = next(a, ActivitySection.class);
        assertEquals("Atoms", text(section, R.id.tvHeading));
        assertEquals("6", section.getIntent().getStringExtra("section_id"));
    }

    @Test
    public void builderNameAndPriceWithTheChecksFreeOrPaid() {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        click(a, R.id.btnContinueSection);
        type(a, R.id.etName, "");
        click(a, R.id.btnContinueDisplayImg);
        assertEquals(a.getString(R.string.required_value), ((TextInputLayout) a.findViewById(R.id.inputName)).getError());
        type(a, R.id.etName, "Chemistry basics");
        type(a, R.id.etDescription, "Atoms and bonds");
        click(a, R.id.btnContinueDisplayImg);
        until(() -> shown(a, R.id.llCoupon));
        assertEquals("Chemistry basics", course("3").get("course_title").getAsString());
        assertEquals("Atoms and bonds", course("3").get("course_description").getAsString());

        type(a, R.id.etCoursePrice, "500");
        type(a, R.id.etDiscountedPrice, "500");
        click(a, R.id.btnContinueCoupon);
        untilToast("Discounted price should be less than course price");
        assertTrue(course("3").get("course_price").isJsonNull());
        type(a, R.id.etDiscountedPrice, "450");
        click(a, R.id.btnContinueCoupon);
        until(() -> shown(a, R.id.llPublish));
        assertEquals("paid 500 450", course("3").get("course_type").getAsString() + " " + course("3").get("course_price") + " " + course("3").get("discount_price"));

        click(a, R.id.ivPricingPromotion);
        click(a, R.id.cbFree);
        click(a, R.id.btnContinueCoupon);
        until(() -> "free".equals(course("3").get("course_type").getAsString()));
        assertEquals("0 0", course("3").get("course_price") + " " + course("3").get("discount_price"));
    }

    @Test
    public void builderAddsCouponsWithValidityAndCountAndOpensOne() {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        View root = a.getWindow().getDecorView();
        assertEquals(2, rows(root, R.id.rvCouponList)); // the client's coupons for all courses
        click(a, R.id.tvAddCoupon);
        type(a, R.id.etCode, "CHEM10");
        type(a, R.id.etDiscountAmt, "10");
        click(a, R.id.rbLimited);
        click(a, R.id.tvValidDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2099, 11, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(a, R.id.rbSpecific);
        type(a, R.id.etNoOfCoupon, "5");
        click(a, R.id.tvAdd);
        untilToast("Coupon added successfully");
        until(() -> rows(root, R.id.rvCouponList) == 3);
        JsonObject k = backend.one("coupons", "coupon_code", "CHEM10");
        assertEquals(String.valueOf(LocalDate.of(2099, 12, 31).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()), k.get("valid_till").getAsString());
        assertEquals("5", k.get("no_of_coupon").getAsString());
        click(a, R.id.tvAdd); // the same code again
        untilToast("Coupon not added");

        row(root, R.id.rvCouponList, 1).performClick(); // OLD50, past its date
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("coupon_id"));
        assertEquals("expired", open.getStringExtra("status"));
        row(root, R.id.rvCouponList, 2).performClick();
        assertEquals("current", shadowOf(a).getNextStartedActivity().getStringExtra("status"));
    }

    @Test
    public void builderPublishesToBatchesThenFinishes() {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        click(a, R.id.tvSelectBatches);
        assertTrue(shown(a, R.id.cv_select_batches));
        ViewGroup unselected = a.findViewById(R.id.ll_unselected_batch);
        until(() -> unselected.getChildCount() == 2);
        unselected.getChildAt(0).performClick(); // Class 10 A
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.ll_selected_batch)).getChildCount());
        click(a, R.id.tvDoneBatches);
        ((CheckBox) a.findViewById(R.id.cbShowWelcomeScreen)).setChecked(false);
        click(a, R.id.btnPublish);
        untilToast("Course Published");
        assertEquals("[1] false Published", course("3").get("current_batch") + " " + course("3").get("is_public") + " " + course("3").get("course_status").getAsString());
        click(a, R.id.btnFinish);
        until(a::isFinishing);
        assertEquals("completed", course("3").get("course_status").getAsString());
    }

    @Test
    public void builderDeletesACourse() {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        click(a, R.id.btnDelete);
        untilToast("Course Deleted Successfully");
        assertTrue(a.isFinishing());
        assertEquals(null, course("3"));
    }

    /** The section editor as the builder's section row opens it (AddSectionAdapter). */
    ActivitySection section(String id, String name) {
        login("tarun");
        ActivitySection a = start(ActivitySection.class, new Intent().putExtra("section_id", id).putExtra("section_name", name));
        until(() -> rows(a.getWindow().getDecorView(), R.id.rvContentList) >= 0 && !a.findViewById(R.id.pbLoad).isShown());
        return a;
    }

    @Test
    public void sectionAddsAYouTubeLinkAndStartsTheTestPicker() {
        ActivitySection a = section("2", "Electricity");
        View root = a.getWindow().getDecorView();
        assertEquals(1, rows(root, R.id.rvContentList));
        click(a, R.id.tvResources);
        ActivityUploadVideo up = next(a, ActivityUploadVideo.class);
        assertEquals("ActivitySection", up.getIntent().getStringExtra("fromWhere"));
        type(up, R.id.et_video_id, "Xy12AbCdEfG");
        click(up, R.id.tv_submit);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(up).getResultIntent());
        untilToast("Content added successfully");
        until(() -> rows(root, R.id.rvContentList) == 2);
        assertEquals("Type: youtube", rowText(root, R.id.rvContentList, 1, R.id.tvDuration));

        click(a, R.id.tvAssignment);
        Intent test = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ActivityTest.class.getName(), test.getComponent().getClassName());
        assertEquals("2", test.getStringExtra("section_id"));
    }

    @Test
    public void sectionItemsOpenInThePlayerOrTheViewer() {
        ActivitySection a = section("1", "Motion");
        View root = a.getWindow().getDecorView();
        until(() -> rows(root, R.id.rvContentList) == 3);
        row(root, R.id.rvContentList, 1).performClick();
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityExoPlayerNew.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("video_uri").endsWith("motion-lecture.mp4"));
        row(root, R.id.rvContentList, 0).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("attachment_url").endsWith("motion-notes.pdf"));
        row(root, R.id.rvContentList, 2).performClick();
        Intent test = shadowOf(a).getNextStartedActivity();
        assertEquals("1 Motion quiz", test.getStringExtra("test_id") + " " + test.getStringExtra("test_name"));
    }

    @Test
    public void studentListShowsTheCoursesOfferedSearchesAndOpensOne() {
        login("riya");
        ActivityStudentCourseList a = start(ActivityStudentCourseList.class, new Intent().putExtra("fromWhere", "student"));
        View root = a.getWindow().getDecorView();
        // not the draft, nor the course of another batch, nor the one already subscribed
        until(() -> rows(root, R.id.rv_course_list) == 2);
        assertEquals("Class 10 Physics", rowText(root, R.id.rv_course_list, 0, R.id.tvCourseName));
        type(a, R.id.et_search, "MATH");
        until(() -> rows(root, R.id.rv_course_list) == 1);
        row(root, R.id.rv_course_list, 0).performClick();
        ActivityStudentCourseDetail d = next(a, ActivityStudentCourseDetail.class);
        assertEquals("2", d.getIntent().getStringExtra("course_id"));
    }

    /** The sales page as the home page's course row opens it. */
    ActivityStudentCourseDetail salesPage(String courseId) {
        login("riya");
        Intent i = new Intent().putExtra("course_id", courseId).putExtra("type", "all_courses");
        ActivityStudentCourseDetail a = start(ActivityStudentCourseDetail.class, i);
        until(() -> !text(a, R.id.tvCourseName).isEmpty());
        return a;
    }

    @Test
    public void salesPageShowsTheCourseAndPlaysItsPreview() {
        ActivityStudentCourseDetail a = salesPage("1");
        assertEquals("Class 10 Physics", text(a, R.id.tvCourseName));
        assertEquals("1000 800 Buy now", text(a, R.id.tvCostOld) + " " + text(a, R.id.tvCost) + " " + text(a, R.id.btnBuyNow));
        assertEquals("- Laws of motion\n- Electric circuits\n", text(a, R.id.tvLearnWhat));
        assertEquals("- Class 9 science\n", text(a, R.id.tvPreRequisite));
        assertEquals("Electricity", rowText(a.getWindow().getDecorView(), R.id.rvContentList, 1, R.id.tvSectionName));
        click(a, R.id.rlPlay);
        ActivityExoPlayerNew player = next(a, ActivityExoPlayerNew.class);
        assertEquals(backend.db.getAsJsonArray("courses").get(0).getAsJsonObject().get("course_preview_video").getAsString(),
                ((AndExoPlayerView) player.findViewById(R.id.andExoPlayerView)).source);
    }

    @Test
    public void aFreeCourseIsSubscribedAndThenListedAsTheStudents() {
        ActivityStudentCourseDetail a = salesPage("2");
        assertEquals("Subscribe", text(a, R.id.btnBuyNow));
        click(a, R.id.btnBuyNow);
        untilToast("Subscription successfull");
        assertTrue(a.isFinishing());
        ActivityStudentCourseList mine = start(ActivityStudentCourseList.class, new Intent().putExtra("fromWhere", "student").putExtra("type", "subscribed"));
        until(() -> rows(mine.getWindow().getDecorView(), R.id.rv_course_list) == 2);
    }

    /** Opens the pay dialog of the sales page and applies a code; returns the dialog once the answer is shown. */
    static Dialog apply(Dialog d, String code) {
        ((TextView) d.findViewById(R.id.etCode)).setText(code);
        TextView discount = d.findViewById(R.id.tvDiscount);
        discount.setText(""); // to see the next answer
        d.findViewById(R.id.tvApply).performClick();
        until(() -> discount.getVisibility() == View.VISIBLE && discount.getText().length() > 0);
        return d;
    }

    @Test
    public void couponsAreCheckedForValidityCountAndCourse() {
        ActivityStudentCourseDetail a = salesPage("1");
        click(a, R.id.btnBuyNow);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("\u20b9800", ((TextView) d.findViewById(R.id.tvTotalAmount)).getText().toString());
        assertEquals("Coupon has expired", ((TextView) apply(d, "OLD50").findViewById(R.id.tvDiscount)).getText().toString());
        assertEquals("Coupon limit reached", ((TextView) apply(d, "ONE200").findViewById(R.id.tvDiscount)).getText().toString());
        assertEquals("Invalid coupon code", ((TextView) apply(d, "BIO50").findViewById(R.id.tvDiscount)).getText().toString());
        apply(d, "save100");
        assertEquals("700.0", ((TextView) d.findViewById(R.id.tvTotalAmount)).getText().toString());
        d.findViewById(R.id.tvRemove).performClick();
        assertEquals("\u20b9800", ((TextView) d.findViewById(R.id.tvTotalAmount)).getText().toString());
        d.findViewById(R.id.tvPay).performClick(); // the order is for the full price, without the removed coupon
        until(() -> backend.one("course_orders", "course_order_id", "2") != null);
        JsonObject order = backend.one("course_orders", "course_order_id", "2");
        assertEquals("800.0 null", order.get("amount") + " " + order.get("coupon_id"));
    }

    @Test
    public void aPaidCourseStaysUnpaidUntilThePaymentIsMarked() {
        ActivityStudentCourseDetail a = salesPage("1");
        click(a, R.id.btnBuyNow);
        Dialog d = apply(ShadowDialog.getLatestDialog(), "SAVE100");
        d.findViewById(R.id.tvPay).performClick();
        final Intent[] checkout = new Intent[1];
        until(() -> (checkout[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals("com.razorpay.CheckoutActivity", checkout[0].getComponent().getClassName());
        JsonObject order = backend.one("course_orders", "course_order_id", "2");
        assertEquals("created 700.0 1", order.get("status").getAsString() + " " + order.get("amount") + " " + order.get("coupon_id"));

        PaymentData paid = new PaymentData() {
            @Override
            public String getOrderId() {
                return order.get("order_id").getAsString();
            }
        };
        a.onPaymentSuccess("pay_1", paid); // what Checkout reports: the server has not seen the payment
        long answered = System.currentTimeMillis() + 2000;
        until(() -> System.currentTimeMillis() > answered); // the refusal changes nothing on screen
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(null, backend.one("course_subscriptions", "course_id", "1"));

        order.addProperty("status", "paid"); // the payment arriving at the server, which only a test may do here
        a.onPaymentSuccess("pay_1", paid);
        ActivityPaymentStatus status = next(a, ActivityPaymentStatus.class);
        assertTrue(text(status, R.id.tv_payment_status).contains("status: paid"));
        assertEquals("student_course", status.getIntent().getStringExtra("fromWhere"));
        ActivityStudentCourseList mine = start(ActivityStudentCourseList.class, new Intent().putExtra("fromWhere", "student").putExtra("type", "subscribed"));
        until(() -> rows(mine.getWindow().getDecorView(), R.id.rv_course_list) == 2);
    }

    @Test
    public void thePriceRulesHoldAtTheServer() throws Exception {
        login("riya");
        ApiService api = new RetroClient().getApiService(RuntimeEnvironment.getApplication());
        assertEquals(0, (int) api.createRazorpayCourseOrder("1", "101.0", "", "700.0").execute().body().getSuccess()); // not the price
        assertEquals(0, (int) api.createRazorpayCourseOrder("1", "101.0", "3", "600.0").execute().body().getSuccess()); // coupon used up
        assertEquals(0, (int) api.createRazorpayCourseOrder("2", "101.0", "", "0.0").execute().body().getSuccess()); // free course
        assertEquals(0, (int) api.createRazorpayCourseOrder("5", "101.0", "", "500.0").execute().body().getSuccess()); // not offered
        assertEquals(0, (int) api.subscribeStudentToCourse("1", "101.0").execute().body().getSuccess()); // paid course
        assertEquals(0, (int) api.addCourseFee("3", "400", "0").execute().body().getSuccess());
        assertEquals(0, (int) api.addCourseFee("3", "4.5", "2").execute().body().getSuccess());
        assertEquals(0, (int) api.addCoupon("X1", "10", "limited", "unlimited", "102.0").execute().body().getSuccess()); // no date
        assertEquals(0, (int) api.addCoupon("X2", "10", "forever", "", "102.0").execute().body().getSuccess()); // no count
        assertEquals(1, (int) api.createRazorpayCourseOrder("1", "101.0", "1", "700.0").execute().body().getSuccess());
    }

    @Test
    public void aPurchasedCourseOpensItsVideosDocumentsAndSections() {
        login("riya");
        ActivityPurchasedCourse a = start(ActivityPurchasedCourse.class, new Intent().putExtra("course_id", "4").putExtra("type", "subscribed"));
        View root = a.getWindow().getDecorView();
        TabLayout tabs = a.findViewById(R.id.tablayout);
        assertEquals("Lectures More", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        until(() -> rows(root, R.id.rvLectures) == 1);
        View section = row(root, R.id.rvLectures, 0);
        assertEquals("Tenses", ((TextView) section.findViewById(R.id.tvSectionName)).getText().toString());
        until(() -> rows(section, R.id.rcSectionContent) == 3); // the first section opens by itself
        assertEquals("Type: video", rowText(section, R.id.rcSectionContent, 1, R.id.tvContentType));
        row(section, R.id.rcSectionContent, 1).performClick();
        AndExoPlayerView player = a.findViewById(R.id.andExoPlayerView);
        assertTrue(player.isShown() && player.source.endsWith("tenses-lecture.mp4"));
        row(section, R.id.rcSectionContent, 0).performClick();
        assertTrue(shown(a, R.id.rlDoc));
        click(a, R.id.tvOpenDoc);
        Intent doc = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityShowAttachment.class.getName(), doc.getComponent().getClassName());
        assertTrue(doc.getStringExtra("attachment_url").endsWith("tenses-notes.pdf"));
        section.findViewById(R.id.ivShowHide).performClick();
        assertFalse(section.findViewById(R.id.rcSectionContent).isShown());
    }

    /** A file the storage chooser stand-in hands to the next pick. */
    static File pick(Activity a, String name) throws Exception {
        File f = new File(a.getFilesDir(), name);
        Files.write(f.toPath(), name.getBytes());
        StorageChooser.pickedPath = f.getPath();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return f;
    }

    @Test
    public void builderUploadsTheDisplayImageAndPreviewVideo() throws Exception {
        ActivityCreateWithInfo a = builder("3", "Chemistry draft");
        click(a, R.id.btnContinueSection);
        pick(a, "cover.jpg");
        click(a, R.id.ivCourseImg);
        untilToast("Image added successfully");
        pick(a, "intro.avi");
        click(a, R.id.ivAddVideo);
        untilToast("File should be mp4");
        pick(a, "intro.mp4");
        click(a, R.id.ivAddVideo);
        until(() -> s3.objects.size() == 2);
        untilToast("Image added successfully");
        click(a, R.id.btnContinueDisplayImg);
        until(() -> shown(a, R.id.llCoupon));
        for (String k : s3.objects.keySet()) {
            String field = k.endsWith(".jpg") ? "course_display_image" : "course_preview_video";
            assertEquals("https://s3.amazonaws.com/" + k, course("3").get(field).getAsString());
        }
    }

    @Test
    public void sectionUploadsAPictureADocumentAndAVideo() throws Exception {
        ActivitySection a = section("3", "Numbers");
        View root = a.getWindow().getDecorView();
        int[] buttons = {R.id.tvGallery, R.id.tvFile, R.id.tvArticle};
        String[] files = {"fig.png", "sums.pdf", "class.mp4"};
        for (int i = 0; i < 3; i++) {
            pick(a, files[i]);
            click(a, buttons[i]);
            int n = i + 2;
            until(() -> rows(root, R.id.rvContentList) == n); // each time the screen sends all its files again
            assertEquals(files[i], rowText(root, R.id.rvContentList, n - 1, R.id.tvName));
        }
        JsonObject video = backend.one("section_content", "name", "class.mp4");
        assertEquals("video", video.get("file_type").getAsString());
        assertArrayEquals("class.mp4".getBytes(), s3.objects.get(video.get("file_link").getAsString().replace("https://s3.amazonaws.com/", "")));
    }
}
