/*
 * Pays an auction order from the balance; on code 200 the result is the message text itself,
 * otherwise null.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 余额支付拍卖订单；被拒时为 null
 */
@HttpInlet("auction/balance_pay")
public class MemberOrderAutionPost extends BaseAsyPost<Object> {

    /**
     * Read at construction.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String order_number;

    public MemberOrderAutionPost(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        // A success result is a String although the declared type is Object.
        return object.optInt("code") == 200 ? TOAST : null;
    }
}
