package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenrilio.helper.util.UtilToast;

/**
 * The SMS code.
 */
public class AppVerification extends EditText {

    public AppVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The code typed in; an empty one is toasted and thrown.
     */
    public String getTextString() throws Exception {
        String text = getText().toString().trim();
        if (text.length() == 0) {
            UtilToast.show("请输入验证码");
            throw new Exception("请输入验证码");
        }
        return text;
    }
}
