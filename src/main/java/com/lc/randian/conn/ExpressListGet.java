/*
 * Reads the logistics entries into Info.list as ExpressBean items, each carrying its name, code
 * and id. The items keep the array order. Only a response code of 200 yields an Info; any other
 * code returns null.
 */
package com.lc.randian.conn;

import com.lc.randian.adapter.ExpressListAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("member_order/logistics")
public class ExpressListGet extends BaseAsyGet<ExpressListGet.Info> {


    public ExpressListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) {

        if (object.optInt("code") == 200) {
            Info info = new Info();
            JSONArray array = object.optJSONArray("data");

            JSONObject temp;
            ExpressListAdapter.ExpressBean item;
            // Each array element becomes exactly one ExpressBean, so three entries in data give
            // three items in info.list.
            for (int i = 0; i < array.length(); i++) {
                temp = array.optJSONObject(i);
                item = new ExpressListAdapter.ExpressBean();
                item.name = temp.optString("name");
                item.code = temp.optString("code");
                item.id = temp.optString("id");
                info.list.add(item);
            }
            return info;
        }

        return null;
    }

    public class Info {
        public int code;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();

    }

}
