/*
 * Hours, minutes and seconds display of the shared flash-sale countdown: while attached to a
 * window it polls CountDownService.getSecond once a second and writes three two-digit fields, and
 * it stops polling when detached.
 */
package com.lc.randian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.lc.randian.R;
import com.lc.randian.service.CountDownService;

/**
 * 时 分 秒 三格倒计时，每秒读取 CountDownService 的剩余时间
 */
public class CountDownThreeView extends LinearLayout {

    @BoundView(R.id.count_down_hour)
    private TextView hour;
    @BoundView(R.id.count_down_minute)
    private TextView minute;
    @BoundView(R.id.count_down_second)
    private TextView second;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            long time = CountDownService.getSecond();
            // For 3725 s left this gives 01, 02 and 05; hours are not wrapped at 24, so 100 hours
            // shows as 100.
            hour.setText(String.format("%02d", time / 3600));
            minute.setText(String.format("%02d", time / 60 % 60));
            second.setText(String.format("%02d", time % 60));
            // The tick reposts itself even at zero, so the display follows a countdown started
            // again later.
            postDelayed(this, 1000);
        }
    };

    public CountDownThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BoundViewHelper.boundView(this, View.inflate(context, R.layout.view_count_down_three, this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pending tick is removed first so reattaching never runs two loops at once.
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
