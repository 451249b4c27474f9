/*
 * Requests a withdrawal of price to account under real_name by the chosen way, sent as form
 * fields, and returns code and message for any code.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提现：way 为 "支付宝" 或 "微信"；每个 code 都给出 Info
 */
@HttpInlet("member_withdraw/deposit")
public class DepositAsyPost extends BaseAsyPost<DepositAsyPost.Info> {

    /**
     * Read from preferences when the request is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String account;
    public String real_name;
    public String price;
    public String way;

    public DepositAsyPost(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * TOAST and info.message hold the same string.
     */
    @Override
    protected Info parser(JSONObject object) throws Exception {
        Info info = new Info();
        info.code = object.optInt("code");
        info.message = TOAST = object.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
