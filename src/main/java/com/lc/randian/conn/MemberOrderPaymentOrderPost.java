/*
 * Posts a balance payment for an order. On server code 200 it hands back the whole response
 * object, otherwise null; either way the server message is left in TOAST.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 余额支付订单
 */
@HttpInlet("member_order/payment_order")
public class MemberOrderPaymentOrderPost extends BaseAsyPost<Object> {

    /**
     * Read from preferences when the request object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String order_number;
    public String goods_id;

    public MemberOrderPaymentOrderPost(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        return object.optInt("code") == 200 ? object : null;
    }
}
