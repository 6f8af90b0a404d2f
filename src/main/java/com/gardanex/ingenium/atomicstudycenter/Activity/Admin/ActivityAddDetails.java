/*
 * Collects the name and mobile number of up to twenty new students, teachers or admins on one
 * screen, each in its own inflated row. Students also get parent name and parent mobile number
 * fields. init reads the user type and client id, then addUser adds the first row. The add card
 * and the next button both validate every row through checkForEmptyFields,
 * checkForSingleUserEmptyFields and setColorsAfter before anything proceeds. When all rows pass,
 * the rows are serialized to a JSON list and passed to the class-and-subject screen for students
 * or the batch screen for teachers and admins.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Helper.EditTextCustomClass;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAddDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Set in the constructor so other screens can reach and close this instance, the same way
     * createAdmin closes ActivityAddUser through its own fa field.
     */
    public static Activity fa;
    Button button_ok;
    TextView tv_add_user_heading;
    LinearLayout ll_main, ll_more_than_20_user;
    ImageView iv_back;
    CardView cv_add_user;
    /**
     * Holds every row inflated by addUser, in the order the rows were added to ll_main; validation
     * and submission walk this list, so removing a row must remove it here and from ll_main
     * together.
     */
    ArrayList<View> arrayListAddDetails = new ArrayList<>();
    /**
     * number_of_user counts the rows currently on screen and must move in step with
     * arrayListAddDetails; reaching MAX_USER hides the add card and shows the limit notice.
     */
    int MAX_USER = 20, number_of_user = 0;
    String fromHomepage, user_type, client_client_id;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    ScrollView scroll_view;

    public ActivityAddDetails() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_details);
        init();
    }

    /*
    Initializing all the values
     */
    public void init() {
        // The service is created before any row exists because createAdmin's confirmation needs
        // it.
        apiService = retroClient.getApiService(this);

        SharedPreferences pref = getSharedPreferences("Mydata", Context.MODE_PRIVATE); // 0 - for private mode
        // If no client id was ever stored, the literal key name is returned instead, and that text
        // is what createAdmin would send.
        client_client_id = pref.getString("client_client_id", "client_client_id");

        // The caller must supply user_type; the heading, the parent fields and the next screen all
        // depend on whether it matches student, teacher or admin, compared without case, and any
        // other value leaves the heading as laid out.
        user_type = getIntent().getStringExtra("user_type");
        fromHomepage = getIntent().getStringExtra("fromHomepage");

        TextView title_bar;

        title_bar = findViewById(R.id.tv_title);
        title_bar.setText(getActivityText("add_details"));

        ll_main = findViewById(R.id.ll_main);

        cv_add_user = findViewById(R.id.cv_add_user);
        cv_add_user.setOnClickListener(this);

        scroll_view = findViewById(R.id.scroll_view);

        tv_add_user_heading = findViewById(R.id.tv_add_user_heading);
        ll_more_than_20_user = findViewById(R.id.ll_more_than_20_users);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (user_type.equalsIgnoreCase("student")){
            tv_add_user_heading.setText(getActivityText("add_student"));
        }else if (user_type.equalsIgnoreCase("teacher")){
            tv_add_user_heading.setText(getActivityText("add_teacher"));
        }else if (user_type.equalsIgnoreCase("admin")){
            tv_add_user_heading.setText(getActivityText("add_admin"));
        }

        button_ok = findViewById(R.id.button_ok);
        button_ok.setText(getActivityText("next"));
        button_ok.setOnClickListener(this);

        // The screen always starts with one empty row, so number_of_user is 1 after init.
        addUser();
    }

    /*
    Helper function - Add users
     */
    public void addUser() {
        // The count rises before the row is built, so the check at the end sees 1 for the first
        // row and skips collapsing earlier rows.
        number_of_user++;
        final View add_details_layout;
        // Inflating against ll_main with attachToRoot false gives the row the parent's layout
        // params, while the explicit addView further down controls when it appears.
        add_details_layout = LayoutInflater.from(ActivityAddDetails.this).inflate(R.layout.add_details_layout, ll_main, false);

        final LinearLayout ll_details, ll_view_details, ll_edit_details;

        ll_details = add_details_layout.findViewById(R.id.ll_details);
        ll_view_details = add_details_layout.findViewById(R.id.ll_view_details);
        ll_edit_details = add_details_layout.findViewById(R.id.ll_edit_details);

        TextView tv_et_first_name_hint, tv_et_contact_number_hint, tv_et_parent_first_name_hint, tv_et_parent_contact_number_hint;

        tv_et_first_name_hint = add_details_layout.findViewById(R.id.tv_et_first_name_hint);
        tv_et_contact_number_hint = add_details_layout.findViewById(R.id.tv_et_contact_number_hint);
        tv_et_parent_first_name_hint = add_details_layout.findViewById(R.id.tv_et_parent_first_name_hint);
        tv_et_parent_contact_number_hint = add_details_layout.findViewById(R.id.tv_et_parent_contact_number_hint);

        tv_et_first_name_hint.setText(getActivityText("first_name"));
        tv_et_contact_number_hint.setText(getActivityText("mobile_number"));
        tv_et_parent_first_name_hint.setText(getActivityText("parent_name"));
        tv_et_parent_contact_number_hint.setText(getActivityText("parent_mobile_number"));

        final EditTextCustomClass et_first_name, et_contact_number, et_parent_first_name, et_parent_contact_number;

        et_first_name = add_details_layout.findViewById(R.id.et_first_name);
        et_contact_number = add_details_layout.findViewById(R.id.et_contact_number);
        et_parent_first_name = add_details_layout.findViewById(R.id.et_parent_first_name);
        et_parent_contact_number = add_details_layout.findViewById(R.id.et_parent_contact_number);

        et_first_name.setHint(getActivityText("first_name"));
        et_contact_number.setHint(getActivityText("mobile_number"));
        et_parent_first_name.setHint(getActivityText("parent_name"));
        et_parent_contact_number.setHint(getActivityText("parent_mobile_number"));

        // Each field gets the floating-label behaviour, where its separate hint TextView stands in
        // for the inline hint while the field has focus or holds text.
        setEditTextHintAspects(et_first_name, getActivityText("first_name"), tv_et_first_name_hint);
        setEditTextHintAspects(et_contact_number, getActivityText("mobile_number"), tv_et_contact_number_hint);
        setEditTextHintAspects(et_parent_first_name, getActivityText("parent_name"), tv_et_parent_first_name_hint);
        setEditTextHintAspects(et_parent_contact_number, getActivityText("parent_mobile_number"), tv_et_parent_contact_number_hint);

        final ImageView iv_open_or_close_details, iv_edit_user, iv_delete_user;
        final TextView tv_cancel_user, tv_done_user;

        iv_open_or_close_details = add_details_layout.findViewById(R.id.iv_open_or_close_details);
        iv_edit_user = add_details_layout.findViewById(R.id.iv_edit_user);
        iv_delete_user = add_details_layout.findViewById(R.id.iv_delete_user);
        tv_cancel_user = add_details_layout.findViewById(R.id.tv_cancel_user);
        tv_done_user = add_details_layout.findViewById(R.id.tv_done_user);

        tv_done_user.setText(getActivityText("next"));
        tv_done_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates only this row, starting from false; when every field passes, the row
                // collapses to its summary, and on failure the row stays in edit mode with its
                // errors showing.
                if(!checkForSingleUserEmptyFields(add_details_layout, false)){
                    hideSingleUser(add_details_layout);
                }
            }
        });

        tv_cancel_user.setText(getActivityText("cancel"));
        tv_cancel_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and delete both take the row out of the layout and out of
                // arrayListAddDetails, lower the count, and then recompute whether the add card or
                // the limit notice is shown.
                ll_main.removeView(add_details_layout);
                arrayListAddDetails.remove(add_details_layout);
                number_of_user--;
                if (number_of_user == MAX_USER) {
                    cv_add_user.setVisibility(View.GONE);
                    ll_more_than_20_user.setVisibility(View.VISIBLE);
                } else {
                    cv_add_user.setVisibility(View.VISIBLE);
                    ll_more_than_20_user.setVisibility(View.GONE);
                }
            }
        });

        iv_open_or_close_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only the expanded detail section and swaps the arrow icon to match; the
                // summary and edit sections keep their current visibility.
                if (ll_details.getVisibility() == View.VISIBLE) {
                    iv_open_or_close_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
                    ll_details.setVisibility(View.GONE);
                } else {
                    iv_open_or_close_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
                    ll_details.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the row back to the edit form and hides both read-only sections, so the
                // fields can be changed and validated again with next.
                ll_details.setVisibility(View.GONE);
                ll_view_details.setVisibility(View.GONE);
                ll_edit_details.setVisibility(View.VISIBLE);
            }
        });

        iv_delete_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_main.removeView(add_details_layout);
                arrayListAddDetails.remove(add_details_layout);
                number_of_user--;
                if (number_of_user == MAX_USER) {
                    cv_add_user.setVisibility(View.GONE);
                    ll_more_than_20_user.setVisibility(View.VISIBLE);
                } else {
                    cv_add_user.setVisibility(View.VISIBLE);
                    ll_more_than_20_user.setVisibility(View.GONE);
                }
            }
        });

        LinearLayout ll_parent_first_name, ll_parent_contact_number;

        ll_parent_first_name = add_details_layout.findViewById(R.id.ll_parent_first_name);
        ll_parent_contact_number = add_details_layout.findViewById(R.id.ll_parent_contact_number);

        TextView tv_first_name, tv_contact_number, tv_parent_first_name, tv_parent_contact_number;

        tv_first_name = add_details_layout.findViewById(R.id.tv_first_name);
        tv_contact_number = add_details_layout.findViewById(R.id.tv_contact_number);
        tv_parent_first_name = add_details_layout.findViewById(R.id.tv_parent_first_name);
        tv_parent_contact_number = add_details_layout.findViewById(R.id.tv_parent_contact_number);

        TextView tv_error_first_name, tv_error_contact_number, tv_error_parent_first_name, tv_error_parent_contact_number;

        tv_error_first_name = add_details_layout.findViewById(R.id.tv_error_first_name);
        tv_error_contact_number = add_details_layout.findViewById(R.id.tv_error_contact_number);
        tv_error_parent_first_name = add_details_layout.findViewById(R.id.tv_error_parent_first_name);
        tv_error_parent_contact_number = add_details_layout.findViewById(R.id.tv_error_parent_contact_number);

        TextView tv_title_contact_number, tv_title_parent_first_name, tv_title_parent_contact_number;

        tv_title_contact_number = add_details_layout.findViewById(R.id.tv_title_contact_number);
        tv_title_parent_first_name = add_details_layout.findViewById(R.id.tv_title_parent_first_name);
        tv_title_parent_contact_number = add_details_layout.findViewById(R.id.tv_title_parent_contact_number);

        tv_title_contact_number.setText(getActivityText("mobile_number"));
        tv_title_parent_first_name.setText(getActivityText("parent_name"));
        tv_title_parent_contact_number.setText(getActivityText("parent_mobile_number"));

        // Teachers and admins have no parent data, so every parent field, label, error and title
        // in the row is hidden; validation and submission also skip these fields for non-students.
        if (user_type.equalsIgnoreCase("teacher") || user_type.equalsIgnoreCase("admin")) {

            ll_parent_first_name.setVisibility(View.GONE);
            ll_parent_contact_number.setVisibility(View.GONE);
            tv_error_parent_contact_number.setVisibility(View.GONE);
            tv_error_parent_first_name.setVisibility(View.GONE);
            tv_parent_first_name.setVisibility(View.GONE);
            tv_parent_contact_number.setVisibility(View.GONE);

            tv_title_parent_first_name.setVisibility(View.GONE);
            tv_title_parent_contact_number.setVisibility(View.GONE);

        }
        ll_main.addView(add_details_layout);
        // The row is appended last, which hidePreviousUsers relies on to leave the newest row
        // open.
        arrayListAddDetails.add(add_details_layout);

        if (number_of_user != 1) {
            // With three rows, indexes 0 and 1 collapse to their summaries and index 2, the one
            // just added, stays in edit mode.
            hidePreviousUsers();
        }
    }

    /*
    Helper function - hide single user
     */
    public void hideSingleUser(View row) {
        // Puts a row into its summary state: the edit form and the expanded details are hidden,
        // the summary is shown, and the arrow is reset to the collapsed icon so the next toggle
        // opens the details.
        LinearLayout ll_view_details, ll_details, ll_edit_details;
        ll_view_details = row.findViewById(R.id.ll_view_details);
        ll_details = row.findViewById(R.id.ll_details);
        ll_edit_details = row.findViewById(R.id.ll_edit_details);

        ImageView iv_open_or_close_details;
        iv_open_or_close_details = row.findViewById(R.id.iv_open_or_close_details);

        iv_open_or_close_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));

        ll_edit_details.setVisibility(View.GONE);
        ll_view_details.setVisibility(View.VISIBLE);
        ll_details.setVisibility(View.GONE);
    }

    /*
    Helper function - hide all the previous users
     */
    public void hidePreviousUsers() {
        // Stops one short of the end so the most recently added row is not collapsed; with a
        // single row the loop body never runs.
        for (int i = 0; i < arrayListAddDetails.size() - 1; i++) {
            hideSingleUser(arrayListAddDetails.get(i));
        }
    }

    /*
    Hint aspects
     */
    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        // On focus the label becomes visible and the inline hint is cleared so the text is not
        // shown twice; the label is red while the field is flagged with an error, otherwise the
        // accent colour.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    // On losing focus the label turns red or the grey colour, and it is hidden
                    // only when the field is empty; INVISIBLE keeps its space so the row does not
                    // shift, and the inline hint comes back.
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /*
    Helper function for checking empty fields
     */
    public Boolean checkForEmptyFields() {
        // Each row's result is fed into the next call as the running value, and a row can only
        // turn it to true, so one failing row makes the whole result true.
        Boolean check = false;
        // Every row is validated even after a failure, so every incorrect row gets its error
        // markers and is switched to edit mode in one pass.
        for (int i = 0; i < arrayListAddDetails.size(); i++) {
            View single = arrayListAddDetails.get(i);
            check = checkForSingleUserEmptyFields(single, check);
        }
        return check;
    }

    /*
    Helper function for checking empty fields for a single user
     */
    public boolean checkForSingleUserEmptyFields(View single, Boolean check){

            LinearLayout ll_view_details, ll_details, ll_edit_details;

            ll_view_details = single.findViewById(R.id.ll_view_details);
            ll_details = single.findViewById(R.id.ll_details);
            ll_edit_details = single.findViewById(R.id.ll_edit_details);

            EditTextCustomClass et_first_name, et_contact_number, et_parent_first_name, et_parent_contact_number;

            et_first_name = single.findViewById(R.id.et_first_name);
            et_contact_number = single.findViewById(R.id.et_contact_number);
            et_parent_first_name = single.findViewById(R.id.et_parent_first_name);
            et_parent_contact_number = single.findViewById(R.id.et_parent_contact_number);

            TextView tv_error_first_name, tv_error_contact_number, tv_error_parent_first_name, tv_error_parent_contact_number;

            tv_error_first_name = single.findViewById(R.id.tv_error_first_name);
            tv_error_contact_number = single.findViewById(R.id.tv_error_contact_number);
            tv_error_parent_first_name = single.findViewById(R.id.tv_error_parent_first_name);
            tv_error_parent_contact_number = single.findViewById(R.id.tv_error_parent_contact_number);

            TextView tv_first_name, tv_contact_number, tv_parent_first_name, tv_parent_contact_number;

            tv_first_name = single.findViewById(R.id.tv_first_name);
            tv_contact_number = single.findViewById(R.id.tv_contact_number);
            tv_parent_first_name = single.findViewById(R.id.tv_parent_first_name);
            tv_parent_contact_number = single.findViewById(R.id.tv_parent_contact_number);

            TextView tv_et_first_name_hint, tv_et_contact_number_hint, tv_et_parent_first_name_hint, tv_et_parent_contact_number_hint;

            tv_et_first_name_hint = single.findViewById(R.id.tv_et_first_name_hint);
            tv_et_contact_number_hint = single.findViewById(R.id.tv_et_contact_number_hint);
            tv_et_parent_first_name_hint = single.findViewById(R.id.tv_et_parent_first_name_hint);
            tv_et_parent_contact_number_hint = single.findViewById(R.id.tv_et_parent_contact_number_hint);

            // Copies the typed values into the summary text views before validating, so the
            // collapsed summary always shows the latest input whether or not validation passes.
            tv_first_name.setText(et_first_name.getText().toString());
            tv_contact_number.setText(et_contact_number.getText().toString());
            tv_parent_first_name.setText(et_parent_first_name.getText().toString());
            tv_parent_contact_number.setText(et_parent_contact_number.getText().toString());

            Boolean check_first_name = false, check_contact_number = false, check_parent_first_name = false, check_parent_contact_number = false;

            // The last argument selects the rule: false checks only for emptiness, as for the
            // names, while true also demands at least ten characters, as for the phone numbers.
            check_first_name = setColorsAfter(et_first_name, tv_et_first_name_hint, tv_error_first_name, check_first_name);

            check_contact_number = setColorsAfter(et_contact_number, tv_et_contact_number_hint, tv_error_contact_number, true);

            // Parent fields are checked only for students, so for teachers and admins both parent
            // flags stay false and cannot fail the row.
            if (user_type.equalsIgnoreCase("student")) {

                check_parent_first_name = setColorsAfter(et_parent_first_name, tv_et_parent_first_name_hint, tv_error_parent_first_name, check_parent_first_name);

                check_parent_contact_number = setColorsAfter(et_parent_contact_number, tv_et_parent_contact_number_hint, tv_error_parent_contact_number, true);

            }

            et_first_name.refreshDrawableState();
            et_contact_number.refreshDrawableState();
            et_parent_first_name.refreshDrawableState();
            et_parent_contact_number.refreshDrawableState();

            // Any failing field forces the row back into edit mode so the red labels and error
            // texts are visible.
            if (check_first_name || check_contact_number || check_parent_first_name || check_parent_contact_number) {
                ll_edit_details.setVisibility(View.VISIBLE);
                ll_view_details.setVisibility(View.GONE);
                ll_details.setVisibility(View.GONE);
            }

            // Returns true when this row failed; otherwise the incoming value is passed through
            // unchanged, which lets checkForEmptyFields carry an earlier row's failure forward.
            if (check_first_name || check_contact_number || check_parent_first_name || check_parent_contact_number) {
                check = true;
            }
            return check;
    }

    /*
     Helper function for validating a single field (empty, or shorter than 10 digits when check is set)
    */
    public boolean setColorsAfter(EditTextCustomClass et_editText, TextView tv_et_hint, TextView tv_error, Boolean check) {
        // The error text is reset to the required message first, so a length message left from an
        // earlier check is replaced whenever the field is now empty.
        tv_error.setText(getActivityText("error_required"));
        // An empty field fails with the required message no matter which rule was asked for.
        if (TextUtils.isEmpty(et_editText.getText())) {
            et_editText.setHaveError(true);
            tv_et_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            check = true;
        } else {
            // Here check means the ten-character rule applies. For example, "12345" has length 5,
            // which is below 10, so the field is flagged and shows the ten-digit message;
            // "1234567890" passes. Only length is tested, not whether the characters are digits.
            if (check) {
                if (et_editText.getText().toString().length() < 10){
                    et_editText.setHaveError(true);
                    tv_et_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error.setText(getActivityText("must_be_10_digit"));
                    tv_error.setVisibility(View.VISIBLE);
                    check = true;
                } else {
                    et_editText.setHaveError(false);
                    // After a pass the label colour follows focus, accent while focused and grey
                    // otherwise, matching what the focus listener would set.
                    if (et_editText.hasFocus()) {
                        tv_et_hint.setTextColor(getAccentColor());
                    } else {
                        tv_et_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    tv_error.setVisibility(View.INVISIBLE);
                    check = false;
                }
            } else {
                et_editText.setHaveError(false);
                if (et_editText.hasFocus()) {
                    tv_et_hint.setTextColor(getAccentColor());
                } else {
                    tv_et_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                tv_error.setVisibility(View.INVISIBLE);
                check = false;
            }
        }
        // The returned value is true only when this field failed; the incoming value serves just
        // as the rule selector and is overwritten on every path.
        return check;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the screen, and onBackPressed then runs for every item, home
        // included; true marks the event as handled.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_add_user:
                // At the limit no validation is run and only the toast is shown.
                if (number_of_user == MAX_USER) {
                    Toast.makeText(this, "Maximum of 20 users can be added at a time.", Toast.LENGTH_LONG).show();
                } else {
                    Boolean check = false;
                    // A new row is added only when every existing row passes, so at most one row
                    // with errors is ever open.
                    check = checkForEmptyFields();
                    if (!check) {
                        addUser();
                        // Runs after addUser has raised the count, so the twentieth row hides the
                        // add card and shows the limit notice at once.
                        if (number_of_user == MAX_USER) {
                            cv_add_user.setVisibility(View.GONE);
                            ll_more_than_20_user.setVisibility(View.VISIBLE);
                        } else {
                            cv_add_user.setVisibility(View.VISIBLE);
                            ll_more_than_20_user.setVisibility(View.GONE);
                        }

                        // Posting to the scroll view delays the scroll until after the next layout
                        // pass, when the new row has a height; scrolling at once would stop short
                        // of it.
                        scroll_view.post(new Runnable() {
                            @Override
                            public void run() {
                                scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                }
                break;
            case R.id.button_ok:
                Boolean check = false;
                // Submission needs every row valid; otherwise the failing rows are shown in edit
                // mode and nothing is sent.
                check = checkForEmptyFields();
                if (!check) {
                    // Builds one map per row in list order, with name and contact keys for
                    // everyone and parent_name and parent_contact added only for students.
                    List<Map<String, String>> userDetailsList = new ArrayList<>();

                    for (int i = 0; i < arrayListAddDetails.size(); i++) {
                        View single = arrayListAddDetails.get(i);
                        EditTextCustomClass et_first_name, et_contact_number, et_parent_first_name, et_parent_contact_number;

                        et_first_name = single.findViewById(R.id.et_first_name);
                        et_contact_number = single.findViewById(R.id.et_contact_number);
                        et_parent_first_name = single.findViewById(R.id.et_parent_first_name);
                        et_parent_contact_number = single.findViewById(R.id.et_parent_contact_number);

                        Map<String, String> userDetails = new HashMap<>();
                        userDetails.put("name", et_first_name.getText().toString());
                        userDetails.put("contact", et_contact_number.getText().toString());

                        if (user_type.equalsIgnoreCase("student")) {
                            userDetails.put("parent_name", et_parent_first_name.getText().toString());
                            userDetails.put("parent_contact", et_parent_contact_number.getText().toString());
                        }
                        userDetailsList.add(userDetails);
                    }

                    Gson gson = new Gson();
                    // Gson turns the list into a JSON array of objects, which the next screen
                    // receives as the user_details_json extra.
                    String userDetailsJson = gson.toJson(userDetailsList);

                    // The user type picks the next screen, and fromHomepage is forwarded
                    // unchanged; a type other than student, teacher or admin starts no screen.
                    if (user_type.equalsIgnoreCase("student")) {

                        Intent intent = new Intent(ActivityAddDetails.this, ActivitySelectClassAndSubject.class);
                        intent.putExtra("user_type", user_type);
                        intent.putExtra("user_details_json", userDetailsJson);
                        intent.putExtra("fromWhere", "ActivityAddDetails");
                        intent.putExtra("fromHomepage", fromHomepage);
                        startActivity(intent);

                    } else if (user_type.equalsIgnoreCase("teacher") || user_type.equalsIgnoreCase("admin")) {

                        Intent intent = new Intent(ActivityAddDetails.this, ActivitySelectUserBatch.class);
                        intent.putExtra("user_type", user_type);
                        intent.putExtra("user_details_json", userDetailsJson);
                        intent.putExtra("fromWhere", "ActivityAddDetails");
                        intent.putExtra("fromHomepage", fromHomepage);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before sending the given name and number to the addAdmin endpoint with
     * this client's stored id.
     */
    public void createAdmin(final String UserFirstName, final String UserMobileNumber) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityAddDetails.this);
        // The dialog body is built in code as a vertical layout holding one padded message, since
        // the dialog uses a custom view rather than a plain message.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView message = new TextView(this);
        message.setText("You are about to make " + UserFirstName + " as admin for your institue. Are you sure?");
        message.setTextSize(18);
        message.setPadding(70, 50, 70, 0);
        message.setLayoutParams(lp);
        layout.addView(message);
        alertDialog.setView(layout);
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; no request is sent.
                dialog.cancel();
            }
        });
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The list is sent in its toString form, so a single entry is sent as the
                        // text "[4]".
                        final ArrayList<String> categories_id = new ArrayList<>();
                        categories_id.add("4");
                        apiService.addAdmin(client_client_id, UserFirstName, UserMobileNumber, categories_id.toString()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                            @Override
                            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                // Counts as success only when a body was parsed and its success
                                // value prints exactly as "1.0"; an error status or a different
                                // value shows the generic toast instead.
                                if (response.body() != null && String.valueOf(response.body().getSuccess()).equals("1.0")) {
                                    Toast.makeText(ActivityAddDetails.this.getApplicationContext(), UserFirstName + " became admin", Toast.LENGTH_SHORT).show();
                                    // On success both this screen and the ActivityAddUser instance
                                    // held in its static fa field are closed.
                                    ActivityAddDetails.this.finish();
                                    ActivityAddUser.fa.finish();
                                } else {
                                    Toast.makeText(ActivityAddDetails.this.getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                            }
                        });

                    }
                });

        alertDialog.show();
    }
}
