/*
 * Connects a ViewPager to a MagicIndicator by forwarding the position and offset of every scroll
 * callback; the pixel offset is not passed on.
 */
package com.lc.randian.indicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    /**
     * Adds a listener instead of replacing one, so binding the same pair twice forwards every
     * event twice.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset);
            }
        });
    }
}
