package com.jungly.gridpasswordview.imebugfixer;

// Stand-in for the GridPasswordView library's input field: the EditText that GridPasswordView holds as its
// first child and that takes the typed digits.

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ImeDelBugFixedEditText extends EditText {
    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
