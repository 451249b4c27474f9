/*
 * Loads the goods tied to a promotion for a popup list. The reply's data is an array, and each
 * element becomes a PromotionDialogAdapter.PromotionDialogItem with a title, an id and a full
 * image URL built from thumb_img. goods_id is set by the caller and starts as null.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.PromotionDialogAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 促销商品列表数据 */
@HttpInlet("promotion/pro_goods")
@HttpFinish(true)
public class PromotionPopwinListGet extends BaseAsyGet<PromotionPopwinListGet.Info> {

    public String goods_id;

    public PromotionPopwinListGet(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    public class Info {

        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }

    @Override
    protected Info parserData(JSONArray array) {
        Info info = new Info();
        // Items keep the server's order; an empty array gives an empty list.
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            PromotionDialogAdapter.PromotionDialogItem item = new PromotionDialogAdapter.PromotionDialogItem();
            item.title = obj.optString("title");
            // The JSON key here is thumb_img, but the value is stored in picUrl behind the fixed
            // base address.
            item.picUrl = "http://www.shop-server.example/" + obj.optString("thumb_img");
            item.id = obj.optString("id");
            info.list.add(item);
        }
        return info;
    }
}
