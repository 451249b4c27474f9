/*
 * Reads one page of promotions, each with a nested set of goods thumbnails. parserData copies the
 * paging counters, then for each element of data builds a PromotionAdapter.PromotionItem and fills
 * its own list with GoodItem entries from that element's goods array. page starts at 1.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.PromotionAdapter;
import com.lc.randian.recycler.item.GoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 促销列表数据 */
@HttpInlet("promotion/pro_list")
@HttpFinish(true)
public class PromotionProListGet extends BaseAsyGet<PromotionProListGet.Info> {

    public int page = 1;

    public PromotionProListGet(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    public static class Info {

        public int total, per_page, current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }

    @Override
    protected Info parserData(JSONObject job) {
        Info info = new Info();
        info.total = job.optInt("total");
        info.per_page = job.optInt("per_page");
        info.current_page = job.optInt("current_page");
        JSONArray array = job.optJSONArray("data");
        // Without a data array the list stays empty, but the counters still hold what was read.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
               PromotionAdapter.PromotionItem promotionItem = new PromotionAdapter.PromotionItem();
                promotionItem.id = obj.optString("id");
                promotionItem.title = obj.optString("title");
                promotionItem.content = obj.optString("content");
                promotionItem.goods_id = obj.optString("goods_id");
                // Image paths from JSON get the same fixed base address prefix that the nested
                // goods thumbnails get below.
                promotionItem.picUrl = "http://www.shop-server.example/" + obj.optString("picUrl");
                promotionItem.create_time = obj.optString("create_time");

                // Each promotion carries its own goods array; a promotion without one is still
                // added, only with an empty goods list. Example: data holding 2 promotions with 3
                // and 0 goods gives 2 items whose lists hold 3 and 0 GoodItem entries.
                JSONArray array1 = obj.optJSONArray("goods");
                if(array1 != null){
                    for(int j = 0;j < array1.length();j++){
                        JSONObject obj1 = array1.optJSONObject(j);
                        GoodItem goodItem = new GoodItem();
                        goodItem.id = obj1.optString("id");
                        // Only id and thumbnail are read for nested goods.
                        goodItem.thumb_img = "http://www.shop-server.example/" + obj1.optString("thumb_img");
                        promotionItem.list.add(goodItem);
                    }
                }
                info.list.add(promotionItem);
            }
        }
        return info;
    }
}
