/*
 * Sends the delivery address for a prize order as query fields; parser sets TOAST and hands back
 * code and message whether or not the server accepted it.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 兑换奖品：寄到所给地址；每个 code 都返回 Info
 */
@HttpInlet("draw/confirm_order")
public class ConfirmLotteryContextGet extends BaseAsyGet<ConfirmLotteryContextGet.Info> {

    /**
     * Fixed when the object is constructed.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String order_id;
    public String address_name;
    public String address_phone;
    public String address_area;
    public String address_site;

    public ConfirmLotteryContextGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * A missing code key reads as 0 and a missing message as an empty string.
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
