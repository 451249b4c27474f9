/*
 * Parses one page of the user's withdrawal records into paging counters plus one
 * MyWalletDetailAdapter.RushItem for each entry of the data array, with every field copied as a
 * string. page and type start as null until the caller sets them, and user_id is read from stored
 * preferences at construction.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.MyWalletDetailAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 提现列表 */
@HttpInlet("member_withdraw/withdraw_list")
public class MyWalletDetailsGet extends BaseAsyGet<MyWalletDetailsGet.Info> {

    public String page,type;

    public String user_id = BaseApplication.BasePreferences.readUid();

    public MyWalletDetailsGet(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    /**
     * Static nested class, so it can be created and held without a MyWalletDetailsGet instance.
     */
    public static class Info {

        public int total, per_page, current_page;
        public List<MyWalletDetailAdapter.RushItem> list = new ArrayList<>();
    }

    @Override
    protected MyWalletDetailsGet.Info parserData(JSONObject job) {
        Info info = new Info();
        info.total = job.optInt("total");
        info.per_page = job.optInt("per_page");
        info.current_page = job.optInt("current_page");
        JSONArray array = job.optJSONArray("data");
        // A missing data array leaves the list empty, while the counters read above are kept.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                MyWalletDetailAdapter.RushItem detailItem = new MyWalletDetailAdapter.RushItem();
                detailItem.id = obj.optString("id");
                detailItem.type_id = obj.optString("type_id");
                // price and balance stay as the strings sent; nothing here parses them as numbers.
                detailItem.price = obj.optString("price");
                detailItem.balance = obj.optString("balance");
                detailItem.create_time= obj.optString("create_time");
                info.list.add(detailItem);
            }
        }
        return info;
    }
}
