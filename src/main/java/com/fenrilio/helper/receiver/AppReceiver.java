package com.fenrilio.helper.receiver;

import android.content.BroadcastReceiver;

public abstract class AppReceiver extends BroadcastReceiver {

    /**
     * The action of this receiver: its class, as Class.toString() gives it, so a sender can
     * build it from the class alone.
     */
    public String createAction() {
        return getClass().toString();
    }
}
