/*
 * Builds the checkout list for the selected cart entries: one consignee row first, then for each
 * shop a shop row, its good rows and a bottom row. Shop and good rows start selected, each good
 * and bottom row keeps its shop row, and a shop's bottom row loses isPrivilege when any of its
 * goods has limited_status 1. Prices and freight are parsed as numbers here, unlike the string
 * fields elsewhere.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.recycler.item.OrderBottomItem;
import com.lc.randian.recycler.item.OrderConsigneeItem;
import com.lc.randian.recycler.item.OrderGoodItem;
import com.lc.randian.recycler.item.OrderShopItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车结算：cart_id 为所选购物车记录的 id，逗号分隔；返回默认地址和按店铺分组的商品
 */
@HttpInlet("member_order/order_affirm")
public class MemberOrderOrderAffirmGet extends BaseAsyGet<MemberOrderOrderAffirmGet.Info> {

    /**
     * Read once when the object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Several ids go as one comma-separated string.
     */
    public String cart_id;

    public MemberOrderOrderAffirmGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        OrderConsigneeItem consigneeItem = new OrderConsigneeItem();
        JSONObject address = data.optJSONObject("address");
        // Without an address object the consignee row keeps its default fields.
        if (address != null) {
            consigneeItem.id = address.optString("id");
            consigneeItem.name = address.optString("name");
            consigneeItem.phone = address.optString("phone");
            consigneeItem.area_info = address.optString("area_info");
            consigneeItem.address = address.optString("address");
        }
        // Added whether or not an address came back, so the consignee row is always first in list.
        info.list.add(consigneeItem);
        JSONArray shops = data.optJSONArray("shop");
        for (int i = 0; shops != null && i < shops.length(); i++) {
            JSONObject shop = shops.optJSONObject(i);
            OrderShopItem shopItem = new OrderShopItem();
            // Every shop starts selected.
            shopItem.isSelect = true;
            shopItem.shop_id = shop.optString("shop_id");
            shopItem.title = shop.optString("title");
            info.list.add(shopItem);
            // Reset for each shop, so one shop's limited goods do not affect another's bottom row.
            boolean limited = false;
            JSONArray goods = shop.optJSONArray("goods");
            for (int j = 0; goods != null && j < goods.length(); j++) {
                JSONObject good = goods.optJSONObject(j);
                // Each good row is tied to its shop row, the same object the shop's bottom row
                // gets.
                OrderGoodItem goodItem = new OrderGoodItem(shopItem);
                goodItem.isSelect = true;
                goodItem.goods_id = good.optString("goods_id");
                goodItem.member_id = good.optString("member_id");
                goodItem.title = good.optString("title");
                goodItem.thumb_img = good.optString("thumb_img");
                goodItem.attr = good.optString("attr");
                goodItem.number = good.optInt("number");
                // optDouble gives NaN for a missing or non-numeric price, and the cast to float
                // keeps NaN.
                goodItem.price = (float) good.optDouble("price");
                goodItem.charges = good.optString("charges");
                goodItem.rebate_percentage = good.optString("rebate_percentage");
                goodItem.limited_status = good.optInt("limited_status");
                // Set once any good has status 1 and never cleared within the shop: statuses 0
                // then 1 leave limited true.
                limited |= goodItem.limited_status == 1;
                info.list.add(goodItem);
            }
            OrderBottomItem bottomItem = new OrderBottomItem(shopItem);
            // A shop with no goods, or none with status 1, keeps isPrivilege true.
            bottomItem.isPrivilege = !limited;
            // Missing freight gives NaN, the same as a missing price.
            bottomItem.freight = (float) shop.optDouble("freight");
            info.list.add(bottomItem);
        }
        return info;
    }

    /**
     * Serializing Info works only if every row in list is Serializable too.
     */
    public static class Info implements Serializable {
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
