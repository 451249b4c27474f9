/*
 * Creates an order from a prepared Keys string and returns the data string on code 200, else null.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 生成订单：Keys 为确认订单页拼好的订单 JSON，返回订单号
 */
@HttpInlet("member_order/generating_order")
public class MemberOrderGeneratingOrderPost extends BaseAsyPost<String> {

    /**
     * Posted as a form field named Keys, with the capital K as declared.
     */
    public String Keys;

    public MemberOrderGeneratingOrderPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        // TOAST is set before the code check, so it carries the message on failure too.
        return object.optInt("code") == 200 ? object.optString("data") : null;
    }
}
