/*
 * Hosts a single CommonNavigator, removing any previous child in setNavigator, and forwards scroll
 * events to it. Events that arrive before a navigator is set are dropped.
 */
package com.lc.randian.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 装导航的容器，翻页事件由 ViewPagerHelper 转来
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        addView(this.navigator = navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Called from the page listener that ViewPagerHelper.bind adds.
     */
    public void onPageScrolled(int position, float positionOffset) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset);
        }
    }
}
