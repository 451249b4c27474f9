/*
 * Base for paged list requests: a subclass adds its query fields and item(), and parserData copies
 * the page counters into an Info, then calls item() once per record, so rows keep the server's
 * order.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A GET answered with a page {total, per_page, current_page, data}; item() turns each record of data into a row.
 */
public abstract class BasePageGet extends BaseAsyGet<BasePageGet.Info> {

    public BasePageGet(AsyCallBack<Info> back) {
        super(back);
    }

    protected abstract AppRecyclerAdapter.Item item(JSONObject o);

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.total = data.optInt("total");
        info.current_page = data.optInt("current_page");
        info.per_page = data.optInt("per_page");
        JSONArray array = data.optJSONArray("data");
        // A missing or non-array data key leaves list empty, while total, current_page and
        // per_page are still read and default to 0.
        for (int i = 0; array != null && i < array.length(); i++) {
            info.list.add(item(array.optJSONObject(i)));
        }
        return info;
    }

    public static class Info {
        public int total, current_page, per_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
