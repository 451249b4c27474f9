/*
 * Reads the user's balance, withdrawable amount and pay-password flag from the data object into an
 * Info.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 余额：balance 钱包余额，actual_amount 可提现金额，pay_pass "0" 未设置支付密码
 */
@HttpInlet("member/my_balance")
public class MyBalanceGet extends BaseAsyGet<MyBalanceGet.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();

    public MyBalanceGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.balance = data.optString("balance");
        info.actual_amount = data.optString("actual_amount");
        info.pay_pass = data.optString("pay_pass");
        return info;
    }

    /**
     * All three are kept as the strings the server sends, and no number parsing happens here; a
     * balance such as "12.50" keeps its text form.
     */
    public static class Info {
        public String balance;
        public String actual_amount;
        public String pay_pass;
    }
}
