/*
 * Fetches parcel tracking for an order's express number and company code. parser always returns an
 * Info, whatever the status, copying the top-level tracking fields and turning each "data" entry
 * into a LogisticInfoItem holding the step text and time. The response message is also stored in
 * TOAST.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.LogisticInfoAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("member_order/express_view")
public class LogisticsGet extends BaseAsyGet<LogisticsGet.Info> {
    /**
     * Set by the caller before the request; nothing in parser reads them.
     */
    public String express_number,express_value;




    public LogisticsGet(AsyCallBack<Info> back) {
        super(back);
    }

    public static class Info{
        public String code,message,nu,ischeck,condition,com,state;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
    /**
     * Unlike the other parsers here, no status check is made, so even a failure returns an Info.
     * Its code holds the raw "status" string for callers to inspect.
     */
    @Override
    protected Info parser(JSONObject t) {
        Info info = new Info();
        info.message = TOAST =  t.optString("message");
        info.nu = t.optString("nu");
        info.ischeck = t.optString("ischeck");
        info.condition = t.optString("condition");
        info.com = t.optString("com");
        info.state = t.optString("state");
        info.code = t.optString("status");
        JSONArray t_data = t.optJSONArray("data");
        JSONObject obj;
        if(t_data != null){
            for (int i=0; i<t_data.length(); i++){
                 obj = t_data.optJSONObject(i);
                LogisticInfoAdapter.LogisticInfoItem item = new LogisticInfoAdapter.LogisticInfoItem();
                // The server's "context" key supplies the item's content text.
                item.content = obj.optString("context");
                item.time = obj.optString("time");
                info.list.add(item);
            }
        }
        return info;
    }
}
