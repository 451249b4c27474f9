/*
 * Blends the text color between the normal and selected colors in proportion to percent, instead
 * of switching at the halfway point.
 */
package com.lc.randian.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * 翻页时文字颜色在普通色和选中色之间渐变
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * For example, percent 0.25 gives a color a quarter of the way from normalColor to
     * selectedColor.
     */
    @Override
    public void onSelect(float percent) {
        setTextColor((Integer) new ArgbEvaluator().evaluate(percent, normalColor, selectedColor));
    }
}
