package com.lc.randian.conn;

import com.lc.randian.adapter.HelpCenterListAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("config/info_list")
public class HelpCenterListGet extends BaseAsyGet<HelpCenterListGet.Info> {

    public HelpCenterListGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Always returns an Info, even when code is not 200 or data is missing; the list is then
     * empty. The message is kept in both messgae and TOAST. Info.code is never set.
     */
    @Override
    protected Info parser(JSONObject object) {
        Info info = new Info();
        info.messgae = object.optString("message");
        TOAST = info.messgae;

        if (object.optInt("code") == 200) {

            JSONArray array = object.optJSONArray("data");

            JSONObject temp;
            HelpCenterListAdapter.HelperCenterItem item;
            for (int i = 0; array != null && i < array.length(); i++) {
                temp = array.optJSONObject(i);
                item = new HelpCenterListAdapter.HelperCenterItem();
                item.title = temp.optString("title");
                item.id = temp.optString("id");
                info.list.add(item);

            }
        }

        return info;
    }

    public class Info {
        public String messgae;
        public int code;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();

    }
}
