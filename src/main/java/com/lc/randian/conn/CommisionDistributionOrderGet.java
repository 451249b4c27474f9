/*
 * Loads one page of distribution orders into the same detail rows as the commission detail list,
 * filling a state label instead of an id.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.CommisionDetailAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 分销订单，一页；state 0 待收益，1 已收益
 */
@HttpInlet("commission/distribution_order")
public class CommisionDistributionOrderGet extends BasePageGet {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public int page = 1;

    public CommisionDistributionOrderGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected AppRecyclerAdapter.Item item(JSONObject o) {
        CommisionDetailAdapter.CommisionDetailItem item = new CommisionDetailAdapter.CommisionDetailItem();
        item.title = o.optString("title");
        item.price = o.optString("price");
        // Only the exact string "1" gives the earned label; "0", a missing key (empty string) or
        // any other value gives the pending label.
        item.state = o.optString("state").equals("1") ? "已收益" : "待收益";
        item.create_time = o.optString("create_time");
        return item;
    }
}
