package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityCreateCourse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityCreateWithInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Courses: the staff's course list and builder, section content, the student's list, sales page and purchased course. */
public class CourseTest extends AppTest {

    /** Signs in after the launcher's step that stores the server address (ActivityHello writes root_url). */
    void login(String username) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", 0).edit()
                .putString("root_url", RuntimeEnvironment.getApplication().getString(R.string.root_url)).commit();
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
}
