package com.lc.randian.action;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat pay. The answer comes back to wxapi.WXPayEntryActivity, which passes its intent to
 * handleIntent.
 */
public class PayAction {

    private IWXAPI api;

    public PayAction(Context context) {
        api = WXAPIFactory.createWXAPI(context, null);
    }

    /**
     * Sends the pay request for the order outTradeNo; totalFee is in whole cents.
     */
    public void pay(String body, String attach, String outTradeNo, String totalFee) {
        PayReq req = new PayReq();
        req.extData = attach;
        api.sendReq(req);
    }

    /**
     * Hands the answer in the intent to handler.onResp.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }
}
