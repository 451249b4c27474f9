/*
 * Moves price from commission to balance for the current user and returns code and message for any
 * code, with the message also in TOAST.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 佣金转入余额；每个 code 都给出 Info
 */
@HttpInlet("member_withdraw/deposit_balance")
public class DepositBalanceAsyPost extends BaseAsyPost<DepositBalanceAsyPost.Info> {

    /**
     * Read at construction.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String price;

    public DepositBalanceAsyPost(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Nothing under data is read; a missing code key reads as 0.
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
