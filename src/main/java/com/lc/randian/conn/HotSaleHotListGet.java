/*
 * Parses one page of featured hot-sale shops. The paging counters come from the data object, and
 * each entry in its "data" array becomes a HotSaleItem. That item holds GoodItem entries built
 * from the entry's nested "goods" array. Shops keep the server's order, and each shop's goods keep
 * theirs.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.HotSaleAdapter;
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
 * 热卖模块 精选热销店铺列表
 */
@HttpFinish(true)
@HttpInlet("hot_sale/hot_list")
public class HotSaleHotListGet extends BaseAsyGet<HotSaleHotListGet.Info> {

    /**
     * Starts at 1 and is set by callers. The parser itself does not read it.
     */
    public int page = 1;

    public HotSaleHotListGet(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        // optInt gives 0 for a missing key, so a response without paging fields reports total 0
        // and page 0.
        info.total = data.optInt("total");
        info.per_page = data.optInt("per_page");
        info.current_page = data.optInt("current_page");
        JSONArray array = data.optJSONArray("data");
        if (array != null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                HotSaleAdapter.HotSaleItem hotSaleItem = new HotSaleAdapter.HotSaleItem();
                hotSaleItem.id = o.optString("id");
                hotSaleItem.title = o.optString("title");
                // Example: a shop with two goods yields one HotSaleItem holding two GoodItems. A
                // shop without "goods" is still added, with an empty list.
                JSONArray array1 = o.optJSONArray("goods");
                if (array1 != null){
                    for (int k = 0; k < array1.length(); k++) {
                        JSONObject o1 = array1.optJSONObject(k);
                        // Only id, image, price and rebate are read for these nested goods. Title
                        // and sale count stay unset.
                        GoodItem goodItem = new GoodItem();
                        goodItem.id = o1.optString("id");
                        goodItem.thumb_img = "http://www.app-server.example/" + o1.optString("thumb_img");
                        goodItem.price = o1.optString("price");
                        goodItem.rebate_percentage = o1.optString("rebate_percentage");
                        hotSaleItem.list.add(goodItem);
                    }
                }
                info.list.add(hotSaleItem);
            }
        }
        return info;
    }

    public static class Info{
        public int total;
        public int per_page;
        public int current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
