/*
 * Five-star rating row built in code from text views. setSelect colours by zero-based index: 2
 * lights the first three stars in e7 and leaves the last two in eight0, and -1 lights none. All
 * five start lit.
 */
package com.lc.randian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.R;

/**
 * 五颗星的评分，setSelect 传从 0 开始的下标：下标及其之前的星点亮
 */
public class EvaluateStartView extends LinearLayout {

    public EvaluateStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 5; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
            addView(star);
        }
        setSelect(4);
    }

    public void setSelect(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(getResources().getColor(i <= index ? R.color.e7 : R.color.eight0));
        }
    }
}
