/*
 * Fetches one page of red packets usable on an order. It turns the data object into an Info with
 * the paging numbers and one UsePacketAdapter.PacketItem per entry. The caller sets price and page
 * before running the request.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.UsePacketAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单可用红包：price 为店铺商品总价
 */
@HttpFinish(true)
@HttpInlet("member_order/red_packet_list")
public class MemberOrderRedPacketListGet extends BaseAsyGet<MemberOrderRedPacketListGet.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public float price;
    /**
     * Page number sent with the request; it starts at 1.
     */
    public int page = 1;

    public MemberOrderRedPacketListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.total = data.optInt("total");
        info.per_page = data.optInt("per_page");
        info.current_page = data.optInt("current_page");
        JSONArray array = data.optJSONArray("data");
        // A missing data array leaves list empty, while total, per_page and current_page are still
        // filled.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject temp = array.optJSONObject(i);
            UsePacketAdapter.PacketItem item = new UsePacketAdapter.PacketItem();
            item.id = temp.optString("id");
            item.title = temp.optString("title");
            // optDouble gives NaN when the field is absent, and the cast keeps NaN; virtual_price
            // stays the raw string.
            item.actual_price = (float) temp.optDouble("actual_price");
            item.virtual_price = temp.optString("virtual_price");
            info.list.add(item);
        }
        return info;
    }

    public static class Info {
        public int total;
        public int per_page;
        public int current_page;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
