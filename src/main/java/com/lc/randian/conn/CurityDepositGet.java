/*
 * Pays the deposit for goods_id with the given price and returns code and message for any code,
 * with the message also put in TOAST.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 用余额缴纳拍品的保证金；每个 code 都返回 Info
 */
@HttpInlet("auction/security_deposit")
public class CurityDepositGet extends BaseAsyGet<CurityDepositGet.Info> {

    /**
     * Read once at construction.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String goods_id;
    public String price;

    public CurityDepositGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Nothing under data is read, so success is known only from code.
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
