package com.gardanex.ingenium.atomicstudycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityCreatePassword;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the backend stand-in in-process for each test, and signs in through the app's own password screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The stand-in's port: R.string.root_url's unless -Dbackend.port names another (runs side by side). */
    static final int PORT = Integer.getInteger("backend.port", Backend.DEFAULT_PORT);
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        backend = new Backend().start(PORT);
        System.setProperty("youtube_url", "http://127.0.0.1:" + PORT + "/");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds: network callbacks arrive from OkHttp's thread. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    public static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /** Waits for the activity to start another, checks its class, and starts it with that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** Waits for the activity to start another, checks its class, and returns the intent (not started). */
    public static Intent started(Activity from, Class<?> expected) {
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

    /** Signs in as the seed user with this username through ActivityCreatePassword, as the account choice leads there. */
    protected Activity signIn(String username) {
        JsonObject u = backend.one("users", "username", username);
        if (u.get("password").getAsString().isEmpty()) u.addProperty("password", username + "-pw");
        // what the launcher has stored by now: the API root and the server's UI texts
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", 0).edit()
                .putString("root_url", "http://127.0.0.1:" + PORT + "/").commit();
        BaseActivity.saveActivity(new Gson().fromJson(backend.db.getAsJsonObject("texts").get("1.0"), Map.class), RuntimeEnvironment.getApplication());
        Intent i = new Intent().putExtra("user_id", u.get("user_id").getAsString()).putExtra("userName", username)
                .putExtra("from", "verify_user");
        ActivityCreatePassword a = start(ActivityCreatePassword.class, i);
        type(a, R.id.etPassword, u.get("password").getAsString());
        click(a, R.id.ivNext);
        until(a::isFinishing);
        assertEquals("true", prefs("LoggedIn"));
        return a;
    }

    public static String prefs(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", 0).getString(key, null);
    }
}
