/*
 * Hides the soft keyboard using only a view: the view supplies both the context for the input
 * method service and the window token.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UtilKeyBoard {

    /**
     * Hides the soft keyboard opened for the view.
     */
    public static void closeKeybord(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
