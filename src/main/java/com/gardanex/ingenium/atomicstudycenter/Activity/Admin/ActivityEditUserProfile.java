/*
 * Edits a user's profile, either the user's own or, from an admin screen, another user's, starting
 * from a map of profile fields passed in the launching intent under "user_map" together with a
 * "fromWhere" marker. init fills and wires the form, and the update button validates fields before
 * updateProfile runs two chained server calls, copying the saved values into the "Mydata"
 * preferences when the edited user is the signed-in one. A picked or captured photo goes through
 * onActivityResult, which compresses it and fetches storage credentials into KEY and SECRET. Only
 * then does it call uploadToS3, which stores the file under a server-issued time stamp and
 * registers the resulting URL with the server.
 */
package com.gardanex.ingenium.atomicstudycenter.Activity.Admin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.ApiService;
import com.gardanex.ingenium.atomicstudycenter.Activity.Backend.RetroClient;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.atomicstudycenter.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.atomicstudycenter.Helper.BirthdateDialog;
import com.gardanex.ingenium.atomicstudycenter.Helper.EditTextCustomClass;
import com.gardanex.ingenium.atomicstudycenter.Helper.TextViewCustomClass;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for every tappable view registered in init. onClick picks the
 * action by view id.
 */
public class ActivityEditUserProfile extends BaseActivity implements View.OnClickListener{
    /**
     * Drives bottom_sheet, which holds the camera and gallery choices. A tap on the profile image
     * or the camera icon toggles it, and dispatchTouchEvent collapses it on a touch outside.
     */
    private BottomSheetBehavior sheetBehavior;
    private LinearLayout bottom_sheet,ll_from_camera,ll_from_gallery;
    CircleImageView profile_image;
    ImageView iv_camera;
    ApiService apiService;
    /**
     * Storage credentials copied from the getAwsCredentials response. They stay null until that
     * call succeeds, and uploadToS3 builds its client from them, so they must be set before it
     * runs.
     */
    String KEY,SECRET;
    LinearLayout ll_mobile_number,ll_parent_mobile_number,ll_parent_name;

    private static int GALLERY_PICK=1;

    EditTextCustomClass et_first_name,et_last_name,et_address,et_parent_name,et_parent_mobile_number,
                        et_mobile_number,et_email;
    TextViewCustomClass tv_date_of_birth,tv_gender;

    TextView tv_et_first_name_hint,tv_et_last_name_hint,tv_et_address_hint,tv_et_parent_name_hint,tv_et_parent_mobile_number_hint,
            tv_et_mobile_number_hint,tv_et_email_hint,tv_date_of_birth_hint,tv_gender_hint;


    TextView tv_error_first_name,tv_error_last_name,tv_error_parent_mobile_number,
            tv_error_mobile_number,tv_error_parent_name,tv_error_email,tv_error_address,tv_error_date_of_birth,
            tv_error_gender;

    Button button_update_profile;

    /**
     * Values copied from the intent map. Numeric ids are read as Double, so their string form
     * carries a decimal: an id of 42 becomes "42.0". These strings go to the server and into
     * preference comparisons exactly as formed.
     */
    String client_client_id,client_user_id,user_id,user_user_id,first_name,last_name,username,birthday,email,address,
            parent_name,parent_contact,role_id,pin,white_list_id,gender,contact;

    /**
     * "user", compared case-insensitively, means the signed-in user is editing their own profile.
     * Any other value takes the admin branches throughout this class.
     */
    String fromWhere;

    /**
     * One dialog is shared by the profile update and the photo upload. It is not cancelable, so it
     * stays up until a callback dismisses it.
     */
    ProgressDialog progressDialog;

    /**
     * Root layout whose foreground drawable serves as a dimming overlay while the gender popup is
     * open. This needs API 23 or later.
     */
    RelativeLayout rl_profile_update;

