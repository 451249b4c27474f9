/*
 * Loads one page of commission records; BasePageGet parses the page, and item() maps each record
 * to a detail row with id, title, price and create_time.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.CommisionDetailAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 佣金明细，一页；type 1 收入，2 支出
 */
@HttpInlet("commission/detail")
public class CommisionDetailGet extends BasePageGet {

    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Starts at the first page; raise it to load later pages.
     */
    public int page = 1;
    /**
     * Stays 0 unless set, and 0 still goes into the query.
     */
    public int type;

    public CommisionDetailGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected AppRecyclerAdapter.Item item(JSONObject o) {
        CommisionDetailAdapter.CommisionDetailItem item = new CommisionDetailAdapter.CommisionDetailItem();
        item.id = o.optString("id");
        item.title = o.optString("title");
        item.price = o.optString("price");
        item.create_time = o.optString("create_time");
        return item;
    }
}
