/*
 * Request for the order_refund_number endpoint that holds an order id and two tracking fields for
 * the caller to set, and parses the reply into a code and a message.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_order/order_refund_number")
public class RefundCommitGet extends BaseAsyPost<RefundCommitGet.Info> {

    public String id, tracking, tracking_number;

    public RefundCommitGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        Info info = new Info();
        info.code = object.optInt("code");
        // The chained assignment puts the same message in both Info.message and the inherited
        // TOAST field.
        info.message = TOAST = object.optString("message");
        return info;
    }

    public static class Info {

        public int code;
        public String message;
    }
}
