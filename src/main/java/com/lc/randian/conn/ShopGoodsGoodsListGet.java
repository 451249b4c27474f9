/*
 * Parses one page of the goods search list into an Info that holds the paging numbers and a
 * BaseArrayList of GoodItem rows. The public fields are filter and sort values set by the caller.
 * isForm goes to the Info constructor, which passes it to list.form before any row is added. The
 * object given to parserData is the page itself, holding total, per_page, current_page and the
 * data array.
 */
package com.lc.randian.conn;

import com.lc.randian.recycler.BaseArrayList;
import com.lc.randian.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet(value = "shop_goods/goods_list")
public class ShopGoodsGoodsListGet extends BaseAsyGet<ShopGoodsGoodsListGet.Info> {

    public String title = "";

    public String goods_id = "";

    public String brand_id = "";

    public String freight_type = "";

    public String low_price = "";

    public String high_price = "";

    public String class_id = "";

    public String order = "";

    public String rank = "";

    public int page = 1;

    /**
     * Copied into each new Info through its constructor; parserData reads it once per response.
     */
    public boolean isForm;

    public ShopGoodsGoodsListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject jDatas) {
        Info info = new Info(isForm);

        info.total = jDatas.optInt("total");
        info.per_page = jDatas.optInt("per_page");
        info.current_page = jDatas.optInt("current_page");

        JSONArray jlist = jDatas.optJSONArray("data");

        // With a missing or empty array, the Info comes back with an empty list and only the
        // paging numbers.
        if (jlist != null && jlist.length() > 0) {

            for (int i = 0; i < jlist.length(); i++) {

                JSONObject jobject = jlist.optJSONObject(i);

                GoodItem item = new GoodItem();
                // thumb_img is relative, so the site prefix is added.
                item.thumb_img = "http://www.shop.example/" + jobject.optString("thumb_img");
                item.id = jobject.optString("id");
                item.sale_number = jobject.optString("sale_number");
                item.title = jobject.optString("title");
                item.price = jobject.optString("price");
                item.rebate_percentage = jobject.optString("rebate_percentage");

                // The flag is true only for the last row of this page. With 3 rows, the calls pass
                // false, false, true.
                info.list.add(item, i == jlist.length() - 1);

            }

        }

        return info;
    }

    public static class Info {

        public BaseArrayList list = new BaseArrayList();
        public int total;
        public int per_page;
        public int current_page;

        /**
         * form runs in the constructor so the flag is in place before parserData adds rows.
         */
        public Info(boolean form) {
            list.form(form);
        }

    }

}
