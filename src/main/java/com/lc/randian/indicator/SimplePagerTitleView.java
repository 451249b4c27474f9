/*
 * Centered text title, sized through the screen-scale helper, that switches between the normal and
 * selected colors.
 */
package com.lc.randian.indicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * 文字标题：选中过半时用选中色，否则用普通色
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Both colors are 0 until set, so set them before the first onSelect.
     */
    protected int normalColor, selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The number 30 is passed through to the screen-scale helper's loadViewSize.
        ScaleScreenHelperFactory.getInstance().loadViewSize(this, 30);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelect(float percent) {
        // Switches at the halfway point: 0.5 counts as selected and 0.49 does not.
        setTextColor(percent >= 0.5f ? selectedColor : normalColor);
    }
}
