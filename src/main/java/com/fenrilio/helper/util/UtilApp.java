package com.fenrilio.helper.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UtilApp {

    /**
     * The running application, for the helpers that are called without a Context.
     */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Dials the number; the caller holds CALL_PHONE.
     */
    public static void call(String phone) {
        getContext().startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
