/*
 * Changes the attr and number of one cart entry, named by cart_id, for goods id.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.lc.randian.BaseApplication;

import org.json.JSONObject;

/**
 * 更改购物车的商品属性以及数量
 */
@HttpInlet("member_shopping_cart/cart_update")
public class MemberShoppingCartCartUpdateGet extends BaseAsyGet<MemberShoppingCartCartUpdateGet.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String id, cart_id, attr, number;

    public MemberShoppingCartCartUpdateGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Returns an Info with the server code whatever it is, and puts the message in TOAST, so
     * success is told from info.code.
     */
    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = new Info();
        info.code = t.optInt("code");
        TOAST = t.optString("message");
        return info;
    }

    public static class Info {
        public int code;
    }
}
