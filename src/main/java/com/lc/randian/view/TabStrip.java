/*
 * Keeps one clickable tab per ViewPager page and keeps the highlight in step with the pager. A tap
 * changes the pager's page, and the pager's page-change listener calls select, which recolors the
 * tabs and scrolls. The scroll position is reported only when a finger lifts.
 */
package com.lc.randian.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * 抢购时间段标签栏：每页一个 180px 宽的标签，点击切页，切页时选中标签滚到最左；手指抬起时报告滚动位置
 */
public class TabStrip extends HorizontalScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(TabStrip scrollView, int scx);
    }

    private LinearLayout tabs;
    private ScrollViewListener scrollViewListener;

    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView takes one direct child, so this LinearLayout holds every tab.
        addView(tabs = new LinearLayout(context));
    }

    public void setViewPager(final ViewPager viewPager) {
        tabs.removeAllViews();
        // The pager's adapter must be set before this call. Old tabs are removed first, so the
        // strip matches the current page count.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            ScaleScreenHelperFactory.getInstance().loadViewSize(tab, 26);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(ScaleScreenHelperFactory.getInstance().getWidthHeight(180), LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // onPageSelected fires only on later changes, so the page already showing is highlighted
        // here.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(i == position ? R.color.e7 : R.color.s66));
        }
        // Tab i starts at i times the scaled tab width, so the selected tab lands at the left
        // edge. For example, if 180 design px scale to 259 px, tab 3 scrolls to 777.
        smoothScrollTo(position * ScaleScreenHelperFactory.getInstance().getWidthHeight(180), 0);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // The value is the offset at the moment of lift, before any fling started by super has
        // finished. ACTION_CANCEL reports nothing.
        if (ev.getAction() == MotionEvent.ACTION_UP && scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, getScrollX());
        }
        return handled;
    }
}
