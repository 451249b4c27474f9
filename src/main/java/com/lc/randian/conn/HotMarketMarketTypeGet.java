/*
 * Builds the hot-market rows from a response. When code is 200 it turns the "data" array into link
 * tiles and then the "type" array into category tiles, all in one list. Any other code returns
 * null. The "message" text is stored in TOAST first, so it is kept whether or not the request
 * succeeded.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.HotAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门市集市场类型
 */
@HttpFinish(true)
@HttpInlet("hot_market/market_type")
public class HotMarketMarketTypeGet extends BaseAsyGet<List<AppRecyclerAdapter.Item>> {


    public HotMarketMarketTypeGet(AsyCallBack<List<AppRecyclerAdapter.Item>> back) {
        super(back);
    }

    @Override
    protected List<AppRecyclerAdapter.Item> parser(JSONObject object) throws Exception {
        // Set before the code check so a failure message is still available when null is returned.
        TOAST = object.optString("message");
        if (object.optInt("code") == 200) {
            List<AppRecyclerAdapter.Item> list = new ArrayList<>();

            JSONArray array = object.optJSONArray("data");
            // A missing "data" array skips the link tiles, and category tiles can still follow.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    HotAdapter.SkipItem skipItem = new HotAdapter.SkipItem();
                    // Every link tile gets span 3. Category tiles below set no span here.
                    skipItem.span = 3;
                    skipItem.linkUrl = o.optString("linkUrl");
                    // The relative picture path is appended to the fixed server host. A missing
                    // picUrl leaves only the host, since optString returns an empty string.
                    skipItem.picUrl = "http://www.app-server.example/" + o.optString("picUrl");
                    skipItem.skip_type = o.optString("skip_type");
                    list.add(skipItem);
                }
            }
            // The same variable is reused for the second array, so link tiles always come before
            // category tiles in the list.
            array = object.optJSONArray("type");
            if (array != null){
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    HotAdapter.HotTypeItem hotTypeItem = new HotAdapter.HotTypeItem();
                    hotTypeItem.id = o.optString("id");
                    hotTypeItem.title = o.optString("title");
                    hotTypeItem.picUrl = "http://www.app-server.example/" + o.optString("picUrl");
                    list.add(hotTypeItem);
                }
            }

            // When code is 200 but both arrays are missing, an empty list comes back, not null.
            return list;
        }
        return null;
    }

}
