package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.codekidlabs.storagechooser.StorageChooser;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityStudyBin;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyBinTest extends AppTest {

    @Test
    public void uploadsAPickedFileToS3ThenAddsItToTheFolder() throws Exception {
        signIn("tarun");
        ActivityStudyBin a = studyBin();
        File picked = new File(a.getFilesDir(), "Notes.pdf");
        Files.write(picked.toPath(), "lecture notes".getBytes());
        StorageChooser.pickedPath = picked.getPath();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        fab(a, "Upload File");
        untilToast("File Added");
        assertEquals(1, s3.objects.size());
        Map.Entry<String, byte[]> stored = s3.objects.entrySet().iterator().next();
        assertTrue(stored.getKey(), stored.getKey().matches("example-userfiles-bucket/Development/1102\\.0\\d{8}_\\d{6}\\.pdf"));
        assertArrayEquals("lecture notes".getBytes(), stored.getValue());
        assertEquals("https://s3.amazonaws.com/" + stored.getKey(),
                backend.one("study_bin_files", "file_name", "Notes.pdf").get("file_link").getAsString());
        until(() -> rows(a).contains("Notes.pdf"));
    }

    /** Opens the study bin as the home page's card does, and waits for its grid. */
    static ActivityStudyBin studyBin() {
        ActivityStudyBin a = start(ActivityStudyBin.class, new Intent().putExtra("folder_id", "homepage"));
        until(() -> a.findViewById(R.id.progress_bar_fields).getVisibility() == View.GONE);
        return a;
    }

    /** The texts of the grid's rows in order: headers and item names. */
    static List<String> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_students_corner);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView t = row.findViewById(R.id.tv_total_marks) != null ? row.findViewById(R.id.tv_total_marks) : row.findViewById(R.id.tv_title);
            out.add(t.getText().toString());
        }
        return out;
    }

    /** Opens the FAB menu and taps the entry with this label. */
    static void fab(Activity a, String label) {
        FloatingActionMenu menu = a.findViewById(R.id.menu);
        find(menu, null).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(menu, label).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static View find(ViewGroup g, String label) {
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i) instanceof FloatingActionButton && java.util.Objects.equals(label, ((FloatingActionButton) g.getChildAt(i)).getLabelText()))
                return g.getChildAt(i);
        throw new AssertionError("no button " + label);
    }
}
