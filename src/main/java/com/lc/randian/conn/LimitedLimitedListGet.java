/*
 * Fetches one page of the limited-time rush sale list. parser runs only on a response code of 200.
 * It first reads the sale window from "time" and then parses goods only while that window is still
 * open, adding one RushItem per entry to Info.list. For other codes it returns null, and in every
 * case the response message goes to TOAST.
 */
package com.lc.randian.conn;

import com.lc.randian.recycler.item.RushItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("limited/limited_list")
public class LimitedLimitedListGet extends BaseAsyGet<LimitedLimitedListGet.Info>{
    public int page;
    public LimitedLimitedListGet(AsyCallBack<Info> back) {
        super(back);
    }
    /**
     * Non-static inner class, so an instance exists only tied to a request object, as parser
     * creates it.
     */
    public class Info{
        public List<com.fenrilio.helper.adapter.AppRecyclerAdapter.Item> list = new ArrayList<>();
        public int current_page,per_page,total,current_time,end_time;
    }
    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        Info info= null;
        if(t.optInt("code")==200){
            info = new Info();
            // A missing "time" object leaves both times at 0, which the check below treats as a
            // closed window.
            JSONObject time = t.optJSONObject("time");
            if(time != null){
                info.current_time = time.optInt("current_time");
                info.end_time = time.optInt("end_time");
            }
            // Example: current_time 100 and end_time 200 parse the list, while 200 and 200, or
            // either being 0, return an Info with an empty list and zero paging fields.
            if(info.current_time != 0 &&info.end_time !=0 && info.current_time < info.end_time){
                // Inside an open window a "data" object is required; it is dereferenced without a
                // null check.
                JSONObject t_data = t.optJSONObject("data");
                info.total = t_data.optInt("total");
                info.per_page = t_data.optInt("per_page");
                info.current_page = t_data.optInt("current_page");

                JSONArray t_data_data =  t_data.optJSONArray("data");
                JSONObject temp;
                if(t_data_data != null){
                    for (int i = 0; i < t_data_data.length(); i++){
                        temp = t_data_data.optJSONObject(i);
                        RushItem item = new RushItem();
                        item.parenTid = temp.optString("parenTid");
                        item.goods_id = temp.optString("goods_id");
                        item.price = temp.optString("price");
                        item.status = temp.optString("status");
                        item.id = temp.optString("id");
                        item.title = temp.optString("title");
                        item.oldprice = temp.optString("goods_price");
                        // The thumbnail path is joined to the fixed host prefix, giving the bare
                        // prefix when absent.
                        item.thumb_img = "http://www.shop.example/"+temp.optString("thumb_img");
                        item.rebate_percentage = temp.optString("rebate_percentage");
                        // Per-item times are read as longs, while the window times above are ints.
                        item.create_time = temp.optLong("create_time");
                        item.end_time = temp.optLong("end_time");
                        item.current_time = temp.optLong("current_time");
                        item.describe = temp.optString("describe");
                        item.number = temp.optInt("number");
                        item.purchase_number = temp.optInt("purchase_number");
                        info.list.add(item);
                    }
                }
            }

        }
        return info;
    }
}
