/*
 * Drives the login, splash and enquiry screens end to end on top of the shared AppTest helpers: it
 * types into views, clicks them, and then waits for the next screen, toast or backend change.
 * Before starting a screen, each test arranges data in the backend's JSON store (`backend.one`,
 * `backend.table`, the `otps` object). Afterwards it checks both the UI and those same tables, so
 * the store is state shared by the app and the assertions. Failures are armed with refuse or drop
 * on a named backend call before the screen that makes that call starts.
 */
package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityClientAd;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityHello;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityChat;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityCreatePassword;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityEnquiryForm;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityLoginByNumber;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityVerifyOtp;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityVerifyUser;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

    /**
     * Reads the code the backend stored for a mobile number from its `otps` object. `get` returns
     * null when no code is stored, so getAsString then throws; call this only after a code has
     * been sent.
     */
    private String otp(String mobile) {
        return backend.db.getAsJsonObject("otps").get(mobile).getAsString();
    }

    @Test
    public void splashShowsServerTextsThenRoutesByAdAndSession() {
        ActivityHello hello = start(ActivityHello.class, null);
        // The greeting comes from the server, so the test waits for it rather than asserting at
        // once. With no ad flagged and no session, the splash then moves on to the number login.
        until(() -> text(hello, R.id.tv_hello).equals("Hello!"));
        next(hello, ActivityLoginByNumber.class);

        // Setting client 1's `is_ad` to the string "true" makes the next splash open the ad
        // screen, which shows the two-line ad text.
        backend.one("clients", "client_id", "1").getAsJsonObject("ad").addProperty("is_ad", "true");
        ActivityHello withAd = start(ActivityHello.class, null);
        assertEquals("Admissions open\nNew batches for classes 6 to 12", text(next(withAd, ActivityClientAd.class), R.id.tv_ad));

        // Once a user is signed in, the splash skips both the login and the ad. nextIntent only
        // checks the started home-page intent.
        signIn("riya");
        ActivityHello loggedIn = start(ActivityHello.class, null);
        nextIntent(loggedIn, ActivityHomePage.class);
    }

    @Test
    public void numberLoginTellsAccountsFromNewNumbers() {
        ActivityLoginByNumber login = start(ActivityLoginByNumber.class, null);
        // Nine digits are one short of a mobile number, so the input layout shows the valid-value
        // error.
        type(login, R.id.etMobile, "900000000");
        click(login, R.id.ivNext);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tag_valid_value),
                ((TextInputLayout) login.findViewById(R.id.inputNumber)).getError().toString());

        // In the test data, 9000000001 has one account, so it goes to the account chooser with a
        // one-item userList. 9876543210 has none, so it goes to OTP verification with from=login.
        type(login, R.id.etMobile, "9000000001");
        click(login, R.id.ivNext);
        ActivityVerifyUser accounts = next(login, ActivityVerifyUser.class);
        assertEquals(1, accounts.getIntent().getParcelableArrayListExtra("userList").size());

        ActivityLoginByNumber again = start(ActivityLoginByNumber.class, null);
        type(again, R.id.etMobile, "9876543210");
        click(again, R.id.ivNext);
        ActivityVerifyOtp verify = next(again, ActivityVerifyOtp.class);
        assertEquals("login", verify.getIntent().getStringExtra("from"));
    }

    @Test
    public void otpOpensTheEnquiryChatAndAWrongCodeIsRefused() {
        ActivityLoginByNumber login = start(ActivityLoginByNumber.class, null);
        type(login, R.id.etMobile, "9876543210");
        click(login, R.id.ivNext);
        ActivityVerifyOtp verify = next(login, ActivityVerifyOtp.class);

        // A two-digit entry shows the inline error. The wrong code below is picked to differ from
        // the stored one: if the stored code is 0000, the test types 1111, otherwise 0000.
        type(verify, R.id.txt_pin_entry, "12");
        click(verify, R.id.button_verify_otp);
        assertEquals("Error enter otp", text(verify, R.id.tv_otp_error));

        String good = otp("9876543210");
        type(verify, R.id.txt_pin_entry, good.equals("0000") ? "1111" : "0000");
        click(verify, R.id.button_verify_otp);
        untilToast("Invalid OTP");

        type(verify, R.id.txt_pin_entry, good);
        click(verify, R.id.button_verify_otp);
        // The correct code for a number with no account opens the enquiry chat with user_status
        // visitor.
        ActivityChat chat = next(verify, ActivityChat.class);
        assertEquals("visitor", chat.getIntent().getStringExtra("user_status"));
    }

    @Test
    public void resendIsOfferedAfterTheCountdown() {
        ActivityVerifyOtp verify = start(ActivityVerifyOtp.class, new Intent().putExtra("from", "login").putExtra("mobile", "9876543210"));
        // A tap while the countdown is still running sends nothing, which the missing otps entry
        // proves. Once the label reads Resend, a tap stores a new four-digit code and toasts OTP
        // sent.
        click(verify, R.id.tv_resend);
        assertFalse(backend.db.getAsJsonObject("otps").has("9876543210"));
        until(() -> text(verify, R.id.tv_resend).equals("Resend"));
        click(verify, R.id.tv_resend);
        untilToast("OTP sent");
        assertEquals(4, otp("9876543210").length());
    }

    @Test
    public void accountChoiceChecksTheUsernameAndForgotUsername() {
        ActivityLoginByNumber login = start(ActivityLoginByNumber.class, null);
        type(login, R.id.etMobile, "9000000002");
        click(login, R.id.ivNext);
        ActivityVerifyUser choose = next(login, ActivityVerifyUser.class);
        TextInputLayout input = choose.findViewById(R.id.inputName);

        // The checks run in order. An empty name gets the required-field error and an unknown name
        // gets the valid-value error. Only tarun, an account on this number, reaches the password
        // screen with from=verify_user.
        click(choose, R.id.ivNext);
        assertEquals(choose.getString(R.string.tag_requied_field), input.getError().toString());
        type(choose, R.id.etName, "nobody");
        click(choose, R.id.ivNext);
        assertEquals(choose.getString(R.string.tag_valid_value), input.getError().toString());

        // Forgot username only toasts that the name was sent to the number. The chooser stays open
        // for the next attempt.
        click(choose, R.id.tvForgotUserName);
        untilToast(choose.getString(R.string.username_sent_on_mobile_number));

        type(choose, R.id.etName, "tarun");
        click(choose, R.id.ivNext);
        ActivityCreatePassword password = next(choose, ActivityCreatePassword.class);
        assertEquals("verify_user", password.getIntent().getStringExtra("from"));
    }

    @Test
    public void passwordSignsInOrIsRefused() {
        Intent i = new Intent().putExtra("user_id", "2").putExtra("userName", "tarun").putExtra("from", "verify_user");
        ActivityCreatePassword password = start(ActivityCreatePassword.class, i);
        // The error appears only after the server answers, hence the wait. A refused password must
        // leave LoggedIn unset in preferences.
        type(password, R.id.etPassword, "wrong");
        click(password, R.id.ivNext);
        TextInputLayout input = password.findViewById(R.id.inputPassword);
        until(() -> input.getError() != null);
        assertEquals(password.getString(R.string.wrong_password), input.getError().toString());
        assertNull(prefs("LoggedIn"));

        // A right password opens the home page with fromWhere create_password. It stores
        // role_role_id as "3.0" and the token the backend holds for tarun.
        type(password, R.id.etPassword, "tarun123");
        click(password, R.id.ivNext);
        assertEquals("create_password", nextIntent(password, ActivityHomePage.class).getStringExtra("fromWhere"));
        assertEquals("3.0", prefs("role_role_id"));
        assertEquals(backend.one("users", "username", "tarun").get("token").getAsString(), prefs("token"));
    }

    @Test
    public void forgotPasswordSetsANewOneThroughAnOtp() {
        Intent i = new Intent().putExtra("user_id", "2").putExtra("userName", "tarun").putExtra("from", "verify_user");
        ActivityCreatePassword password = start(ActivityCreatePassword.class, i);
        // Forgot password sends a code to tarun's number 9000000002. Verifying it reopens the
        // password screen, and the value typed there replaces tarun's password in the backend's
        // users row.
        click(password, R.id.tvForgotPassword);
        ActivityVerifyOtp verify = next(password, ActivityVerifyOtp.class);
        type(verify, R.id.txt_pin_entry, otp("9000000002"));
        click(verify, R.id.button_verify_otp);
        ActivityCreatePassword reset = next(verify, ActivityCreatePassword.class);
        type(reset, R.id.etPassword, "fresh-pw");
        click(reset, R.id.ivNext);
        nextIntent(reset, ActivityHomePage.class);
        assertEquals("fresh-pw", backend.one("users", "username", "tarun").get("password").getAsString());
    }

    @Test
    public void enquiryChatSendsTheAnswersAndAdmittedUsersGoBackToLogin() {
        // The visitor row is added to crm_users by reference, so the test can watch this same
        // JsonObject change as the app answers.
        JsonObject visitor = new JsonObject();
        visitor.addProperty("user_id", 50);
        visitor.addProperty("client_user_id", 150);
        visitor.addProperty("contact", "9876543210");
        visitor.addProperty("user_status", "visitor");
        visitor.add("responses", new JsonObject());
        backend.table("crm_users").add(visitor);
        Intent i = new Intent().putExtra("user_id", 50).putExtra("client_user_id", 150).putExtra("mobile", "9876543210")
                .putExtra("user_status", "visitor");
        ActivityChat chat = start(ActivityChat.class, i);
        until(() -> ((RecyclerView) chat.findViewById(R.id.rvChat)).getAdapter() != null); // the questions have come
        // Picking the first option adds more options. The test clicks the last one added, after
        // which the free-text input appears.
        click(chat, R.id.rbOption1);
        ViewGroup options = chat.findViewById(R.id.rgOptions);
        until(() -> options.getChildCount() > 2);
        options.getChildAt(options.getChildCount() - 1).performClick();
        until(() -> chat.findViewById(R.id.llTextMsg).isShown());
        click(chat, R.id.ivSend); // an empty answer is refused and the input stays
        untilToast(chat.getString(R.string.tag_valid_value));
        assertTrue(chat.findViewById(R.id.llTextMsg).isShown());
        type(chat, R.id.etMsg, "Riya");
        click(chat, R.id.ivSend);
        // Sending the name moves the visitor to inquiry. Responses are keyed by question id as
        // strings: "1" holds the option beginning with Class 10 and "2" holds the typed name.
        until(() -> visitor.get("user_status").getAsString().equals("inquiry"));
        assertEquals("Riya", visitor.getAsJsonObject("responses").get("2").getAsString());
        assertTrue(visitor.getAsJsonObject("responses").get("1").getAsString().startsWith("Class 10"));

        // putExtra changes the same intent, so the chat reopens with user_status admission. The
        // dialog it shows sends the user back to the number login once OK is pressed.
        ActivityChat admitted = start(ActivityChat.class, i.putExtra("user_status", "admission"));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btnOk).performClick();
        next(admitted, ActivityLoginByNumber.class);
    }

    @Test
    public void enquiryFormIsRequiredAndSubmittingAdmitsTheUser() {
        // The form lays out its two questions as children of ll_main: a text answer first and an
        // option list second.
        JsonObject visitor = new JsonObject();
        visitor.addProperty("client_user_id", 150);
        visitor.addProperty("user_status", "inquiry");
        backend.table("crm_users").add(visitor);
        ActivityEnquiryForm form = start(ActivityEnquiryForm.class, new Intent().putExtra("client_user_id", 150));
        ViewGroup fields = form.findViewById(R.id.ll_main);
        until(() -> fields.getChildCount() == 2);
        // Submitting with nothing filled in is refused with the required-field toast.
        click(form, R.id.btnSubmit);
        untilToast(form.getString(R.string.tag_requied_field));

        type(form, R.id.etAnswer, "Riya Sharma");
        // Tapping the second field's answer opens its option list. The row at adapter position 1
        // becomes that field's response, Evening. Submitting then sets the status to admission and
        // returns to login.
        RecyclerView options = fields.getChildAt(1).findViewById(R.id.rvOptions);
        fields.getChildAt(1).findViewById(R.id.tvAnswer).performClick();
        until(() -> options.findViewHolderForAdapterPosition(1) != null);
        options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cvListSearch).performClick();
        click(form, R.id.btnSubmit);
        next(form, ActivityLoginByNumber.class);
        assertEquals("admission", visitor.get("user_status").getAsString());
        assertEquals("Evening", visitor.getAsJsonArray("admission_form").get(1).getAsJsonObject().get("response").getAsString());
    }

    @Test
    public void logoutAndAnExpiredTokenReturnToLoginWithTheSessionCleared() {
        signIn("riya");
        // Logout with false clears token and LoggedIn, keeps language_id at "1.0", and starts the
        // number login.
        Utility.logout(RuntimeEnvironment.getApplication(), false);
        assertNull(prefs("token"));
        assertNull(prefs("LoggedIn"));
        assertEquals("1.0", prefs("language_id"));
        Intent i = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityLoginByNumber.class.getName(), i.getComponent().getClassName());

        // After a fresh sign-in, the backend's token for riya is replaced with a different value.
        // Building the home page with that session ends at the number login with LoggedIn cleared.
        Intent home = signIn("riya");
        backend.one("users", "username", "riya").addProperty("token", "expired");
        nextIntent(Robolectric.buildActivity(ActivityHomePage.class, home).setup().get(), ActivityLoginByNumber.class);
        assertNull(prefs("LoggedIn"));
    }

    @Test
    public void otpVerifyOfflineSaysSoAndLeavesTheScreenFree() {
        // With no active network, both the login and the forgot-password variants of the verify
        // screen must toast the network error and leave the latest dialog closed.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        for (Intent i : new Intent[]{new Intent().putExtra("from", "login").putExtra("mobile", "9876543210"),
                new Intent().putExtra("from", "forgot_password").putExtra("mobile", "9000000002").putExtra("user_id", "2").putExtra("user_name", "tarun")}) {
            ActivityVerifyOtp verify = start(ActivityVerifyOtp.class, i);
            type(verify, R.id.txt_pin_entry, "1234");
            click(verify, R.id.button_verify_otp);
            untilToast(verify.getString(R.string.network_error_generic_msg));
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void enquiryChatShowsOnlyTheCurrentOptionsAndARefusedSubmissionIsNoSuccess() {
        // A third question is copied from the first, given id 3 and options Morning and Evening,
        // so it follows the name question. Refusing addCRMQuestionResponse makes the answer to it
        // fail.
        JsonObject visitor = new JsonObject();
        visitor.addProperty("client_user_id", 150);
        visitor.addProperty("user_status", "visitor");
        visitor.add("responses", new JsonObject());
        backend.table("crm_users").add(visitor);
        JsonObject batch = backend.table("crm_questions").get(0).getAsJsonObject().deepCopy();
        batch.addProperty("crm_question_id", 3);
        batch.getAsJsonArray("english_options").get(0).getAsJsonObject().addProperty("option_text", "Morning");
        batch.getAsJsonArray("english_options").get(1).getAsJsonObject().addProperty("option_text", "Evening");
        backend.table("crm_questions").add(batch);
        refuse("addCRMQuestionResponse");
        ActivityChat chat = start(ActivityChat.class, new Intent().putExtra("client_user_id", 150).putExtra("user_status", "visitor"));
        until(() -> ((RecyclerView) chat.findViewById(R.id.rvChat)).getAdapter() != null);
        click(chat, R.id.rbOption1);
        ViewGroup options = chat.findViewById(R.id.rgOptions);
        until(() -> chat.findViewById(R.id.llOptions).isShown());
        options.getChildAt(options.getChildCount() - 1).performClick();
        until(() -> chat.findViewById(R.id.llTextMsg).isShown());
        type(chat, R.id.etMsg, "Riya");
        click(chat, R.id.ivSend);
        until(() -> chat.findViewById(R.id.llOptions).isShown());
        // The pattern expects exactly two option entries in the joined texts, Morning then
        // Evening, each with a second line. This means options from the earlier question must not
        // remain.
        assertTrue(texts(options), texts(options).matches("Morning\\n[^|]+\\|Evening\\n[^|]+\\|"));
        options.getChildAt(options.getChildCount() - 1).performClick();
        untilToast(chat.getString(R.string.generic_failure_msg));

        drop("getCRMQuestion");                  // the options wait for the questions
        // The reset makes the wait below need a toast from the new chat. With getCRMQuestion
        // dropped, the first option must stay hidden.
        org.robolectric.shadows.ShadowToast.reset();
        ActivityChat unloaded = start(ActivityChat.class, new Intent().putExtra("client_user_id", 150).putExtra("user_status", "visitor"));
        until(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > 0);
        assertFalse(unloaded.findViewById(R.id.rbOption1).isShown());
    }

    @Test
    public void splashGoesOnToLoginWhenItsRequestsFail() {
        // With both splash calls refused, the splash still goes on to login and toasts API
        // response failed. A dropped ad call must also end at login.
        refuse("getActivityText");
        refuse("getAdsForClient");
        next(start(ActivityHello.class, null), ActivityLoginByNumber.class);
        untilToast("API response failed");
        drop("getAdsForClient");
        next(start(ActivityHello.class, null), ActivityLoginByNumber.class);
    }
}
