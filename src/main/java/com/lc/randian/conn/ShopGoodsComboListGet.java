/*
 * Turns a goods combo reply into an order-ready structure. parser builds a result only when the
 * reply's code is 200. It then reads the combo and total prices, marks the shop as selected, and
 * creates one OrderGoodItem for each goods element. Each of these is bound to that shop item,
 * priced from the JSON, given a quantity of 1 and loaded with its attribute groups. Info extends
 * MemberOrderOrderAffirmGet.Info, whose list receives the goods, and is Serializable along with
 * Price.
 */
package com.lc.randian.conn;

import com.lc.randian.entity.GoodAttributeEntity;
import com.lc.randian.recycler.item.OrderGoodItem;
import com.lc.randian.recycler.item.OrderShopItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("shop_goods/combo_list")
@HttpFinish(value = true)
public class ShopGoodsComboListGet extends BaseAsyGet<ShopGoodsComboListGet.Info> {

    public ShopGoodsComboListGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * shop_id, shop_title and combo_id start as null for the caller to fill; parser takes shop
     * data from the reply, not from these fields.
     */
    public String shop_id;
    public String shop_title;
    public String combo_id;

    public static class Info extends MemberOrderOrderAffirmGet.Info implements Serializable {
        public Price price = new Price();

        public OrderShopItem orderShopItem=new OrderShopItem();

        public static class Price implements Serializable {

            public float combo_price, total;
        }
    }

    @Override
    protected Info parser(JSONObject o) throws Exception {
        // Stays null for any code other than 200, so the method returns null rather than an empty
        // Info.
        Info info=null;
        if(o.optInt("code") == 200) {
            info = new Info();
            JSONObject combo_ob = o.optJSONObject("combo");//搭配价格信息
            if (null != combo_ob) {
                // Prices arrive as strings and Float.valueOf parses them. A missing key gives an
                // empty string, which makes Float.valueOf throw NumberFormatException out of
                // parser. Example: combo_price "99.00" becomes 99.0f.
                info.price.combo_price = Float.valueOf(combo_ob.optString("combo_price"));
                info.price.total = Float.valueOf(combo_ob.optString("total"));
            }

            // Shop fields are filled before the goods loop, so each OrderGoodItem below is created
            // with an already populated shop item.
            JSONObject shop = o.optJSONObject("shop");
            if (null != shop) {
                info.orderShopItem.isSelect=true;
                info.orderShopItem.shop_id=shop.optString("shop_id");
                info.orderShopItem.title=shop.optString("shop_title");
            }

            JSONArray array = o.optJSONArray("data");//商品信息
            if (null != array) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject gObj = array.optJSONObject(i);

                    // All goods in this reply share this one orderShopItem instance.
                    OrderGoodItem orderGoodItem = new OrderGoodItem(info.orderShopItem);
                    orderGoodItem.isSelect=true;
                    orderGoodItem.goods_id = gObj.optString("id");//商品id
                    orderGoodItem.title = gObj.optString("title");
                    orderGoodItem.number = 1;
                    // The same parsing rule as the combo prices applies: "12.5" becomes 12.5f, and
                    // an absent price throws.
                    orderGoodItem.price = Float.valueOf(gObj.optString("price"));
                    // thumb_img gets the base address prefix, while order_thumb_img keeps the raw
                    // JSON value.
                    orderGoodItem.thumb_img = "http://www.shop-server.example/" + gObj.optString("thumb_img");
                    orderGoodItem.order_thumb_img = gObj.optString("thumb_img");
                    orderGoodItem.rebate_percentage = gObj.optString("rebate_percentage");
                    orderGoodItem.charges = gObj.optString("charges");
                    orderGoodItem.attr = gObj.optString("attr");//商品属性
                    // goods_attr is a list of groups, each with a title and a list of plain option
                    // strings. Each group becomes one GoodAttributeEntity with one Attribute per
                    // option. Example: a group with options ["red","blue"] gives one entity
                    // holding two Attribute entries.
                    JSONArray attri_array = gObj.optJSONArray("goods_attr");
                    if (attri_array != null) {
                        for (int j = 0; j < attri_array.length(); j++) {
                            JSONObject con_obj = attri_array.optJSONObject(j);

                            GoodAttributeEntity goodAttributeEntity = new GoodAttributeEntity();
                            goodAttributeEntity.title = con_obj.optString("title");

                            JSONArray list = con_obj.optJSONArray("list");
                            if (list != null) {
                                for (int k = 0; k < list.length(); k++) {
                                    GoodAttributeEntity.Attribute data = new GoodAttributeEntity.Attribute();
                                    // optString on the array turns each element into its string
                                    // form.
                                    data.attribute = list.optString(k);
                                    goodAttributeEntity.list.add(data);
                                }
                            }
                            orderGoodItem.list.add(goodAttributeEntity);
                        }
                    }
                    info.list.add(orderGoodItem);
                }
            }
        }
        return info;
    }
}
