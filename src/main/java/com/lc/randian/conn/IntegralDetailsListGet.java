/*
 * Parses one page of the points history. It copies the paging counters and turns each record in
 * the "data" array into an IntegralDetailsItem. Callers set user_id, type and page. user_id comes
 * from stored preferences when the object is created.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.IntegralDetailsAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("integral_goods/integral_detail")
public class IntegralDetailsListGet extends BaseAsyGet<IntegralDetailsListGet.Info> {

    /**
     * Read from preferences once, when the object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String type;
    /**
     * Kept as a string, unlike the int page fields of other list requests.
     */
    public String page;

    public IntegralDetailsListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();

        // optInt gives 0 for a missing field, so an empty data object returns zero counters and an
        // empty list.
        info.total = data.optInt("total");
        info.per_page = data.optInt("per_page");
        info.current_page = data.optInt("current_page");
        JSONArray array = data.optJSONArray("data");
        if (array != null){
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                IntegralDetailsAdapter.IntegralDetailsItem item = new IntegralDetailsAdapter.IntegralDetailsItem();
                item.title = o.optString("title");
                item.id = o.optString("id");
                item.type_id = o.optString("type_id");
                item.integral = o.optString("integral");
                // The creation time stays the server's string, with no parsing or formatting.
                item.create_time = o.optString("create_time");
                info.list.add(item);

            }
        }
        return info;
    }

    public static class Info{
        public int total;
        public int per_page;
        public int current_page;
        /**
         * Rows are typed as adapter items so they can be passed directly to a recycler adapter.
         */
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();

    }
}
