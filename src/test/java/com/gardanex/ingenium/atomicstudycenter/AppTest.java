package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityHomePage;
import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.Helper.Utility;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityCreatePassword;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.S3;

/** Starts the backend stand-in in-process for each test, and signs in through the app's own password screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The stand-in's port: R.string.root_url's unless -Dbackend.port names another (runs side by side). */
    static final int PORT = Integer.getInteger("backend.port", Backend.DEFAULT_PORT);
    protected Backend backend;
    protected S3 s3;

    @Before
    public void startBackend() throws Exception {
        s3 = new S3().start(S3.DEFAULT_PORT);
        // The app attaches an upload's listener after starting it, in the same callback: answer once that callback is done.
        Thread main = Thread.currentThread();
        s3.beforePut = () -> {
            for (int i = 0; i < 500 && !main.getStackTrace()[0].getMethodName().startsWith("sleep"); i++) {
                try { Thread.sleep(10); } catch (InterruptedException e) { return; }
            }
        };
        Robolectric.setupContentProvider(PicassoProvider.class);
        backend = new Backend().start(PORT);
        System.setProperty("youtube_url", "http://127.0.0.1:" + PORT + "/");
        Utility.clearLoggedOut(); // a static: Robolectric keeps it from an earlier test's logout
        resetTransferStatics();
        // what the splash leaves behind on a device that has started the app before
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Mydata", 0).edit().putString("root_url", "http://127.0.0.1:" + PORT + "/")
                .putString("language_id", "1.0").commit();
        BaseActivity.saveActivityTexts(new Gson().fromJson(backend.db.getAsJsonObject("texts").get("1.0"), Map.class), app);
    }

    /** The backend answers this call with an HTTP error (404) and no body. */
    protected void refuse(String path) { backend.on(path, null); }

    /** The backend drops this call's connection unanswered: the app sees a network failure. */
    protected void drop(String path) { backend.on(path, r -> { throw new IllegalStateException("dropped"); }); }

    /** The AWS SDK keeps its transfer records, listeners and database in statics bound to an earlier test's app. */
    private static void resetTransferStatics() throws Exception {
        String pkg = "com.amazonaws.mobileconnectors.s3.transferutility.";
        for (String[] f : new String[][]{{"TransferStatusUpdater", "transferStatusUpdater"}, {"TransferStatusUpdater", "dbUtil"},
                {"TransferDBUtil", "transferDBBase"}}) {
            Field field = Class.forName(pkg + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field listeners = Class.forName(pkg + "TransferStatusUpdater").getDeclaredField("LISTENERS");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(null)).clear();
        // FileProvider keeps an earlier test's file roots (that test's own folders) in a static too.
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopBackend() {
        until(AppTest::settled); // an answer still on its way would reach the next test's app
        s3.stop();
        backend.stop();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds: network callbacks arrive from OkHttp's thread. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /** True once no OkHttp call is running or about to run: each call that ended has handed its answer to the main looper. */
    public static boolean settled() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")
                || t.getName().equals("OkHttp Dispatcher") && t.getState() == Thread.State.RUNNABLE);
    }

    public static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /** Waits for the activity to start another, checks its class, and starts it with that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, nextIntent(from, expected)).setup().get();
    }

    /** Waits for the activity to start another and checks its class, without starting it. */
    public static Intent nextIntent(Activity from, Class<?> expected) {
        final Intent[] i = new Intent[1];
        until(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /** The row of a list's adapter position, scrolled into place once the list has laid it out. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static void untilToast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs in as the seed user with this username through ActivityCreatePassword, as the account choice leads there;
     *  returns the home page's intent that it opens (not started). */
    protected Intent signIn(String username) {
        JsonObject u = backend.one("users", "username", username);
        if (u.get("password").getAsString().isEmpty()) u.addProperty("password", username + "-pw");
        Intent i = new Intent().putExtra("user_id", u.get("user_id").getAsString()).putExtra("userName", username)
                .putExtra("from", "verify_user");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // what earlier screens started
        ActivityCreatePassword a = start(ActivityCreatePassword.class, i);
        type(a, R.id.etPassword, u.get("password").getAsString());
        click(a, R.id.ivNext);
        Intent home = nextIntent(a, ActivityHomePage.class);
        assertEquals("true", prefs("LoggedIn"));
        return home;
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE ...) of the dialog shown last, framework or AndroidX. */
    public static void dialogButton(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        View b = d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a view and its descendants that are shown, joined by "|". */
    public static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The texts of each child of a container (a list's rows), once laid out. */
    public static List<String> rows(View container) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup g = (ViewGroup) container;
        g.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        g.layout(0, 0, 1080, g.getMeasuredHeight());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) out.add(texts(g.getChildAt(i)));
        return out;
    }

    /** The view of the hosted fragment whose "name" argument is given (the tabs of a ViewPager). */
    public static View page(androidx.fragment.app.FragmentActivity a, String name) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && name.equals(f.getArguments().getString("name"))) return f.getView();
        throw new AssertionError("no page " + name);
    }

    /** Puts a file of this name (its name as content) under the device's external storage, runs what opens the
     *  file chooser and taps the file in the chooser's list. */
    public static void pick(Runnable openChooser, String name) throws Exception {
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), name.getBytes());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openChooser.run();
        ShadowAlertDialog chooser = shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog());
        chooser.clickOnItem(Arrays.asList(chooser.getItems()).indexOf(name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String prefs(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", 0).getString(key, null);
    }
}
