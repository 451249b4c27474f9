/*
 * Parses one page of a shop's goods list into an Info with paging numbers and a BaseArrayList of
 * GoodItem rows, which may be led by a divider row for promoted goods. The caller sets the filter
 * fields, page and isForm before the request. parserData reads promotion, page and isForm to shape
 * the list. page starts at 0 here, so the divider appears only once the caller sets page to 1.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.ShopDetailsAdapter;
import com.lc.randian.recycler.BaseArrayList;
import com.lc.randian.recycler.item.GoodItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpCache;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpCache(name = "max-stale")
@HttpFinish(true)
@HttpInlet("shop/goods_list")
public class ShopGoodsListGet extends BaseAsyGet<ShopGoodsListGet.Info> {

    public String title = "";

    public String parenTid = "";

    public String freight_type = "";

    public String low_price = "";

    public String high_price = "";

    public String order = "";

    public String rank = "";

    public String promotion = "";

    public String user_id = "";

    /**
     * Defaults to 0, which never matches the page == 1 check in parserData.
     */
    public int page;

    public boolean isForm;

    public ShopGoodsListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject jDatas) {
        Info info = new Info(isForm);

        info.total = jDatas.optInt("total");
        info.per_page = jDatas.optInt("per_page");
        info.current_page = jDatas.optInt("current_page");

        JSONArray jlist = jDatas.optJSONArray("data");

        if (jlist != null && jlist.length() > 0) {

            // The divider is added only when promotion is exactly "1", page is 1 and the array has
            // rows. With promotion "1" and page 2, only goods are added. promotion must not be
            // null, since equals is called on it.
            if (promotion.equals("1") && page == 1)
                info.list.add(new ShopDetailsAdapter.LineItem("·以下商品促销·"));

            for (int i = 0; i < jlist.length(); i++) {

                JSONObject jobject = jlist.optJSONObject(i);

                GoodItem item = new GoodItem();
                item.thumb_img = "http://www.shop.example/" + jobject.optString("thumb_img");
                item.id = jobject.optString("id");
                item.sale_number = jobject.optString("sale_number");
                item.rebate_percentage = jobject.optString("rebate_percentage");
                item.title = jobject.optString("title");
                item.price = jobject.optString("price");


                // The boolean is true only for the final row of this page. The divider uses the
                // one-argument add, so it never carries the flag.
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
         * Setting form here configures the list before the divider or any good is added.
         */
        public Info(boolean form) {
            list.form(form);
        }
    }

}
