/*
 * Fetches the deposit price, balance and pay_pass flag for one goods_id, copied as raw strings, so
 * a missing key yields an empty string.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 拍品的保证金和用户余额；pay_pass "1" 表示已设置支付密码
 */
@HttpInlet("auction/bond_price")
public class BondPriceGet extends BaseAsyGet<BondPriceGet.Info> {

    /**
     * Read once when the request object is built, so a request built before login keeps the old
     * id.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String goods_id;

    public BondPriceGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.price = data.optString("price");
        info.balance = data.optString("balance");
        info.pay_pass = data.optString("pay_pass");
        return info;
    }

    public static class Info {
        public String price, balance, pay_pass;
    }
}