    RetroClient retroClient = new RetroClient();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before any child view sees the touch. Only a press, not a move or release, is
        // checked, and only while the sheet is fully expanded.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                // Both the raw touch coordinates and the global visible rect are screen-relative,
                // so they can be compared directly.
                bottom_sheet.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        // The event is always passed on, so a tap outside the sheet both collapses it and still
        // reaches the view under the finger.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout. apiService is created first because click handlers use it. role_id comes from the
     * map before setParentViews reads it at the end.
     */
    public void init(){
        apiService = retroClient.getApiService(this);
        ((TextView)findViewById(R.id.tv_edit_profile)).setText(getActivityText("edit_profile"));
        bottom_sheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        rl_profile_update = findViewById(R.id.rl_profile_update);
        rl_profile_update.setOnClickListener(this);
        ll_from_camera = bottom_sheet.findViewById(R.id.ll_from_camera);
        ll_from_gallery = bottom_sheet.findViewById(R.id.ll_from_gallery);
        TextView tv_from_camera = bottom_sheet.findViewById(R.id.tv_from_camera);
        TextView tv_from_gallery = bottom_sheet.findViewById(R.id.tv_from_gallery);
        tv_from_camera.setText(getActivityText("from_camera"));
        tv_from_gallery.setText(getActivityText("from_gallery"));
        ll_from_camera.setOnClickListener(this);
        ll_from_gallery.setOnClickListener(this);

        // The map arrives as a Serializable extra with numbers as Double and text as String. A
        // missing text key gives null. A missing numeric key gives the string "null", since
        // String.valueOf receives a null Double.
        Map map = (Map<String, Object>)getIntent().getSerializableExtra("user_map");
        fromWhere = getIntent().getStringExtra("fromWhere");

        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        // When the key is absent, the default returned is the literal key name itself, not an
        // empty value.
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        client_user_id = String.valueOf(((Double) map.get("client_user_id")));
        user_id = String.valueOf(((Double)map.get("user_id")));
        user_user_id = String.valueOf(((Double)map.get("user_user_id")));
        first_name = (String)map.get("first_name");
        last_name = (String)map.get("last_name");
        username = (String)map.get("username");
        String profile_image_string = (String)map.get("profile_image");
        birthday= (String)map.get("birthday");
        gender = (String)map.get("gender");
        contact = (String)map.get("contact");
        email = (String)map.get("email");
        address = (String)map.get("address");
        parent_contact = (String)map.get("parent_contact");
        parent_name = (String)map.get("parent_name");
        role_id = (String)map.get("role_id");
        pin = String.valueOf(((Double)map.get("pin")));
        white_list_id = String.valueOf(((Double)map.get("white_list_id")));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The overlay starts fully transparent (alpha 0). showPopup raises it to 100 of 255
            // while the gender choice is shown.
            rl_profile_update.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.dimming_file,null));
            rl_profile_update.getForeground().setAlpha( 0);
        }

        et_first_name = findViewById(R.id.et_first_name);
        et_last_name = findViewById(R.id.et_last_name);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_parent_name = findViewById(R.id.et_parent_name);
        et_parent_mobile_number = findViewById(R.id.et_parent_mobile_number);
        et_email = findViewById(R.id.et_email);
        et_address = findViewById(R.id.et_address);
        tv_date_of_birth = findViewById(R.id.tv_date_of_birth);
        tv_date_of_birth.setOnClickListener(this);
        tv_gender = findViewById(R.id.tv_gender);
        tv_gender.setOnClickListener(this);

        et_first_name.setHint(getActivityText("first_name"));
        et_last_name.setHint(getActivityText("last_name"));
        et_mobile_number.setHint(getActivityText("mobile_number"));
        et_parent_name.setHint(getActivityText("parent_name"));
        et_parent_mobile_number.setHint(getActivityText("parent_mobile_number"));
        tv_gender.setHint(getActivityText("gender"));
        et_email.setHint(getActivityText("email"));
        et_address.setHint(getActivityText("address"));
        tv_date_of_birth.setHint(getActivityText("date_of_birth"));

        tv_et_first_name_hint = findViewById(R.id.tv_et_first_name_hint);
        tv_et_last_name_hint = findViewById(R.id.tv_et_last_name_hint);
        tv_et_mobile_number_hint = findViewById(R.id.tv_et_mobile_number_hint);
        tv_et_parent_name_hint = findViewById(R.id.tv_et_parent_name_hint);
        tv_et_parent_mobile_number_hint = findViewById(R.id.tv_et_parent_mobile_number_hint);
        tv_gender_hint = findViewById(R.id.tv_gender_hint);
        tv_et_email_hint = findViewById(R.id.tv_et_email_hint);
        tv_et_address_hint = findViewById(R.id.tv_et_address_hint);
        tv_date_of_birth_hint = findViewById(R.id.tv_date_of_birth_hint);

        tv_et_first_name_hint.setText(getActivityText("first_name"));
        tv_et_last_name_hint.setText(getActivityText("last_name"));
        tv_et_mobile_number_hint.setText(getActivityText("mobile_number"));
        tv_et_parent_name_hint.setText(getActivityText("parent_name"));
        tv_et_parent_mobile_number_hint.setText(getActivityText("parent_mobile_number"));
        tv_gender_hint.setText(getActivityText("gender"));
        tv_et_email_hint.setText(getActivityText("email"));
        tv_et_address_hint.setText(getActivityText("address"));
        tv_date_of_birth_hint.setText(getActivityText("date_of_birth"));

        // Each value is written only when it is non-empty. An empty or null value leaves the field
        // blank and its floating label's visibility unchanged.
        setTextToEditText(first_name,et_first_name,tv_et_first_name_hint);
        setTextToEditText(last_name,et_last_name,tv_et_last_name_hint);
        setTextToEditText(contact,et_mobile_number,tv_et_mobile_number_hint);
        setTextToEditText(parent_name,et_parent_name,tv_et_parent_name_hint);
        setTextToEditText(parent_contact,et_parent_mobile_number,tv_et_parent_mobile_number_hint);
        setTextToEditText(email,et_email,tv_et_email_hint);
        setTextToEditText(address,et_address,tv_et_address_hint);
        // birthday holds whole seconds since the epoch, as text. getDate turns it into dd-MM-yyyy.
        // Text that is not a plain integer makes Long.parseLong throw here.
        if (!TextUtils.isEmpty(birthday)) {
            setTextToTextView(getDate(Long.parseLong(birthday)), tv_date_of_birth, tv_date_of_birth_hint);
        }else{
            setTextToTextView("", tv_date_of_birth, tv_date_of_birth_hint);
        }
        setTextToTextView(gender,tv_gender,tv_gender_hint);



        tv_error_first_name = findViewById(R.id.tv_error_first_name);
        tv_error_last_name = findViewById(R.id.tv_error_last_name);
        tv_error_mobile_number = findViewById(R.id.tv_error_mobile_number);
        tv_error_parent_name = findViewById(R.id.tv_error_parent_name);
        tv_error_parent_mobile_number = findViewById(R.id.tv_error_parent_mobile_number);
        tv_error_gender = findViewById(R.id.tv_error_gender);
        tv_error_email = findViewById(R.id.tv_error_email);
        tv_error_address = findViewById(R.id.tv_error_address);
        tv_error_date_of_birth = findViewById(R.id.tv_error_date_of_birth);

        // number fields are hidden when editing one's own profile; the camera icon only shows there
        ll_mobile_number = findViewById(R.id.ll_contact_number);
        ll_parent_name = findViewById(R.id.ll_parent_name);
        ll_parent_mobile_number = findViewById(R.id.ll_parent_mobile_number);
        iv_camera = findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);

        // "USER" or "User" count the same because of equalsIgnoreCase.
        if (fromWhere.equalsIgnoreCase("user")){
            ll_mobile_number.setVisibility(View.GONE);
            ll_parent_mobile_number.setVisibility(View.GONE);
        }else{
            iv_camera.setVisibility(View.GONE);
        }

        // Only the editable fields get the focus-driven floating label. The date of birth and
        // gender rows are text views filled through the dialog and popup, so their labels are set
        // by setTextToTextView.
        setEditTextHintAspects(et_first_name,getActivityText("first_name"),tv_et_first_name_hint);
        setEditTextHintAspects(et_last_name,getActivityText("last_name"),tv_et_last_name_hint);
        setEditTextHintAspects(et_mobile_number,getActivityText("mobile_number"),tv_et_mobile_number_hint);
        setEditTextHintAspects(et_parent_name,getActivityText("parent_name"),tv_et_parent_name_hint);
        setEditTextHintAspects(et_parent_mobile_number,getActivityText("parent_mobile_number"),tv_et_parent_mobile_number_hint);

        setEditTextHintAspects(et_email,getActivityText("email"),tv_et_email_hint);
        setEditTextHintAspects(et_address,getActivityText("address"),tv_et_address_hint);

        button_update_profile = findViewById(R.id.button_update_profile);
        button_update_profile.setText(getActivityText("update"));
        button_update_profile.setOnClickListener(this);

        profile_image = findViewById(R.id.profile_image);

        // The picture itself is tappable only in own-profile mode, which matches iv_camera being
        // visible only there.
        if (fromWhere.equalsIgnoreCase("user")){
            profile_image.setOnClickListener(this);
        }
        //setting up progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Picasso shows the profile_male drawable while the image loads and again if loading
        // fails.
        PicassoProvider.get().load(profile_image_string).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(profile_image);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityEditUserProfile.this.onBackPressed();
            }
        });

        // Runs last because it needs role_id and the parent layouts looked up above. It can only
        // make those rows visible, never hide them.
        setParentViews();
    }

    public void setTextToEditText(String text, EditTextCustomClass editText, TextView tv){
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    public void setTextToTextView(String text, TextViewCustomClass editText, TextView tv){
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the comma-separated role list and reveals both parent rows if any entry is exactly
     * "1". For example, "3,1" reveals them, while "11" or "3, 1" (with its leading space) do not,
     * since entries are not trimmed.
     */
    public void setParentViews(){
        String[] role_array_string = role_id.split(",");
        for (String role_string: role_array_string) {
            if (role_string.equals("1")) {
                ll_parent_name.setVisibility(View.VISIBLE);
                ll_parent_mobile_number.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setEditTextHintAspects(EditTextCustomClass editText, String hint,TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // An error set by checkErrorEditText takes precedence over the focus colour,
                    // so a failed field keeps a red label whether focused or not.
                    if(editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if(editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // A field that still holds text keeps its label visible after losing focus, so
                    // the label and the entered value stay paired.
                    if (TextUtils.isEmpty(editText.getText()))
                        textViewHint.setVisibility(View.INVISIBLE);
                    editText.setHint(hint);
                }
            }
        });


    }

    /**
     * Returns true when the field is in error. The required check uses the caller's string, which
     * onClick trims. The length rule instead counts the field's own untrimmed text and only sets a
     * minimum: "98765" fails with must_be_10_digit, while "9876543210" or anything longer passes.
     */
    public boolean checkErrorEditText(String string, EditTextCustomClass editText, TextView tv, final TextView tv_show_error,Boolean check_length){
        // The message is reset to "required" on every call, so a previous length message never
        // lingers once the field fails for emptiness instead.
        tv_show_error.setText(getActivityText("error_required"));
        if (TextUtils.isEmpty(string)) {
            editText.setHaveError(true);
            tv.setTextColor(getResources().getColor(R.color.red));
            tv_show_error.setVisibility(View.VISIBLE);
            // Refreshing the drawable state lets the custom field redraw itself for the new error
            // flag.
            editText.refreshDrawableState();
            return true;
        }

        if (check_length){
            if(editText.getText().toString().length()<10){
                editText.setHaveError(true);
                tv.setTextColor(getResources().getColor(R.color.red));
                tv_show_error.setText(getActivityText("must_be_10_digit"));
                tv_show_error.setVisibility(View.VISIBLE);
                editText.refreshDrawableState();
                return true;
            }else {
                editText.setHaveError(false);
                // Clearing an error restores the same label colours setEditTextHintAspects uses:
                // the accent colour when focused, grey otherwise.
                if (editText.hasFocus()) {
                    tv.setTextColor(getAccentColor());
                } else {
                    tv.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                tv_show_error.setVisibility(View.GONE);
                editText.refreshDrawableState();
                return false;
            }
        }else {
            editText.setHaveError(false);
            if (editText.hasFocus()) {
                tv.setTextColor(getAccentColor());
            } else {
                tv.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_show_error.setVisibility(View.GONE);
            editText.refreshDrawableState();
            return false;
        }
    }

    /**
     * Same required-field rule as checkErrorEditText, for the text-view rows, with no length
     * check. Returns true when the value is empty.
     */
    public boolean checkErrorTextView(String string, TextViewCustomClass editText, TextView tv, final TextView tv_show_error){
        tv_show_error.setText(getActivityText("error_required"));
        if (TextUtils.isEmpty(string)) {
            editText.setHaveError(true);
            tv.setTextColor(getResources().getColor(R.color.red));
            tv_show_error.setVisibility(View.VISIBLE);
            editText.refreshDrawableState();
            return true;
        }

        editText.setHaveError(false);
        if (editText.hasFocus()) {
            tv.setTextColor(getAccentColor());
        } else {
            tv.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }
        tv_show_error.setVisibility(View.GONE);
        editText.refreshDrawableState();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);

        // init runs before the keyboard check, so any focus it gives a field during setup is
        // already in place.
        init();
        View view = this.getCurrentFocus();
        // If a view took focus during setup, the soft keyboard is hidden so the screen opens
        // showing the form rather than the keyboard.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // The stored value is in seconds, so it is multiplied by 1000 for Calendar. For example,
        // 86400 seconds becomes 86,400,000 ms, one day after the epoch. The result uses the
        // device's default time zone.
        cal.setTimeInMillis(time * 1000);
        return DateFormat.format("dd-MM-yyyy", cal).toString();
    }

    /**
     * Inverse of getDate: a dd-MM-yyyy string is read as midnight in the default time zone and
     * returned as whole seconds. Integer division by 1000 drops the milliseconds, so
     * round-tripping through getDate gives back the same day.
     */
    public String getBirthdateTimestamp(String birthdate){
        // Appending " 00:00" makes the date-only text match the two-part pattern below.
        String date_string = birthdate+" 00:00";
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy hh:mm");
        Date d = null;
        try {
            d = f.parse(date_string);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Timestamp date = new Timestamp(d.getTime());
        return String.valueOf((date.getTime())/1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_update_profile:
                String first_name = et_first_name.getText().toString().trim();
                String last_name = et_last_name.getText().toString().trim();
                String contact_number = et_mobile_number.getText().toString().trim();
                String parent_name = et_parent_name.getText().toString().trim();
                String parent_mobile_number = et_parent_mobile_number.getText().toString().trim();
                String gender = tv_gender.getText().toString().trim();
                String email_id = et_email.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                // The date is read back in the dd-MM-yyyy form that getDate and the date dialog
                // put on screen.
                final String date_of_birth = tv_date_of_birth.getText().toString().trim();
                String birth_date_timestamp = "";

                // return true if having error
                boolean error_in_first_name =  checkErrorEditText(first_name,et_first_name,tv_et_first_name_hint,tv_error_first_name,false);
                // The mobile number is checked with the 10-digit rule in both modes, including
                // own-profile mode where its row is hidden and holds the prefilled contact.
                boolean error_in_mobile_number =  checkErrorEditText(contact_number,et_mobile_number,tv_et_mobile_number_hint,tv_error_mobile_number,true);

                boolean error_in_parent_name = false;
                boolean error_in_parent_mobile_number = false;

                // Parent fields are validated only when the whole role_id string equals "1". A
                // list such as "1,3" shows the parent rows through setParentViews but skips these
                // checks.
                if(role_id.equals("1")) {
                    error_in_parent_name = checkErrorEditText(parent_name, et_parent_name, tv_et_parent_name_hint, tv_error_parent_name,false);
                    error_in_parent_mobile_number = checkErrorEditText(parent_mobile_number, et_parent_mobile_number, tv_et_parent_mobile_number_hint, tv_error_parent_mobile_number,true);
                }

                // Last name, email, address, gender and date of birth are optional, so none of
                // them can block the update.
                boolean error_in_fields = error_in_first_name||error_in_mobile_number||
                                            error_in_parent_name||
                                            error_in_parent_mobile_number;

                if (!error_in_fields) {
                    // An empty date is sent as an empty string instead of a timestamp.
                    if (!TextUtils.isEmpty(date_of_birth)) {
                        birth_date_timestamp = getBirthdateTimestamp(date_of_birth);
                    }
                    updateProfile(first_name, last_name, birth_date_timestamp, email_id, address, contact_number, parent_mobile_number, parent_name, gender);
                }

                break;
            // Both views toggle the same photo-source sheet. The keyboard is hidden first so it
            // does not cover the sheet.
            case R.id.profile_image:
            case R.id.iv_camera:
                Utility.hideKeyboard(ActivityEditUserProfile.this);
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            case R.id.ll_from_gallery:
                attachImage();
                break;
            case R.id.ll_from_camera:
                captureImage();
                break;
            case R.id.tv_date_of_birth:
                View date_of_birth_view = findViewById(R.id.rl_date_of_birth);
                // The dialog receives the date-of-birth container view rather than a callback.
                BirthdateDialog datePickerDialog = new BirthdateDialog(date_of_birth_view);
                datePickerDialog.show(getSupportFragmentManager().beginTransaction(),"DatePicker");
                break;
            case R.id.tv_gender:
                showPopup(tv_gender);
                break;
        }
    }

    /**
     * Shows the progress dialog, then calls editProfileByAdmin. Only after that succeeds does it
     * call editUserWhitelistData. Every outcome of either call dismisses the dialog and shows a
     * toast. The callbacks capture this method's parameters, so preferences receive the submitted
     * values rather than whatever the form holds later.
     */
    public void updateProfile(String first_name, String last_name,String birthdate,String email_id,
                              String address,String mobile_number,String parent_mobile_number, String parent_name,
                              String gender){
        progressDialog.setMessage(getActivityText("updating_profile"));
        progressDialog.show();
        apiService.editProfileByAdmin(first_name,last_name,mobile_number,email_id,address,birthdate,
                gender,user_id,parent_mobile_number,parent_name,user_user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, final Response<SignUpAfterOtpResponse> response) {
                // Success needs an HTTP 2xx, a body, and a success flag of exactly 1. Anything
                // else counts as failure.
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                    // The whitelist update is chained so it never runs for a profile edit the
                    // server rejected. It sends only the first name and the two phone numbers.
                    apiService.editUserWhitelistData(white_list_id,client_client_id,first_name,
                                            mobile_number,parent_mobile_number).enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                                SharedPreferences.Editor editor;
                                // In own-profile mode, the signed-in user's cached details are
                                // always refreshed. apply writes asynchronously. Phone numbers are
                                // not cached here.
                                if (fromWhere.equalsIgnoreCase("user")){
                                    editor = getSharedPreferences("Mydata", MODE_PRIVATE).edit();
                                    editor.putString("first_name", first_name);
                                    editor.putString("last_name", last_name);
                                    editor.putString("gender", gender);
                                    editor.putString("birthdate", birthdate);
                                    editor.putString("email", email_id);
                                    editor.putString("address", address);
                                    editor.putString("parent_name", parent_name);
                                    editor.apply();
                                }else {
                                    SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
                                    String prefs_client_user_id = prefs.getString("client_user_id", "client_user_id");
                                    // In admin mode, the cache is touched only when the edited
                                    // account is the signed-in one. This is matched on
                                    // client_user_id strings as formed in init, so a "42.0" id
                                    // must equal the stored text exactly.
                                    if (client_user_id.equalsIgnoreCase(prefs_client_user_id)){
                                        editor = prefs.edit();
                                        editor.putString("first_name", first_name);
                                        editor.putString("last_name", last_name);
                                        editor.putString("gender", gender);
                                        editor.putString("birthdate", birthdate);
                                        editor.putString("email", email_id);
                                        editor.putString("address", address);
                                        editor.putString("parent_name", parent_name);
                                        editor.apply();
                                    }
                                }
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Updated", Toast.LENGTH_SHORT).show();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Offers Male or Female by reusing the object_batch_session layout. Two of its four rows are
     * hidden and the other two are relabelled. The choice is written into tv_gender through
     * setTextToTextView.
     */
    public void showPopup(final TextView tv_anchor_view) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.object_batch_session, null);

        // Creating a pop up window
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        Utility.hideKeyboard(ActivityEditUserProfile.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.getForeground().setAlpha(100);
        }

        final TextView tv_custom = (TextView) popupView.findViewById(R.id.tv_custom);
        final TextView tv_session_one_year = (TextView) popupView.findViewById(R.id.tv_session_one_year);
        final TextView tv_session_six_months = (TextView) popupView.findViewById(R.id.tv_session_six_months);
        final TextView tv_session_three_months = (TextView) popupView.findViewById(R.id.tv_session_three_months);

        tv_custom.setVisibility(View.GONE);
        tv_session_one_year.setVisibility(View.VISIBLE);
        tv_session_six_months.setVisibility(View.VISIBLE);
        tv_session_three_months.setVisibility(View.GONE);


        tv_session_one_year.setText("Male");
        float scale = getResources().getDisplayMetrics().density;
        // Converts dp to pixels with rounding. At density 2.0, 16 dp gives (int)(32 + 0.5) = 32 px
        // and 150 dp gives (int)(300 + 0.5) = 300 px. The large right padding widens the first
        // row.
        int dpAsPixels = (int) (16 * scale + 0.5f);
        int dpsAsPixels = (int) (150 * scale + 0.5f);
        tv_session_one_year.setPadding(dpAsPixels,dpAsPixels,dpsAsPixels,dpAsPixels);
        tv_session_six_months.setText("Female");

        tv_session_one_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the label text makes the picked value exactly "Male" or "Female", which
                // onClick later sends as gender.
                setTextToTextView(tv_session_one_year.getText().toString(),tv_gender,tv_gender_hint);
                popupWindow.dismiss();
            }
        });

        tv_session_six_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextToTextView(tv_session_six_months.getText().toString(),tv_gender,tv_gender_hint);
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(tv_anchor_view, Gravity.CENTER, 0, 0);

        popupWindow.showAsDropDown(tv_anchor_view);

        // Restores the overlay alpha to 0 however the popup closes: by a choice, a back press or
        // an outside touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rl_profile_update.getForeground().setAlpha(0);
                }
            }
        });
    }

    /**
     * Opens the gallery picker only if storage read permission is already held. Otherwise this
     * call just requests it with code 123 and opens nothing.
     */
    public void attachImage(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        } else {
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, REQUEST_IMAGE_GET);
        }
    }

    /**
     * Needs camera permission (requested with code 125 if absent). It also needs an app that
     * handles the capture intent. The camera writes the full image into photoFile through
     * EXTRA_OUTPUT, so onActivityResult reads that file instead of intent data.
     */
    public void captureImage(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 125);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //check if there is a camera application to store the picture
            if (takePictureIntent.resolveActivity(getPackageManager())!= null){
                try {
                    // An IOException is swallowed, so a failed file creation simply stops before
                    // launching the camera.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                }
                if (photoFile != null){
                    // The FileProvider authority is the app's package name, so it must match the
                    // authority of the provider declared for this app.
                    Uri photoURI = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName(),
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent,REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    /**
     * Result codes for the two pickers. onActivityResult treats any code other than
     * REQUEST_IMAGE_GET as a camera result.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GET = 0;
    /**
     * Shared between captureImage, which sets it before launching the camera, and
     * onActivityResult, which compresses it. The gallery branch overwrites it with the picked
     * file.
     */
    File photoFile = null;

    String mCurrentPhotoPath;

    /**
     * Creates a temporary JPEG file in the app's pictures directory for the camera to write to.
     */
    private File createImageFile() throws IOException {
        //create a file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        //create temp file
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );

        //save a file: path for using again
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored entirely.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            if (requestCode == REQUEST_IMAGE_GET) {
                // The picked content URI is resolved to a filesystem path, because Compressor
                // works on a File.
                String realPath = getRealPathFromURI(this,data.getData());
                bitmap = BitmapFactory.decodeFile(realPath);
                photoFile = new File(realPath);
                try {
                    // The bitmap shown is decoded from a compressed copy, replacing the full-size
                    // decode above when compression succeeds.
                    bitmap = BitmapFactory.decodeFile(new Compressor(this).compressToFile(photoFile).getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    bitmap = BitmapFactory.decodeFile(new Compressor(this).compressToFile(photoFile).getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            ImageView imageview = new ImageView(this);
            imageview.setPadding(10,20,10,20);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, 700, 0.6f);
            imageview.setLayoutParams(layoutParams);
            imageview.setImageBitmap(bitmap);

            try {
                // A second compressed copy is made for upload. If it throws, no credentials are
                // fetched and only an error toast appears.
                File compressedImageFile = new Compressor(this).compressToFile(photoFile);

                final Bitmap finalImageBitmap = bitmap;
                // Credentials are requested on every pick. The new picture is shown only after
                // they arrive, alongside the start of the upload.
                apiService.getAwsCredentials().enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            KEY = (String) response.body().getResult().get("key");
                            SECRET = (String) response.body().getResult().get("secret");
                            // KEY and SECRET are assigned just before this call because uploadToS3
                            // reads them later, inside its own asynchronous callback.
                            uploadToS3(compressedImageFile);
                            profile_image.setImageBitmap(finalImageBitmap);
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {

                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error in uploading", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Queries the media provider for the DATA column of the given URI and returns the first row's
     * value. The finally block closes the cursor even on the early return.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * First fetches a server time stamp, which names the stored object so each upload gets its own
     * key. It then uploads with credentials from KEY and SECRET. Once the transfer completes, it
     * records the public URL through editProfilePicture and in the "Mydata" preferences. A failed
     * time-stamp call does nothing.
     */
    public void uploadToS3(final File file){
        apiService.getTimeStamp().enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1){
                    // The time stamp arrives as a number and is turned into its double string
                    // form, which is used unchanged in both the object key and the URL.
                    final String time_stamp = ((double)response.body().getResult().get("time_stamp")+"");

                    // Initialising AWSMobileClient supplies the configuration that the
                    // TransferUtility builder reads below.
                    AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();

                    BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(KEY, SECRET);
                    AmazonS3Client s3 = new AmazonS3Client(basicAWSCredentials);
                    TransferUtility transferUtility =
                            TransferUtility.builder()
                                    .context(getApplicationContext())
                                    .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                                    .s3Client(s3)
                                    .build();
                    // The endpoint is set on the same client instance the TransferUtility was
                    // built with, and the later URL is built from this same string resource.
                    s3.setEndpoint(getString(R.string.s3_endpoint));
                    String production_or_development = getProductionOrDevelopment();

                    // The object key is <environment>/Profile/<client_user_id>/<time stamp>. The
                    // URL built on completion repeats these same parts, so any change must be made
                    // in both places.
                    final TransferObserver uploadObserver =
                            transferUtility.upload(production_or_development+"/Profile/"+client_user_id+"/"+time_stamp, file);

                    // Attach a listener to get state updates
                    uploadObserver.setTransferListener(new TransferListener() {

                        // The SDK can report progress after the error: the dialog comes back only while none came.
                        boolean failed;

                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            // Only the COMPLETED state is acted on. Other states leave the
                            // progress dialog as onProgressChanged last set it.
                            if (TransferState.COMPLETED == state) {
                                final String url = getString(R.string.s3_endpoint) + "/example-userfiles-bucket/"+
                                        production_or_development+
                                        "/Profile/"+client_user_id+"/"+time_stamp;
                                apiService.editProfilePicture(user_id,url).enqueue(new Callback<ClassSubjectResponse>() {
                                    @Override
                                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1){
                                            // Both caches are bypassed so Picasso fetches the new
                                            // file rather than an earlier image at a similar
                                            // address.
                                            PicassoProvider.get().load(url).placeholder(R.drawable.profile_male)
                                                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.profile_male).into(profile_image);
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Profile picture updated", Toast.LENGTH_SHORT).show();
                                            SharedPreferences.Editor editor = getSharedPreferences("Mydata", MODE_PRIVATE).edit();
                                            editor.putString("profile_image",url);
                                            // commit writes synchronously, so the new picture URL
                                            // is stored before this callback returns.
                                            editor.commit();
                                        } else {
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                        progressDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long current, long total) {
                            // Progress is computed as a float fraction times 100, then truncated.
                            // For example, 512 of 2048 bytes gives 25, and 1999 of 2000 gives 99.
                            // A total of 0 gives NaN, which the cast turns into 0.
                            int done = (int) (((float) current / total) * 100.0f);
                            progressDialog.setMessage("Uploaded "+done+"%");
                            if (!failed) progressDialog.show();
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            // The flag is set before dismissing, so any later progress report
                            // updates the message without reopening the dialog.
                            failed = true;
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                        }

                    });
                    uploadObserver.getState();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }
}
