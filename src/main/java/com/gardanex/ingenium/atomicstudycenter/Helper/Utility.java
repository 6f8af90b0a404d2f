package com.gardanex.ingenium.atomicstudycenter.Helper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import com.gardanex.ingenium.atomicstudycenter.Model.response.questionList.Result;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityLoginByNumber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens: network check, toasts, keyboard, dates (server
 * timestamps are epoch seconds), HTML text, the saved homework answers and logout.
 */
public final class Utility {
    private static final String PREFS = "Mydata";
    private static final String QUESTION_ANSWERS = "question_answers";
    // Prefs that outlive a session: the chosen language, the API root and the UI texts.
    private static final List<String> KEPT_ON_LOGOUT = Arrays.asList("language_id", "root_url", "activity_text");
    // Set by the first logout, so the other requests that fail at the same time do not log out again.
    private static boolean loggedOut;

    private Utility() {
    }

    public static boolean isNetworkConnectedSimple(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Lets the user pick a date and writes it into textView as yyyy-MM-dd. */
    public static void datePicker(Context context, final TextView textView) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(context, (view, year, month, dayOfMonth) ->
                textView.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** The epoch seconds, as text, of a date written yyyy-MM-dd (as datePicker writes it) in the device's time zone. */
    public static String epochSeconds(String date) throws ParseException {
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date).getTime() / 1000);
    }

    /** Date and time, in the device's time zone, of a timestamp in epoch seconds. */
    public static String getDateCurrentTimeZone(long timestamp) {
        return format(timestamp, "dd MMM yyyy, hh:mm a");
    }

    /** Date, in the device's time zone, of a timestamp in epoch seconds. */
    public static String getDateZone(long timestamp) {
        return format(timestamp, "dd MMM yyyy");
    }

    private static String format(long timestamp, String pattern) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timestamp * 1000);
        return DateFormat.format(pattern, cal).toString();
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /** Saves the questions of the homework being attempted, with their answers and statuses. */
    public static void addQAToGson(Context context, ArrayList<Result> list) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(QUESTION_ANSWERS, new Gson().toJson(list)).apply();
    }

    /** The questions saved by addQAToGson, or null when none are saved. */
    public static ArrayList<Result> retrieveQAFromGson(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(QUESTION_ANSWERS, null);
        if (json == null) return null;
        return new Gson().fromJson(json, new TypeToken<ArrayList<Result>>() {
        }.getType());
    }

    /** Called when a logged-in session starts, so a later logout runs again. */
    public static void clearLoggedOut() {
        loggedOut = false;
    }

    /**
     * Ends the session: drops the session prefs and opens the login screen on a new task.
     * sessionExpired is true when the server refused the token (the user is told so), false when
     * the user chose to log out.
     */
    public static void logout(Context context, boolean sessionExpired) {
        if (loggedOut) return;
        loggedOut = true;
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (!KEPT_ON_LOGOUT.contains(key)) editor.remove(key);
        }
        editor.apply();
        if (sessionExpired) showToast(context, "Session expired, please log in again");
        Intent intent = new Intent(context, ActivityLoginByNumber.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
