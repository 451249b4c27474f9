/*
 * Keeps one app-wide loading dialog, a spinner on a transparent untitled window. show builds it
 * for a given screen and dismiss takes it down and forgets that screen. A show for another screen
 * first dismisses the old dialog.
 */
package com.fenrilio.helper.http;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The shared loading dialog.
 */
public class Http {

    private static Http http = new Http();

    private Dialog dialog;

    private Context owner;

    public static Http getInstance() {
        return http;
    }

    public void show(Context context) {
        // A second show for the same screen while its dialog is up does nothing, so calls never
        // stack dialogs.
        if (dialog != null && dialog.isShowing() && owner == context) return;
        dismiss();
        owner = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // the window of a screen that was closed meanwhile went with it
        }
        // Cleared even after the caught exception, so the next show always builds a new dialog.
        dialog = null;
        owner = null;
    }

}
