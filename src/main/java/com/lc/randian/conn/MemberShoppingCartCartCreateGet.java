/*
 * Adds a goods item with its chosen attr, price and number to the user's cart.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.lc.randian.BaseApplication;

import org.json.JSONObject;

/**
 * 加入购物车
 */
@HttpInlet("member_shopping_cart/cart_create")
public class MemberShoppingCartCartCreateGet extends BaseAsyGet<MemberShoppingCartCartCreateGet.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String id, price, attr, number;
    /**
     * 是否是限时购 0 不是 1 是
     */
    public String limited_status;

    public MemberShoppingCartCartCreateGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Always returns an Info carrying the server code, with the message in TOAST, so success is
     * read from info.code rather than from a null result.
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
