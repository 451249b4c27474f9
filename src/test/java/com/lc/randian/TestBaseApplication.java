package com.lc.randian;

import com.fenrilio.helper.http.Http;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The application under every Robolectric test (Robolectric picks it by its name). After each test
 * it closes the shared loading dialog while that test's screens still exist, so that no test starts
 * with a dialog left by the one before.
 */
public class TestBaseApplication extends BaseApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Http.getInstance().dismiss();
    }
}
