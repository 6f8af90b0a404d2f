package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAddDetails;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectClassAndSubject;
import com.gardanex.ingenium.atomicstudycenter.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Teacher.ActivityFeePlan;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Users, admission and batches (issue 7), through the admin screens with the backend stand-in. */
public class AdminTest extends AppTest {

    /** Signs in as the admin and loads the UI texts, as the splash screen does. */
    void admin() {
        signIn("asha");
        BaseActivity.saveActivity(new Gson().fromJson(backend.db.getAsJsonObject("texts").get("1.0"), Map.class), RuntimeEnvironment.getApplication());
    }

    /** ActivityAddUser as the home page's "add user" starts it, then the given kind of user. */
    ActivityAddDetails addDetails(int kind) {
        ActivityAddUser addUser = start(ActivityAddUser.class, new Intent().putExtra("fromWhere", "admission").putExtra("fromHomepage", "true"));
        click(addUser, kind);
        return next(addUser, ActivityAddDetails.class);
    }

    static View row(ActivityAddDetails a, int i) {
        return ((LinearLayout) a.findViewById(R.id.ll_main)).getChildAt(i);
    }

    static void fill(View row, String name, String contact, String parent, String parentContact) {
        ((android.widget.TextView) row.findViewById(R.id.et_first_name)).setText(name);
        ((android.widget.TextView) row.findViewById(R.id.et_contact_number)).setText(contact);
        ((android.widget.TextView) row.findViewById(R.id.et_parent_first_name)).setText(parent);
        ((android.widget.TextView) row.findViewById(R.id.et_parent_contact_number)).setText(parentContact);
    }

    static String error(View row, int id) {
        View v = row.findViewById(id);
        return v.getVisibility() == View.VISIBLE ? ((android.widget.TextView) v).getText().toString() : "";
    }

    @Test
    public void addDetailsRowChecks() {
        admin();
        ActivityAddDetails a = addDetails(R.id.tv_add_student);
        View first = row(a, 0);
        click(a, R.id.button_ok);
        assertEquals("Error required", error(first, R.id.tv_error_first_name));
        assertEquals("Error required", error(first, R.id.tv_error_parent_contact_number));
        fill(first, "Ravi", "98765", "Mohan", "9876500000");
        first.findViewById(R.id.tv_done_user).performClick();
        assertEquals("", error(first, R.id.tv_error_first_name));
        assertEquals("Must be 10 digits", error(first, R.id.tv_error_contact_number));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_edit_details).getVisibility());
        fill(first, "Ravi", "9876543210", "Mohan", "9876500000");
        first.findViewById(R.id.tv_done_user).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_view_details).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ll_edit_details).getVisibility());
        first.findViewById(R.id.iv_edit_user).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_edit_details).getVisibility());

        // a new row only once every row is valid; at 20 rows the add card gives way to the notice
        for (int i = 1; i < 20; i++) {
            click(a, R.id.cv_add_user);
            fill(row(a, i), "Student " + i, "90000100" + (10 + i), "Parent " + i, "9100010000");
        }
        assertEquals(20, ((LinearLayout) a.findViewById(R.id.ll_main)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.cv_add_user).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_more_than_20_users).getVisibility());
        row(a, 19).findViewById(R.id.iv_delete_user).performClick();
        row(a, 18).findViewById(R.id.tv_cancel_user).performClick();
        assertEquals(18, ((LinearLayout) a.findViewById(R.id.ll_main)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_add_user).getVisibility());
        click(a, R.id.cv_add_user);
        click(a, R.id.cv_add_user);
        assertEquals("an empty row blocks another", 19, ((LinearLayout) a.findViewById(R.id.ll_main)).getChildCount());
    }

    @Test
    public void addStudentsToBatch() {
        admin();
        ActivityAddDetails a = addDetails(R.id.tv_add_student);
        fill(row(a, 0), "Ravi Kumar", "9876543210", "Mohan Kumar", "9876500000");
        click(a, R.id.button_ok);
        ActivitySelectClassAndSubject scs = next(a, ActivitySelectClassAndSubject.class);
        GridView grid = scs.findViewById(R.id.grid_view_subjects);
        until(() -> grid.getAdapter() != null);
        ((android.widget.SeekBar) scs.findViewById(R.id.class_seek_bar)).setProgress(10);
        assertEquals("Mathematics", grid.getAdapter().getItem(0));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        click(scs, R.id.button_ok);
        ActivityFeePlan plan = next(scs, ActivityFeePlan.class);
        ActivitySelectUserBatch sub = next(plan, ActivitySelectUserBatch.class);
        LinearLayout unselected = sub.findViewById(R.id.ll_unselected_batch);
        until(() -> unselected.getChildCount() == 3);
        click(sub, R.id.button_ok);
        untilToast("Please select at least one batch");
        unselected.getChildAt(0).performClick();
        assertEquals(1, ((LinearLayout) sub.findViewById(R.id.ll_selected_batch)).getChildCount());
        click(sub, R.id.button_ok);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        next(sub, ActivityAdmission.class);
        JsonObject u = backend.one("users", "contact", "9876543210");
        assertEquals("Ravi", u.get("first_name").getAsString());
        assertEquals("1.0", u.get("role_role_id").getAsString());
        assertEquals(20, u.get("class_id").getAsInt());
        assertEquals(1, backend.one("user_batches", "client_user_id", u.get("client_user_id").getAsString()).get("client_batch_id").getAsInt());
    }
}
