/*
 * Drives ActivityStudyBin under Robolectric as the staff user tarun or the student riya, and
 * checks both what the grid shows and what the backend holds afterwards. Each test signs in and
 * starts the activity through studyBin, which waits until the grid's progress bar is gone. The
 * grid is read through rows and row, which lay the RecyclerView out at a fixed width so its
 * children exist and can be looked up by name. Item options go through the bottom sheet (option),
 * confirmations through the latest AlertDialog (yes), and the floating menu through fab.
 */
package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityStudyBin;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityExoPlayerNew;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityLoginByNumber;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** The study bin, opened as the home page's card opens it, against the backend and S3 stand-ins. */
public class StudyBinTest extends AppTest {
    /**
     * The staff view of the root in grid order. Each section header carries its count and is
     * followed by the names in that section: Folders(2) counts Physics and Old papers, and
     * Files(4) counts the four files.
     */
    static final List<String> STAFF_ROOT = Arrays.asList("Folders(2)", "Physics", "Old papers",
            "Files(4)", "Syllabus.pdf", "Motion lecture.mp4", "Algebra revision", "Answer key.pdf");

    @Test
    public void staffRootShowsTheSectionedGridWithInactiveItemsDimmedAndDeletedOnesLeftOut() {
        ActivityStudyBin a = studyBin("tarun");
        assertEquals(STAFF_ROOT, rows(a));
        // Inactive items stay in the staff grid but are drawn at 0.4 alpha; active items are drawn
        // at full alpha.
        assertEquals(0.4f, row(a, "Old papers").getAlpha(), 0);
        assertEquals(1f, row(a, "Physics").getAlpha(), 0);
        RecyclerView rv = a.findViewById(R.id.rv_students_corner);
        // Child 0 is the Folders header and spans the full width, while child 1 is an item and
        // takes half of it, so items sit in two columns.
        assertEquals(rv.getWidth(), rv.getChildAt(0).getWidth());
        assertEquals(rv.getWidth() / 2, rv.getChildAt(1).getWidth());
    }

