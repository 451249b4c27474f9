/*
 * Fetches the current user's prize-draw orders and turns one page of the JSON reply into adapter
 * items. parserData copies the paging counters, then builds one MyLotteryAdapter.MyLotteryItem for
 * each element of the data array, in server order, and adds it to Info.list. user_id is read from
 * stored preferences when the request object is constructed, so an object built earlier keeps the
 * uid that was stored at that moment.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.MyLotteryAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 抽奖订单列表 */
@HttpInlet("draw/order_list")
@HttpFinish(true)
public class MyLotteryGet extends BaseAsyGet<MyLotteryGet.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public String status = "";

    public MyLotteryGet(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    /**
     * Non-static inner class, so each Info is tied to the MyLotteryGet instance that created it;
     * list is typed as generic AppRecyclerAdapter items.
     */
    public class Info {

        public int total, per_page, current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }

    @Override
    protected MyLotteryGet.Info parserData(JSONObject job) {
        Info info = new Info();
        // A null payload yields an Info with zeroed counters and an empty list, not null.
        if (null != job) {
            // optInt gives 0 for a missing key, so an absent total reads as 0.
            info.total = job.optInt("total");
            info.per_page = job.optInt("per_page");
            info.current_page = job.optInt("current_page");
            JSONArray array = job.optJSONArray("data");
            if (null != array && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    MyLotteryAdapter.MyLotteryItem item = new MyLotteryAdapter.MyLotteryItem();
                    item.phone = obj.optString("phone");
                    item.area_info = obj.optString("area_info");
                    // The JSON value is appended to a fixed base address; an absent picUrl leaves
                    // just the base address.
                    item.picUrl = "http://www.shop-server.example/" + obj.optString("picUrl");
                    item.status = obj.optString("status");
                    item.member_id = obj.optString("member_id");
                    item.id = obj.optString("id");
                    item.title = obj.optString("title");
                    item.level = obj.optString("level");
                    item.express_value = obj.optString("express_value");
                    item.express_name = obj.optString("express_name");
                    item.address = obj.optString("address");
                    item.name = obj.optString("name");
                    item.goods_id = obj.optString("goods_id");
                    item.create_time = obj.optString("create_time");
                    item.tracking_number = obj.optString("tracking_number");
                    info.list.add(item);
                }
            }
        }
        return info;
    }
}
