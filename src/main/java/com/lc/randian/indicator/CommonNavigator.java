/*
 * Lays out equal-width titles taken from an adapter and stacks the adapter's indicator above them
 * in the same frame. onPageScrolled gives each title its selection fraction and passes the scroll
 * state to the indicator. setAdapter must run before onPageScrolled, because it creates both the
 * title row and the indicator.
 */
package com.lc.randian.indicator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 一行平分宽度的标题，上面盖一层指示器
 */
public class CommonNavigator extends FrameLayout {
    private LinearLayout titles;
    private IPagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllViews();
        addView(titles = new LinearLayout(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        indicator = adapter.getIndicator(getContext());
        addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Marks the first title as fully selected before any scroll event arrives.
        onPageScrolled(0, 0);
    }

    /**
     * For example, position 1 with offset 0.3 gives title 1 a fraction of 0.7, title 2 a fraction
     * of 0.3, and every other title 0.
     */
    public void onPageScrolled(int position, float positionOffset) {
        for (int i = 0; i < titles.getChildCount(); i++) {
            ((IPagerTitleView) titles.getChildAt(i)).onSelect(i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0);
        }
        indicator.onPageScrolled(titles, position, positionOffset);
    }
}
