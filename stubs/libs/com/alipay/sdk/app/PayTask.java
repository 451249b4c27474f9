package com.alipay.sdk.app;

// Stand-in for the Alipay SDK's PayTask: payment is not rebuilt, so every order answers unpaid, with
// resultStatus 6001 (cancelled by the user). Call it off the main thread, as the real one.

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
