/*
 * Reads one page of sale goods into RushItem entries held in a BaseArrayList. parserData copies
 * the paging counters and maps each data element's fields, renaming the two prices on the way.
 * parenTid and page default to an empty string and 1.
 */
package com.lc.randian.conn;

import com.lc.randian.recycler.BaseArrayList;
import com.lc.randian.recycler.item.RushItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 列表数据 */
@HttpInlet("sale/sale_list")
public class SaleSaleListGet extends BaseAsyGet<SaleSaleListGet.Info> {

    public String parenTid = "";
    public int page = 1;

    public SaleSaleListGet(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    public static class Info {

        public int total, per_page, current_page;
        public List<AppRecyclerAdapter.Item> list = new BaseArrayList();
    }

    @Override
    protected Info parserData(JSONObject job) {
        Info info = new Info();
        info.total = job.optInt("total");
        info.per_page = job.optInt("per_page");
        info.current_page = job.optInt("current_page");
        JSONArray array = job.optJSONArray("data");
        // A missing data array leaves the list empty but keeps the counters.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                RushItem goodItem = new RushItem();
                goodItem.goods_id = obj.optString("goods_id");
                // The names shift here: the JSON price goes into oldprice, while sale_price below
                // goes into price, so the item's price is the sale figure. Example: price "100"
                // and sale_price "80" give oldprice "100" and price "80".
                goodItem.oldprice = obj.optString("price");
                goodItem.status = obj.optString("status");
                goodItem.parenTid = obj.optString("parenTid");
                goodItem.title = obj.optString("title");
                goodItem.sale_number = obj.optString("sale_number");
                goodItem.price = obj.optString("sale_price");
                // The fixed base address plus the thumbnail path from JSON.
                goodItem.thumb_img = "http://www.shop-server.example/" + obj.optString("thumb_img");
                goodItem.rebate_percentage = obj.optString("rebate_percentage");
                info.list.add(goodItem);
            }
        }
        return info;
    }
}
