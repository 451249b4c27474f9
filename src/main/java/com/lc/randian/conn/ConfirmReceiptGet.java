/*
 * Confirms receipt of one order for the current user and returns the server's code and message,
 * also placed in TOAST.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 确认收货
 */
@HttpInlet("member_order/confirm_receipt")
public class ConfirmReceiptGet extends BaseAsyGet<ConfirmReceiptGet.Info> {

    /**
     * Read at construction.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public String id;

    public ConfirmReceiptGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Returns Info for every code; a missing code reads as 0.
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
