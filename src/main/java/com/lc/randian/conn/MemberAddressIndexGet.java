/*
 * Fetches one page of the user's saved addresses for the address-management list. parserData
 * receives the paging object and reads total, current_page and per_page from it. It then turns
 * each entry of its "data" array into a ManageAddressAdapter.AreaItem in Info.list. A missing
 * array gives an Info with an empty list.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.ManageAddressAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("member_address/index")
public class MemberAddressIndexGet extends BaseAsyGet<MemberAddressIndexGet.Info> {

    /**
     * Read once at construction, like the other request classes here.
     */
    public String user_id  = BaseApplication.BasePreferences.readUid();
    /**
     * Starts at 1, unlike the page fields in sibling classes, which default to 0.
     */
    public int pager = 1;

    public MemberAddressIndexGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Serializable so the whole page result can be handed between screens.
     */
    public static class Info implements Serializable {
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
        public int current_page, per_page, total;
    }

    /**
     * Always returns a non-null Info, since this override does no code check of its own.
     */
    @Override
    protected Info parserData(JSONObject t_data) {
        Info info = new Info();
        info.total = t_data.optInt("total");
        info.current_page = t_data.optInt("current_page");
        info.per_page = t_data.optInt("per_page");

        JSONArray t_data_data = t_data.optJSONArray("data");
        JSONObject obj;
        if (t_data_data != null) {
            for (int i = 0; i < t_data_data.length(); i++) {
                obj = t_data_data.optJSONObject(i);
                // Every field is copied as a string, including status, which callers compare as
                // text.
                ManageAddressAdapter.AreaItem item = new ManageAddressAdapter.AreaItem();

                item.id = obj.optString("id");
                item.area_id = obj.optString("area_id");
                item.phone = obj.optString("phone");
                item.area_info = obj.optString("area_info");
                item.status = obj.optString("status");
                item.address = obj.optString("address");
                item.name = obj.optString("name");
                info.list.add(item);
            }
        }

        return info;
    }
}
