/*
 * Loads the user's cart and flattens it into one adapter list. Each shop becomes a
 * CarAdapter.ShopItem followed directly by its CarAdapter.GoodItem rows, and each of those rows
 * holds that shop item. Every good also carries its attribute groups as GoodAttributeEntity
 * objects.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.CarAdapter;
import com.lc.randian.entity.GoodAttributeEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表：每个店铺一行，后面跟着它的商品
 */
@HttpInlet("member_shopping_cart/cart_list")
public class MemberShoppingCartCartListGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberShoppingCartCartListGet(AsyCallBack<List<AppRecyclerAdapter.Item>> back) {
        super(back);
    }

    @Override
    protected List<AppRecyclerAdapter.Item> parserData(JSONArray data) {
        List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        // Example: shop A with one good and shop B with two give [A, A1, B, B1, B2], keeping the
        // order of the response.
        for (int i = 0; i < data.length(); i++) {
            JSONObject jShop = data.optJSONObject(i);
            CarAdapter.ShopItem shopItem = new CarAdapter.ShopItem();
            shopItem.shop_id = jShop.optString("shop_id");
            shopItem.title = jShop.optString("title");
            list.add(shopItem);
            JSONArray jGoods = jShop.optJSONArray("list");
            for (int j = 0; j < jGoods.length(); j++) {
                JSONObject jGood = jGoods.optJSONObject(j);
                // The good is built with the shop item added just above it.
                CarAdapter.GoodItem goodItem = new CarAdapter.GoodItem(shopItem);
                goodItem.cart_id = jGood.optString("cart_id");
                goodItem.id = jGood.optString("goods_id");
                goodItem.title = jGood.optString("title");
                // The thumbnail path from the server becomes a full address by prefixing a fixed
                // host.
                goodItem.thumb_img = "http://www.shop.example/" + jGood.optString("thumb_img");
                // price arrives as a string and is parsed to a float; attr is the selection string
                // kept as received.
                goodItem.price = Float.valueOf(jGood.optString("price"));
                goodItem.attr = jGood.optString("attr");
                goodItem.number = jGood.optInt("number");
                JSONArray jAttr = jGood.optJSONArray("goods_attr");
                // A missing goods_attr leaves the good with no attribute groups; each group keeps
                // its title and its values in order.
                for (int k = 0; jAttr != null && k < jAttr.length(); k++) {
                    GoodAttributeEntity goodAttributeEntity = new GoodAttributeEntity();
                    goodAttributeEntity.title = jAttr.optJSONObject(k).optString("title");
                    JSONArray jValues = jAttr.optJSONObject(k).optJSONArray("list");
                    for (int m = 0; m < jValues.length(); m++) {
                        GoodAttributeEntity.Attribute attribute = new GoodAttributeEntity.Attribute();
                        // Each value becomes an Attribute whose isSelect stays false; nothing here
                        // marks the chosen one.
                        attribute.attribute = jValues.optString(m);
                        goodAttributeEntity.list.add(attribute);
                    }
                    goodItem.list.add(goodAttributeEntity);
                }
                list.add(goodItem);
            }
        }
        return list;
    }
}
