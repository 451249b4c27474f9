/*
 * Pays an order through the Alipay SDK. pay builds the order string and runs PayTask on a
 * background thread via UtilAsyHandler. The result comes back on the main thread, where onSuccess
 * fires only for status 9000 and onEnd fires after every attempt.
 */
package com.lc.randian.action;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.fenrilio.helper.util.UtilAsyHandler;

/**
 * 支付宝支付：订单交给支付宝 SDK（在后台线程），结果回到主线程：成功（9000）调 onSuccess，结束总调 onEnd
 */
public abstract class ALiPayAction {

    private Activity activity;
    private String notifyUrl;

    public ALiPayAction(Activity activity, String notifyUrl) {
        this.activity = activity;
        this.notifyUrl = notifyUrl;
    }

    /**
     * totalAmount 单位为元
     */
    public void pay(String subject, String body, String outTradeNo, String totalAmount) {
        // The fields are joined as key=value pairs separated by &, with the values inserted
        // exactly as given.
        final String orderInfo = "out_trade_no=" + outTradeNo + "&subject=" + subject + "&body=" + body
                + "&total_amount=" + totalAmount + "&notify_url=" + notifyUrl;
        new UtilAsyHandler<String>() {
            @Override
            protected String doHandler() {
                return new PayTask(activity).pay(orderInfo, true);
            }

            @Override
            protected void doComplete(String result) {
                if (result.contains("resultStatus={9000}")) {
                    onSuccess();
                }
                onEnd();
            }
        };
    }

    protected abstract void onSuccess();

    protected abstract void onEnd();
}
