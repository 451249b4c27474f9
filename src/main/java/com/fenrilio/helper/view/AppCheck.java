/*
 * A CheckBox that reports the view and its new checked state through a simpler one-method
 * listener.
 */
package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * A box that a click checks or unchecks, telling the listener the new state.
 */
public class AppCheck extends CheckBox {

    public interface OnCheckChangeListener {
        void onCheckChange(View view, boolean isCheck);
    }

    public AppCheck(Context context) {
        super(context);
    }

    public AppCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckChangeListener(final OnCheckChangeListener onCheckChangeListener) {
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every change of the checked state, whether a click or code made it.
                // Setting a new listener replaces the earlier one.
                onCheckChangeListener.onCheckChange(buttonView, isChecked);
            }
        });
    }
}
