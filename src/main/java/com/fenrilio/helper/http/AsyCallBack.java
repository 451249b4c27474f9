package com.fenrilio.helper.http;

/**
 * The callbacks of a request, all run on the main thread: onStart, then both onSuccess forms for a
 * non-null result or onFail, then onEnd. type is the int given to execute, o its Object.
 */
public class AsyCallBack<T> {

    public void onStart(int type) throws Exception {
    }

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }

}
