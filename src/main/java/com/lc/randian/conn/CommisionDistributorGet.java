/*
 * Loads one page of the user's distributors, mapping each record's avatar, nickname and phone onto
 * a distributor row; the page counters come from BasePageGet.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.DistributorAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 我的分销商，一页
 */
@HttpInlet("commission/distributor")
public class CommisionDistributorGet extends BasePageGet {

    /**
     * Taken from preferences once, at construction.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Page numbers start at 1; raise it to fetch the next page.
     */
    public int page = 1;

    public CommisionDistributorGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected AppRecyclerAdapter.Item item(JSONObject o) {
        DistributorAdapter.DistributorItem item = new DistributorAdapter.DistributorItem();
        item.avatar = o.optString("avatar");
        item.nickname = o.optString("nickname");
        item.phone = o.optString("phone");
        return item;
    }
}
