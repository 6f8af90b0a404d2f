package com.gardanex.ingenium.atomicstudycenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardanex.ingenium.atomicstudycenter.Activity.Introduction.ActivityHello;
import com.gardanex.ingenium.atomicstudycenter.View.ActivityLoginByNumber;

import org.junit.Test;

/** The README's start command (left out of the test run by the pom): launches the app from its launcher under Robolectric and prints each screen it reaches. */
public class LaunchApp extends AppTest {
    @Test
    public void launch() {
        ActivityHello hello = start(ActivityHello.class, null);
        until(() -> !text(hello, R.id.tv_hello).isEmpty());
        print(hello);
        print(next(hello, ActivityLoginByNumber.class));
    }

    static void print(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        print(a.getWindow().getDecorView());
    }

    static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) System.out.println("  " + t.getText());
            else if (t.getHint() != null) System.out.println("  [" + t.getHint() + "]");
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
