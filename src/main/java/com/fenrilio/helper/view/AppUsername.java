package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenrilio.helper.util.UtilToast;

/**
 * The phone number that serves as user name.
 */
public class AppUsername extends EditText {

    public AppUsername(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The number typed in; an empty or malformed one is toasted and thrown.
     */
    public String getTextString() throws Exception {
        String text = getText().toString().trim();
        String message = null;
        if (text.length() == 0) {
            message = "请输入手机号";
        } else if (!text.matches("1\\d{10}")) {
            message = "请输入正确的手机号";
        }
        if (message != null) {
            UtilToast.show(message);
            throw new Exception(message);
        }
        return text;
    }
}
