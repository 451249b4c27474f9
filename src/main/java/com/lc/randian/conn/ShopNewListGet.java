/*
 * Turns the shop new-arrivals array into a flat list in which each date group starts with a
 * LineItem heading built from its date, followed by that date's goods. The base class hands
 * parserData the data array. total, current_page and per_page are not filled here, so they stay 0.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.ShopDetailsAdapter;
import com.lc.randian.recycler.BaseArrayList;
import com.lc.randian.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("shop/new_list")
public class ShopNewListGet extends BaseAsyGet<ShopNewListGet.Info> {
    public String user_id;
    public int page;
    public ShopNewListGet(AsyCallBack<Info> back) {
        super(back);
    }



    @Override
    protected Info parserData(JSONArray array) {
        Info info = new Info();

        // A null array returns an Info with an empty list rather than null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // The heading is added before the goods are checked, so a date with no list still
                // shows its heading.
                ShopDetailsAdapter.LineItem lineItem = new ShopDetailsAdapter.LineItem("·" + object.optString("date") + "本店上新·");
                info.list.add(lineItem);

                JSONArray array1 = object.optJSONArray("list");
                if (array1 != null) {

                    for (int j = 0; j < array1.length(); j++) {
                        JSONObject object1 = array1.optJSONObject(j);
                        GoodItem item = new GoodItem();
                        item.thumb_img = "http://www.mall.example/" + object1.optString("thumb_img");
                        item.id = object1.optString("id");
                        item.sale_number = object1.optString("sale_number");
                        item.title = object1.optString("title");
                        item.price = object1.optString("price");
                        // The flag marks the last good of each date group, not of the whole
                        // response; groups of 2 and 3 give false, true, false, false, true.
                        info.list.add(item, j == array1.length() - 1);
                    }
                }

            }
        }
        return info;
    }

    public static class Info {
        public int total;
        public int current_page;
        public int per_page;
        public BaseArrayList list = new BaseArrayList();

    }
}
