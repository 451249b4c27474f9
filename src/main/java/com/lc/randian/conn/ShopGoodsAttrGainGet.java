/*
 * Looks up the price and stock of a goods item for a chosen attribute. The caller sets goods_id
 * and attr, and parserData reads price as a string and inventory as an int.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/** 获取商品属性的价格、库存 */
@HttpInlet("shop_goods/attr_gain")
@HttpCache(name = "max-stale")
public class ShopGoodsAttrGainGet extends BaseAsyGet<ShopGoodsAttrGainGet.Info> {

    public ShopGoodsAttrGainGet(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    public String goods_id, attr;

    /**
     * Non-static inner class, so each Info belongs to the ShopGoodsAttrGainGet instance that
     * created it.
     */
    public class Info {

        public String price;
        public int inventory;
    }

    @Override
    protected Info parserData(JSONObject job) {
        Info info = new Info();
        info.price = job.optString("price");
        // A missing inventory reads as 0 through optInt.
        info.inventory = job.optInt("inventory");
        return info;
    }
}