    @Test
    public void studentSeesOnlyActiveItemsSharedWithHisBatchesAndCannotChangeThem() {
        ActivityStudyBin a = studyBin("riya");
        // A student gets no FAB menu, so the create and upload entries cannot be reached.
        assertEquals(View.GONE, a.findViewById(R.id.menu).getVisibility());
        assertEquals(Arrays.asList("Folders(1)", "Physics", "Files(1)", "Syllabus.pdf"), rows(a));
        row(a, "Physics").findViewById(R.id.iv_options).performClick();
        // Tapping the options icon must not open the bottom sheet for a student.
        assertNotEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(a.findViewById(R.id.bottom_sheet)).getState());
        row(a, "Physics").performClick();
        ActivityStudyBin physics = next(a, ActivityStudyBin.class);
        // The subfolder opens in a new activity that loads on its own, so the check waits for its
        // rows before comparing them.
        until(() -> rows(physics).size() == 4);
        assertEquals(Arrays.asList("Folders(1)", "Optics", "Files(1)", "Laws of motion.docx"), rows(physics));
    }

    @Test
    public void opensAFolderAndEachFileByItsType() {
        ActivityStudyBin a = studyBin("tarun");
        row(a, "Physics").performClick();
        ActivityStudyBin physics = next(a, ActivityStudyBin.class);
        assertEquals("Physics", text(physics, R.id.tv_title));
        // Staff also see Draft test.pdf, which the student's view of Physics leaves out.
        until(() -> rows(physics).size() == 5);
        assertEquals(Arrays.asList("Folders(1)", "Optics", "Files(2)", "Laws of motion.docx", "Draft test.pdf"), rows(physics));

        // Each kind of file opens its own screen. A PDF opens the attachment viewer with the
        // file_link stored for file 1.
        row(a, "Syllabus.pdf").performClick();
        assertEquals(backend.one("study_bin_files", "file_id", "1").get("file_link").getAsString(),
                nextIntent(a, ActivityShowAttachment.class).getStringExtra("attachment_url"));
        // A video file opens the ExoPlayer screen.
        row(a, "Motion lecture.mp4").performClick();
        nextIntent(a, ActivityExoPlayerNew.class);
        // Algebra revision opens the stream screen, with its player address passed as serverUrl.
        row(a, "Algebra revision").performClick();
        assertEquals("http://videoplayer.example/videoplayer/alg3bra01", nextIntent(a, ActivityBBBStream.class).getStringExtra("serverUrl"));
    }

    @Test
    public void searchFiltersBothSectionsAndClosingShowsAllAgain() {
        ActivityStudyBin a = studyBin("tarun");
        click(a, R.id.iv_search);
        type(a, R.id.et_search, "phys");
        // A section with no matches keeps its header and shows it as (0).
        until(() -> rows(a).equals(Arrays.asList("Folders(1)", "Physics", "Files(0)")));
        type(a, R.id.et_search, "lecture");
        until(() -> rows(a).equals(Arrays.asList("Folders(0)", "Files(1)", "Motion lecture.mp4")));
        click(a, R.id.iv_close_search);
        // Closing search must restore the full, unfiltered grid rather than the last filter.
        until(() -> rows(a).equals(STAFF_ROOT));
    }

    @Test
    public void createsAFolderInAnEmptyFolderAndItReplacesTheNoFilesLabel() {
        // Opens Optics directly through the intent extras instead of tapping into it, so the
        // activity starts on an empty folder and shows the no-files label.
        ActivityStudyBin a = studyBin("tarun", new Intent().putExtra("folder_id", "4.0").putExtra("folder_name", "Optics"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_fields).getVisibility());
        fab(a, "Create Folder");
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_your_post)).setText("Lenses");
        d.findViewById(R.id.tv_send_notice).performClick();
        untilToast("Folder Created");
        until(() -> rows(a).equals(Arrays.asList("Folders(1)", "Lenses")));
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_fields).getVisibility());
        // The new folder's parent is the folder_id passed in the intent; the string 4.0 is stored
        // as the number 4.
        assertEquals(4, backend.one("study_bin_folders", "folder_name", "Lenses").get("parent_folder_id").getAsInt());
    }

    @Test
    public void uploadsAPickedVideoCompressedThenThroughS3AndAddsItToTheFolder() throws Exception {
        ActivityStudyBin a = studyBin("tarun");
        // The picker is answered with a file named Waves.mp4. The stored bytes checked below must
        // equal the bytes of that name.
        pick(() -> fab(a, "Upload File"), "Waves.mp4");
        untilToast("File Added");
        assertEquals(1, s3.objects.size());
        Map.Entry<String, byte[]> stored = s3.objects.entrySet().iterator().next();
        // The object key must match this pattern under the bucket path: a fixed prefix, then eight
        // digits, an underscore, six digits and .mp4. The key is used as the assertion message, so
        // a mismatch shows the actual key.
        assertTrue(stored.getKey(), stored.getKey().matches("example-userfiles-bucket/Development/1102\\.0\\d{8}_\\d{6}\\.mp4"));
        assertArrayEquals("Waves.mp4".getBytes(), stored.getValue());
        JsonObject file = backend.one("study_bin_files", "file_name", "Waves.mp4");
        // The backend's file row must link to the store's local address followed by the same key.
        assertEquals("http://127.0.0.1:18089/" + stored.getKey(), file.get("file_link").getAsString());
        assertEquals(".mp4", file.get("file_type").getAsString());
        until(() -> rows(a).contains("Waves.mp4"));
    }

    @Test
    public void storesAYouTubeVideoInTheCurrentFolder() {
        ActivityStudyBin a = studyBin("tarun");
        fab(a, "Youtube Video");
        ActivityUploadVideo up = next(a, ActivityUploadVideo.class);
        type(up, R.id.et_video_id, "Xy12AbCdEfG");
        click(up, R.id.tv_submit);
        untilToast("Video Added");
        JsonObject file = backend.one("study_bin_files", "file_link", "Xy12AbCdEfG");
        // The typed id becomes the file_link, and the file is saved with type youtube in folder 1,
        // the root here.
        assertEquals("youtube 1", file.get("file_type").getAsString() + " " + file.get("folder_id").getAsString());
        // A fresh study bin is opened to check that the saved video is listed and opens the stream
        // screen with a URL ending in its id.
        ActivityStudyBin again = studyBin("tarun");
        row(again, "Xy12AbCdEfG").performClick();
        assertTrue(nextIntent(again, ActivityBBBStream.class).getStringExtra("serverUrl").endsWith("/Xy12AbCdEfG"));
    }

    @Test
    public void sharesAFolderWithTheBatchesMovedOnTap() {
        ActivityStudyBin a = studyBin("tarun");
        option(a, "Physics", R.id.ll_share);
        // Before any change, Physics is shared only with Class 10 Morning; the other batches sit
        // in the unselected list.
        assertEquals(Arrays.asList("Class 10 Evening", "Class 12 Science"), batches(a, R.id.ll_unselected_batches));
        assertEquals(Arrays.asList("Class 10 Morning"), batches(a, R.id.ll_selected_batches));
        // Each tap moves a batch to the other list: Class 12 Science goes in and Class 10 Morning
        // comes out.
        batch(a, R.id.ll_unselected_batches, "Class 12 Science").performClick();
        batch(a, R.id.ll_selected_batches, "Class 10 Morning").performClick();
        assertEquals(Arrays.asList("Class 12 Science"), batches(a, R.id.ll_selected_batches));
        click(a, R.id.tv_done_batches);
        yes();
        untilToast("Batches changed successfully");
        assertEquals(View.GONE, a.findViewById(R.id.cv_select_batches).getVisibility());
        List<String> shared = new ArrayList<>();
        // Physics is folder 2. After saving, its links must name only batch 3, so the link to the
        // removed batch has to be gone.
        for (JsonObject l : backend.where("study_bin_batch_folders", "folder_id", "2")) shared.add(l.get("client_batch_id").getAsString());
        assertEquals(Arrays.asList("3"), shared);
    }

    @Test
    public void renamesAFile() {
        ActivityStudyBin a = studyBin("tarun");
        option(a, "Syllabus.pdf", R.id.ll_rename);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_your_post)).setText("Course plan.pdf");
        d.findViewById(R.id.tv_send_notice).performClick();
        untilToast("Name Changed");
        assertEquals("Course plan.pdf", backend.one("study_bin_files", "file_id", "1").get("file_name").getAsString());
        assertTrue(rows(a).contains("Course plan.pdf"));
    }

    @Test
    public void deletesAFolderAndMakesAFileActiveForTheStudentsItIsSharedWith() {
        ActivityStudyBin a = studyBin("tarun");
        option(a, "Old papers", R.id.ll_delete);
        yes();
        untilToast("Deleted");
        // With Old papers gone, the Folders header drops to one. The backend keeps the folder's
        // row and marks its status deleted.
        assertEquals(Arrays.asList("Folders(1)", "Physics"), rows(a).subList(0, 2));
        assertEquals("deleted", backend.one("study_bin_folders", "folder_id", "3").get("status").getAsString());

        option(a, "Answer key.pdf", R.id.ll_active_inactive);
        // Answer key.pdf is inactive, so the sheet's toggle offers to make it active.
        assertEquals("Make active", text(a, R.id.tv_active_inactive));
        yes();
        untilToast("Status Changed");
        assertEquals(1f, row(a, "Answer key.pdf").getAlpha(), 0);
        // Logs out without going to the login screen, so riya can sign in within the same test and
        // see the file that is now active.
        Utility.logout(a, false);
        assertTrue(rows(studyBin("riya")).contains("Answer key.pdf"));
    }

    @Test
    public void expiredTokenReturnsToLogin() {
        signIn("tarun");
        // Replaces tarun's token on the backend after sign-in, so the token the app holds no
        // longer matches it.
        backend.one("users", "username", "tarun").addProperty("token", "expired");
        ActivityStudyBin a = start(ActivityStudyBin.class, new Intent().putExtra("folder_id", "homepage"));
        nextIntent(a, ActivityLoginByNumber.class);
        // Sending the user back to login also clears the saved token.
        assertNull(prefs("token"));
    }

    /** Signs in and opens the study bin as the home page's card does, and waits for its grid. */
    ActivityStudyBin studyBin(String user) {
        return studyBin(user, new Intent().putExtra("folder_id", "homepage"));
    }

    ActivityStudyBin studyBin(String user, Intent i) {
        signIn(user);
        ActivityStudyBin a = start(ActivityStudyBin.class, i);
        // The progress bar being gone is the sign that the first load has finished.
        until(() -> a.findViewById(R.id.progress_bar_fields).getVisibility() == View.GONE);
        return a;
    }

    /** The texts of the grid's rows in order: section headers and item names. */
    static List<String> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_students_corner);
        // Measures at an exact width of 1000 and an unbounded height, then lays out at the
        // measured height. This makes every row a child view, not only the rows that would fit on
        // a screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View name = rv.getChildAt(i).findViewById(R.id.tv_total_marks);
            // Item rows hold their name in tv_total_marks. Header rows have no such view, so their
            // text is read from tv_title.
            out.add(((TextView) (name != null ? name : rv.getChildAt(i).findViewById(R.id.tv_title))).getText().toString());
        }
        return out;
    }

    static View row(Activity a, String name) {
        RecyclerView rv = a.findViewById(R.id.rv_students_corner);
        // rows reads the children in order, so the index of a name is also the index of its child
        // view. A missing name fails, with the name as the message.
        int i = rows(a).indexOf(name);
        assertTrue(name, i >= 0);
        return rv.getChildAt(i);
    }

    /** Taps the item's options and then this entry of the bottom sheet. */
    static void option(Activity a, String name, int entry) {
        row(a, name).findViewById(R.id.iv_options).performClick();
        click(a, entry);
    }

    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> batches(Activity a, int list) {
        List<String> out = new ArrayList<>();
        ViewGroup g = a.findViewById(list);
        for (int i = 0; i < g.getChildCount(); i++) out.add(((TextView) g.getChildAt(i).findViewById(R.id.tv_batch_name)).getText().toString());
        return out;
    }

    static View batch(Activity a, int list, String name) {
        // A name not in the list gives index -1, and getChildAt then returns null, so the caller's
        // click throws.
        return ((ViewGroup) a.findViewById(list)).getChildAt(batches(a, list).indexOf(name));
    }

    /** Opens the FAB menu (its entries show once its opening has run) and taps the entry with this label. */
    static void fab(Activity a, String label) {
        FloatingActionMenu menu = a.findViewById(R.id.menu);
        // The menu's main button is the only one whose label text is null, so passing null selects
        // it. Idling for a second lets its opening finish before an entry is tapped.
        fabButton(menu, null).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fabButton(menu, label).performClick();
        // Idles again so the work posted by the entry's click runs before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static View fabButton(ViewGroup menu, String label) {
        // Objects.equals lets a null label match the main button. A label that no button has fails
        // with an AssertionError.
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton && Objects.equals(label, ((FloatingActionButton) menu.getChildAt(i)).getLabelText()))
                return menu.getChildAt(i);
        throw new AssertionError("no button " + label);
    }

    @Test
    public void sharingKeepsUnsavedChoicesOutAndReportsFailedSaves() {
        ActivityStudyBin a = studyBin("tarun");
        option(a, "Physics", R.id.ll_share);
        batch(a, R.id.ll_unselected_batches, "Class 12 Science").performClick();
        click(a, R.id.tv_done_batches);
        yes();
        untilToast("Batches changed successfully");
        option(a, "Physics", R.id.ll_share);
        List<String> saved = Arrays.asList("Class 10 Morning", "Class 12 Science");
        // After saving Class 12 Science, reopening the sheet shows the saved pair.
        assertEquals(saved, batches(a, R.id.ll_selected_batches));
        batch(a, R.id.ll_selected_batches, "Class 10 Morning").performClick();
        // Cancel throws away the unsaved removal, so the next opening shows the saved batches
        // again.
        click(a, R.id.tv_cancel_batches);
        option(a, "Physics", R.id.ll_share);
        assertEquals(saved, batches(a, R.id.ll_selected_batches));
        assertEquals(Arrays.asList("Class 10 Evening"), batches(a, R.id.ll_unselected_batches));

        batch(a, R.id.ll_selected_batches, "Class 10 Morning").performClick();
        // Tries both ways a save can fail, a dropped call and a refused one. The toast log is
        // reset each time so untilToast waits for a new message, and the confirm dialog must be
        // closed afterwards in both cases.
        for (String failure : new String[]{"dropped", "refused"}) {
            if (failure.equals("dropped")) drop("addFolderToBatch"); else refuse("addFolderToBatch");
            ShadowToast.reset();
            click(a, R.id.tv_done_batches);
            yes();
            untilToast("API failure");
            assertFalse(failure, ShadowDialog.getLatestDialog().isShowing());
        }
        // A refused root listing when the activity starts must also be reported with the API
        // failure toast.
        refuse("getPrimaryFoldersAndFiles");
        ShadowToast.reset();
        start(ActivityStudyBin.class, new Intent().putExtra("folder_id", "homepage"));
        untilToast("API failure");
    }

    @Test
    public void failedUploadsAreReported() throws Exception {
        ActivityStudyBin a = studyBin("tarun");
        backend.db.getAsJsonObject("aws_credentials").addProperty("key", "revoked"); // the store refuses the upload
        pick(() -> fab(a, "Upload File"), "Notes.pdf");
        untilToast("API failure");
        // The second attempt fails earlier, while fetching the store credentials.
        drop("getAwsCredentials");
        ShadowToast.reset();
        pick(() -> fab(a, "Upload File"), "Notes.pdf");
        untilToast("API failure");
        // Neither failed attempt may leave an object in the store or a file row in the backend.
        assertTrue(s3.objects.isEmpty());
        assertNull(backend.one("study_bin_files", "file_name", "Notes.pdf"));
    }
}
