/*
 * Quantity stepper built in code from three text views, minus, count and plus, laid out in a row.
 * Tapping plus or minus does not change the count: it parses the shown number and passes it to the
 * callback, which decides the new value and writes it back through setNumber. setOnAddClickNull
 * and setOnDelClickNull detach a button, and the matching listener setters attach it again.
 */
package com.lc.randian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减：加减按钮只把当前数量交给 OnCalculateCallBack，由回调设置新数量
 */
public class CalculateView extends LinearLayout {
    private TextView del, number, add;
    private OnCalculateCallBack onCalculateCallBack;

    public CalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        del = text("－", 70);
        // The count shows 1 until setNumber is called.
        number = text("1", 90);
        add = text("＋", 70);
        setOnAddClickListener();
        setOnDelClickListener();
    }

    private TextView text(String text, int width) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // Sizes are raw pixels: 28 px text in cells 70 or 90 px wide and 60 px high, not dp or sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        addView(textView, new LayoutParams(width, 60));
        return textView;
    }

    public String getNubmer() {
        return number.getText().toString();
    }

    public void setNumber(String value) {
        number.setText(value);
    }

    public void setOnCalculateCallBack(OnCalculateCallBack onCalculateCallBack) {
        this.onCalculateCallBack = onCalculateCallBack;
    }

    public void setOnAddClickListener() {
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A callback must be set and the shown text must parse as an int, or this throws
                // on the tap.
                onCalculateCallBack.addNum(Integer.parseInt(getNubmer()));
            }
        });
    }

    public void setOnAddClickNull() {
        add.setOnClickListener(null);
    }

    public void setOnDelClickListener() {
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as plus: the callback receives the current value and decides whether to
                // lower it.
                onCalculateCallBack.delNum(Integer.parseInt(getNubmer()));
            }
        });
    }

    public void setOnDelClickNull() {
        del.setOnClickListener(null);
    }

    public interface OnCalculateCallBack {
        void addNum(int value);

        void delNum(int value);
    }
}
