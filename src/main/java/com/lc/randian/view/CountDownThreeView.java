package com.lc.randian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.service.CountDownService;

/**
 * 时 分 秒 三格倒计时，每秒读取 CountDownService 的剩余时间
 */
public class CountDownThreeView extends LinearLayout {

    private TextView hour, minute, second;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            long time = CountDownService.getSecond();
            hour.setText(String.format("%02d", time / 3600));
            minute.setText(String.format("%02d", time / 60 % 60));
            second.setText(String.format("%02d", time % 60));
            postDelayed(this, 1000);
        }
    };

    public CountDownThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_count_down_three, this);
        hour = (TextView) findViewById(R.id.count_down_hour);
        minute = (TextView) findViewById(R.id.count_down_minute);
        second = (TextView) findViewById(R.id.count_down_second);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
