/*
 * Loads the user's collected shops: each record of the data array becomes a collect-shop row, in
 * server order, with no paging counters.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.CollectShopAdapter;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的店铺；collect_id 为店铺 id
 */
@HttpInlet("member_collect/shop_list")
public class MemberCollectShopListGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {

    /**
     * Read once when the object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberCollectShopListGet(AsyCallBack<List<AppRecyclerAdapter.Item>> back) {
        super(back);
    }

    /**
     * This overload takes data as an array; a missing array gives an empty list.
     */
    @Override
    protected List<AppRecyclerAdapter.Item> parserData(JSONArray array) {
        List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        // A single ShopItem is shared by every row built from this response; each new response
        // creates a fresh one.
        AppCarAdapter.ShopItem shopItem = new AppCarAdapter.ShopItem();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            CollectShopAdapter.CollectShopItem item = new CollectShopAdapter.CollectShopItem(shopItem);
            item.id = object.optString("id");
            item.collect_id = object.optString("collect_id");
            item.title = object.optString("title");
            item.logo = object.optString("logo");
            // type and collect_number are kept as raw strings.
            item.type = object.optString("type");
            item.collect_number = object.optString("collect_number");
            list.add(item);
        }
        return list;
    }
}
