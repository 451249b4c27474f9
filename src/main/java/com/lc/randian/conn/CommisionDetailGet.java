package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.CommisionDetailAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金明细，一页；type 1 收入，2 支出
 */
@HttpInlet("commission/detail")
public class CommisionDetailGet extends BaseAsyGet<CommisionDetailGet.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public int page = 1;
    public int type;

    public CommisionDetailGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.total = data.optInt("total");
        info.current_page = data.optInt("current_page");
        info.per_page = data.optInt("per_page");
        JSONArray array = data.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            CommisionDetailAdapter.CommisionDetailItem item = new CommisionDetailAdapter.CommisionDetailItem();
            item.id = o.optString("id");
            item.title = o.optString("title");
            item.price = o.optString("price");
            item.create_time = o.optString("create_time");
            info.list.add(item);
        }
        return info;
    }

    public static class Info {
        public int total, current_page, per_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
