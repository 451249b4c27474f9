package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The "get code" button. startCountDown disables it for 60 s, showing the seconds left, then
 * gives back its text.
 */
public class AppGetVerification extends TextView {

    private CharSequence text;
    private int second;

    private Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (second > 0) {
                setText(second + "秒后重新获取");
                second--;
                postDelayed(this, 1000);
            } else {
                setText(text);
                setEnabled(true);
            }
        }
    };

    public AppGetVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        text = getText();
        second = 60;
        setEnabled(false);
        countDown.run();
    }
}
