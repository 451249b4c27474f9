/*
 * Loads the user's collected goods: the data array is mapped straight into collect-good rows, one
 * per record in server order, with no paging counters.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.CollectGoodAdapter;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的商品；collect_id 为商品 id
 */
@HttpInlet("member_collect/goods_list")
public class MemberCollectGoodsListGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {

    /**
     * Read once when the object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberCollectGoodsListGet(AsyCallBack<List<AppRecyclerAdapter.Item>> back) {
        super(back);
    }

    /**
     * This overload takes data as an array; a missing array gives an empty list.
     */
    @Override
    protected List<AppRecyclerAdapter.Item> parserData(JSONArray array) {
        List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        // One ShopItem is made per parse and handed to every row, so all rows of one response
        // share that same instance, and a new response starts with a new one.
        AppCarAdapter.ShopItem shopItem = new AppCarAdapter.ShopItem();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            CollectGoodAdapter.CollectGoodItem item = new CollectGoodAdapter.CollectGoodItem(shopItem);
            // id and collect_id are read separately and both kept, as strings.
            item.id = object.optString("id");
            item.collect_id = object.optString("collect_id");
            item.title = object.optString("title");
            item.price = object.optString("price");
            item.thumb_img = object.optString("thumb_img");
            item.sale_number = object.optString("sale_number");
            list.add(item);
        }
        return list;
    }
}
