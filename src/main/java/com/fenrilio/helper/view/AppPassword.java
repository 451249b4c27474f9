package com.fenrilio.helper.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenrilio.helper.util.UtilToast;

/**
 * A password, masked until isPassword(false).
 */
public class AppPassword extends EditText {

    public AppPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        isPassword(true);
    }

    public void isPassword(boolean isPassword) {
        setTransformationMethod(isPassword ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        setSelection(getText().length());
    }

    /**
     * The password typed in; an empty one, or one that differs from confirm when confirm is
     * given, is toasted and thrown.
     */
    public String getTextString(AppPassword confirm) throws Exception {
        String text = getText().toString();
        String message = null;
        if (text.length() == 0) {
            message = "请输入密码";
        } else if (confirm != null && !text.equals(confirm.getText().toString())) {
            message = "两次输入的密码不一致";
        }
        if (message != null) {
            UtilToast.show(message);
            throw new Exception(message);
        }
        return text;
    }
}
