/*
 * Receives the title row and the scroll state so the indicator can redraw while the pages move.
 */
package com.lc.randian.indicator;

import android.view.ViewGroup;

/**
 * 标题下的指示器，随翻页移动
 */
public interface IPagerIndicator {
    void onPageScrolled(ViewGroup titles, int position, float positionOffset);
}
