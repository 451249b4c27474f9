/*
 * Parses one page of points-exchange records. Each entry in "data" becomes a RecordShopItem with
 * its shipping, status and points fields. An empty object skips all reading and returns an Info
 * with zero counters and no rows.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.RecordHistoryAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分兑换
 */
@HttpFinish(true)
@HttpInlet("integral_goods/goods_list")
public class IntegralHistoryGet extends BaseAsyGet<IntegralHistoryGet.Info>{

    /**
     * Taken from stored preferences at construction time.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public IntegralHistoryGet(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject object) {
        Info mInfo = new Info();
        // length() counts keys, so an empty object returns the blank Info without reading any
        // field.
        if (object.length() > 0){
            mInfo.total = object.optInt("total");
            mInfo.per_page = object.optInt("per_page");
            mInfo.current_page = object.optInt("current_page");
            JSONArray array = object.optJSONArray("data");
            // A missing or empty "data" array keeps the counters but leaves the list empty.
            if (array != null && array.length() > 0){
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    RecordHistoryAdapter.RecordShopItem mItem = new RecordHistoryAdapter.RecordShopItem();
                    mItem.id = o.optString("id");
                    mItem.title = o.optString("title");
                    // picUrl is stored exactly as received, without the host prefix the other
                    // parsers add.
                    mItem.picUrl = o.optString("picUrl");
                    mItem.express_value = o.optString("express_value");
                    mItem.status = o.optString("status");
                    mItem.create_time = o.optString("create_time");
                    mItem.tracking_number = o.optString("tracking_number");
                    // Quantity and points stay strings here. No arithmetic is done on them.
                    mItem.number = o.optString("number");
                    mItem.integral = o.optString("integral");
                    mInfo.list.add(mItem);
                }
            }
        }
        return mInfo;
    }

    /**
     * This is an inner class, not static, so an Info is tied to its enclosing request object.
     */
    public class Info {
        public int total;
        public int per_page;
        public int current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
