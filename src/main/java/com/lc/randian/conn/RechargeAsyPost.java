/*
 * Posts to the withdraw module's createNumber endpoint and returns the reply's code and its data
 * string, with the message sent to the inherited TOAST field. No request fields are declared here.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_withdraw/createNumber")
public class RechargeAsyPost extends BaseAsyPost<RechargeAsyPost.Info> {

    public RechargeAsyPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        Info info = new Info();
        info.code = object.optInt("code");
        TOAST = object.optString("message");
        // data is read as a plain string; optString gives an empty string when it is absent.
        info.data = object.optString("data");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
        public String data;
    }
}
