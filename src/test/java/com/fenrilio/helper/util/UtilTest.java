/*
 * Covers helper utilities on a 360 dp by 640 dp xxhdpi screen, which is 1080 by 1920 px. The tests
 * cover locale-independent price formatting, scaling of design pixels and whole layouts,
 * UtilAsyHandler's hand-off between threads, and AppGetVerification's 60-second countdown.
 */
package com.fenrilio.helper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.view.AppGetVerification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class UtilTest {

    @Test
    public void formatPriceHasTwoDecimalsAndAPointInAnyLocale() {
        Locale locale = Locale.getDefault();
        // Germany uses a comma as its decimal separator, so a point in the result shows the
        // default locale is ignored. The finally block restores the default even when an assertion
        // fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Both a float and a double argument must be padded to two decimals.
            assertEquals("12.50", UtilFormat.getInstance().formatPrice(Float.valueOf("12.5")));
            assertEquals("0.01", UtilFormat.getInstance().formatPrice(0.01));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void designPixelsScaleToTheScreenWidth() {
        // 750 is the design width, so on this 1080 px screen sizes scale by 1080 / 750 = 1.44.
        ScaleScreenHelperFactory.create(RuntimeEnvironment.getApplication(), 750);
        ScaleScreenHelperFactory helper = ScaleScreenHelperFactory.getInstance();
        // 1080 px wide: 180 design px are 259 px, and a 1 px line keeps 1 px.
        assertEquals(259, helper.getWidthHeight(180));
        assertEquals(1, helper.getWidthHeight(1));

        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        params.topMargin = 50;
        root.addView(text, params);
        // loadViewGroup scales its children's layout params and text in place and returns the same
        // group.
        assertSame(root, helper.loadViewGroup(root));
        // MATCH_PARENT is a flag, not a size, so it is left alone. The others scale: 100 × 1.44 =
        // 144, 50 × 1.44 = 72, and text 25 × 1.44 = 36.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(144, params.height);
        assertEquals(72, params.topMargin);
        assertEquals(36f, text.getTextSize(), 0.01f);
    }

    @Test
    public void handlerWorksOffTheMainThreadAndCompletesOnIt() throws Exception {
        final Thread[] threads = new Thread[2];
        // Creating the handler is enough to start it. doHandler runs on a worker thread, and
        // doComplete receives its result on the main thread.
        new UtilAsyHandler<Thread>() {
            @Override
            protected Thread doHandler() {
                return Thread.currentThread();
            }

            @Override
            protected void doComplete(Thread thread) {
                threads[0] = thread;
                threads[1] = Thread.currentThread();
            }
        };
        // Polls for up to 200 × 10 ms, idling the main looper so doComplete can run.
        for (int i = 0; i < 200 && threads[1] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }

    @Test
    public void verificationButtonCountsDownSixtySeconds() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AppGetVerification button = new AppGetVerification(activity, null);
        button.setText("获取验证码");
        activity.setContentView(button);
        button.startCountDown();
        assertFalse(button.isEnabled());
        assertEquals("60秒后重新获取", button.getText().toString());
        // After 59 simulated seconds the label reads 1 and the button stays disabled. The 60th
        // second re-enables it and restores the text set before the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1秒后重新获取", button.getText().toString());
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}
