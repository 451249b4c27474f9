/*
 * Asks the stock left for one goods id and attr, optionally in the limit mode, and returns code,
 * message and inventory for any code.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.lc.randian.BaseApplication;

import org.json.JSONObject;

/**
 * 查询商品库存；limit 为 "limit" 时查限时抢购的剩余数量
 */
@HttpInlet("shop_goods/check_inventory")
public class CheckInventoryGet extends BaseAsyGet<CheckInventoryGet.Info> {
    /**
     * Read from preferences when the object is constructed.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String id, attr, limit;

    public CheckInventoryGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = new Info();
        info.code = t.optInt("code");
        info.message = TOAST = t.optString("message");
        JSONObject data = t.optJSONObject("data");
        // Without a data object inventory stays 0, so an error answer and an empty stock both show
        // 0 here; check code to tell them apart.
        if (data != null) {
            info.inventory = data.optInt("inventory");
        }
        return info;
    }

    public static class Info {
        public int code;
        public int inventory;
        public String message;
    }
}
