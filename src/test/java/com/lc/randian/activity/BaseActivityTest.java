/*
 * Checks the bookkeeping that BaseActivity and BaseApplication share. This covers a class-keyed
 * registry of AppCallBack objects reachable from activities, fragments and the application, and
 * the tracked stack of open activities with its finish and retain operations. It also covers
 * startVerifyActivity reusing an open screen and the bounded search history in
 * BaseApplication.BasePreferences. A, B and F exist only as distinct classes to key these
 * operations.
 */
package com.lc.randian.activity;

import android.support.v4.app.FragmentActivity;

import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.lc.randian.BaseApplication;
import com.lc.randian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class A extends BaseActivity {
    }

    public static class B extends BaseActivity {
    }

    public static class F extends AppV4Fragment {
        @Override
        protected int layoutId() {
            return R.layout.dialog_affirm;
        }
    }

    private F addFragment(FragmentActivity activity) {
        F fragment = new F();
        // commitNow attaches the fragment synchronously, so it can use the registry as soon as
        // this returns.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        return fragment;
    }

    @Test
    public void registryIsSharedAndLastRegistrationWins() {
        A a = Robolectric.buildActivity(A.class).create().get();
        AppCallBack first = new AppCallBack() {
        };
        AppCallBack second = new AppCallBack() {
        };
        addFragment(a).setAppCallBack(first);
        assertSame(first, a.getAppCallBack(F.class));
        addFragment(a).setAppCallBack(second);
        // F's second registration replaced the first, and the application sees the same entry an
        // activity does.
        assertSame(second, BaseApplication.INSTANCE.getAppCallBack(F.class));

        ActivityController<B> b = Robolectric.buildActivity(B.class).create();
        b.get().setAppCallBack(first);
        // A callback that activity B registered is reachable from a fragment inside activity A.
        assertSame(first, addFragment(a).getAppCallBack(B.class));
        b.destroy();
        // Destroying B removes its registry entry.
        assertNull(a.getAppCallBack(B.class));
    }

    @Test
    public void finishAndRetainWorkOnTheTrackedStack() {
        A a1 = Robolectric.buildActivity(A.class).create().get();
        B b = Robolectric.buildActivity(B.class).create().get();
        A a2 = Robolectric.buildActivity(A.class).create().get();
        // The most recently created tracked activity is the current one.
        assertSame(a2, BaseApplication.INSTANCE.currentActivity());

        // Finishing by class finishes every open A, not just the newest one, and B becomes
        // current.
        BaseApplication.INSTANCE.finishActivity(A.class);
        assertTrue(a1.isFinishing() && a2.isFinishing());
        assertFalse(b.isFinishing());
        assertSame(b, BaseApplication.INSTANCE.currentActivity());

        A a3 = Robolectric.buildActivity(A.class).create().get();
        // Retaining a class finishes every tracked activity of any other class.
        BaseApplication.INSTANCE.retainActivity(A.class);
        assertTrue(b.isFinishing());
        assertFalse(a3.isFinishing());
        // Called without a class, finishActivity finishes the current activity.
        BaseApplication.INSTANCE.finishActivity();
        assertTrue(a3.isFinishing());
    }

    @Test
    public void startVerifyActivityReturnsToAnOpenScreenInsteadOfASecondCopy() {
        A a = Robolectric.buildActivity(A.class).create().get();
        B b = Robolectric.buildActivity(B.class).create().get();
        // An A is already open, so B finishes to return to it and starts no new activity.
        b.startVerifyActivity(A.class);
        assertTrue(b.isFinishing());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());

        a.startVerifyActivity(B.class);
        assertEquals(B.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyKeepsNewestFirstWithoutDuplicatesUpToMax() {
        BaseApplication.Preferences preferences = BaseApplication.BasePreferences;
        for (String key : new String[]{"a", "b", "c", "a", "d"}) {
            // With a limit of 3, the list goes a; b a; c b a. Re-adding a moves it to the front as
            // a c b, and d then pushes out the oldest, b, giving d a c.
            preferences.putHistory(key, 3);
        }
        assertEquals(Arrays.asList("d", "a", "c"), preferences.getHistory());
        preferences.clearHistory();
        assertTrue(preferences.getHistory().isEmpty());
    }
}
