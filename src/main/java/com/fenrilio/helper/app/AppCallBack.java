package com.fenrilio.helper.app;

/**
 * What a screen registers with setAppCallBack so other screens can reach it through
 * getAppCallBack. Each implementation declares its own methods.
 */
public interface AppCallBack {
}
