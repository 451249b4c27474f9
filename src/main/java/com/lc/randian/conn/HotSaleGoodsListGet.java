/*
 * Turns a JSON array of products into GoodItem rows for a shop in the hot-sale section and wraps
 * them in an Info holder. Each element's fields are copied as strings, and thumb_img gets the
 * server host prefixed.
 */
package com.lc.randian.conn;

import com.lc.randian.recycler.item.GoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热卖模块 店铺对应产品
 */
@HttpFinish(true)
@HttpInlet("hot_sale/goods_list")
public class HotSaleGoodsListGet extends BaseAsyGet<HotSaleGoodsListGet.Info> {

    /**
     * Public field with an empty-string default, set by callers. The parser below does not read
     * it.
     */
    public String parenTid = "";

    public HotSaleGoodsListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONArray array) {
        Info info = new Info();
        // A null array still yields an Info, holding an empty list.
        if (array != null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                GoodItem goodItem = new GoodItem();
                goodItem.id = o.optString("id");
                goodItem.title = o.optString("title");
                goodItem.price = o.optString("price");
                // A missing thumb_img gives just the host prefix, because optString returns an
                // empty string.
                goodItem.thumb_img = "http://www.app-server.example/" + o.optString("thumb_img");
                goodItem.sale_number = o.optString("sale_number");
                // The rebate and sale count are kept as strings, exactly as the server sends them.
                goodItem.rebate_percentage = o.optString("rebate_percentage");
                info.list.add(goodItem);
            }
        }
        return info;
    }

    /**
     * Holder for the parsed rows, typed as adapter items so it can go straight to a recycler
     * adapter.
     */
    public static class Info{
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
