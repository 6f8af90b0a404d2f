/*
 * Collects a batch's name, optional description and session end date, and on OK checks them and
 * hands them as extras to ActivitySelectClassAndSubject. The date reaches the form only through
 * the date picker bound to the text view, and it is turned into epoch seconds before it leaves. A
 * blank name or an unparseable date keeps the user on this screen.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;

import java.text.ParseException;

/**
 * First step of creating a batch: its name, description and session end date. Class and subjects
 * are picked next in ActivitySelectClassAndSubject, which creates the batch and then finishes this
 * screen through fa. fromHomepage is passed on unchanged, because that screen reads it.
 */
public class ActivityAddBatch extends BaseActivity implements View.OnClickListener {

    /**
     * Overwritten by every onCreate, so it refers to the most recently created instance, which is
     * not necessarily the one on screen.
     */
    public static Activity fa;
    EditText et_batch_name, et_batch_description;
    AppCompatTextView tv_session_end_date;
    /**
     * Read once from the launching intent. When the extra is absent it is null, and null is
     * forwarded as is.
     */
    String fromHomepage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fa = this;
        setContentView(R.layout.activity_new_batch);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add batch");

        fromHomepage = getIntent().getStringExtra("fromHomepage");

        et_batch_name = findViewById(R.id.et_batch_name);
        et_batch_description = findViewById(R.id.et_batch_description);
        tv_session_end_date = findViewById(R.id.tv_session_end_date);
        tv_session_end_date.setOnClickListener(this);
        Button button_ok = findViewById(R.id.button_ok);
        button_ok.setText(getActivityText("next"));
        button_ok.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_session_end_date:
                // Writes the picked date into the view as yyyy-MM-dd.
                Utility.datePicker(this, tv_session_end_date);
                break;
            case R.id.button_ok:
                // Trimming makes a name of only spaces count as empty, so it is rejected below.
                String batch_name = et_batch_name.getText().toString().trim();
                if (TextUtils.isEmpty(batch_name)) {
                    et_batch_name.setError(getActivityText("error_required"));
                    // Returning here leaves the error on the field and starts nothing.
                    return;
                }
                String session_end_date;
                try {
                    // Sent as epoch seconds, the form in which batches report session_end_date.
                    session_end_date = Utility.epochSeconds(tv_session_end_date.getText().toString());
                } catch (ParseException e) {
                    // Any text that epochSeconds cannot parse ends here, so the next screen never
                    // gets an unparsed date.
                    Toast.makeText(this, "Please select the session end date", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, ActivitySelectClassAndSubject.class);
                intent.putExtra("fromWhere", "ActivityAddBatch");
                intent.putExtra("batch_name", batch_name);
                // The description is optional: an empty string is forwarded rather than rejected.
                intent.putExtra("batch_description", et_batch_description.getText().toString().trim());
                intent.putExtra("batch_session_end_date", session_end_date);
                intent.putExtra("fromHomepage", fromHomepage);
                // This screen is not finished here, so going back from the next step returns to
                // the filled form.
                startActivity(intent);
                break;
        }
    }
}
