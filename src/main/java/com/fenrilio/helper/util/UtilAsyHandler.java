package com.fenrilio.helper.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Creating one starts it: doHandler runs on a background thread, then doComplete runs on the main
 * thread with what doHandler returned.
 */
public abstract class UtilAsyHandler<T> {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public UtilAsyHandler() {
        new Thread() {
            @Override
            public void run() {
                final T t = doHandler();
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        doComplete(t);
                    }
                });
            }
        }.start();
    }

    protected abstract T doHandler();

    protected abstract void doComplete(T t);
}
