package com.fenrilio.helper.util;

import android.text.TextUtils;
import android.widget.Toast;

public class UtilToast {

    /**
     * A short toast; null or empty text shows nothing.
     */
    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(UtilApp.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
