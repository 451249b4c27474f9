/*
 * Posts a new payment password for the user and returns only the server's numeric code. The
 * server's message goes into the inherited TOAST field rather than Info.message.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/create_payment_code")
public class PayPswCreateAsyPost extends BaseAsyPost<PayPswCreateAsyPost.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Starts empty; the caller sets it.
     */
    public String pay_pass = "";

    public PayPswCreateAsyPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        Info info = new Info();
        // optInt yields 0 when code is absent, so a reply without code reads as 0.
        info.code = object.optInt("code");
        TOAST = object.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
