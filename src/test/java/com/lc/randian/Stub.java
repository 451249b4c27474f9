package com.lc.randian;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the app's tests: the stub server, and waiting on the main looper for its answers.
 */
public final class Stub {

    public static StubServer server() throws Exception {
        return StubServer.start();
    }

    /** Runs the main looper until done answers true, failing after 10 s. */
    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for a while, so that requests started by a screen can answer. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the screen that from started, checks its class and starts it. */
    public static <T extends Activity> T next(final Activity from, Class<T> cls) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Types the password on the open pay-password keyboard. */
    public static void type(String password) {
        ViewGroup keys = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.keyboard_keys);
        for (char c : password.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) keys.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    if (row.getChildAt(j) instanceof TextView && ((TextView) row.getChildAt(j)).getText().toString().equals(String.valueOf(c))) {
                        row.getChildAt(j).performClick();
                    }
                }
            }
        }
    }
}
