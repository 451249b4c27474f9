/*
 * Fetches the user's browsing history grouped by date. parserData receives the "data" array and
 * flattens it into a single adapter list. Each group contributes a DateItem header followed by its
 * GoodItem rows. Each GoodItem is built with a reference to its header, so the adapter can relate
 * rows to their date.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.BrowsingHistoryAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("member_browse/browse_list")
public class MemberBrowseBrowseList extends BaseAsyGet<MemberBrowseBrowseList.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();






    public MemberBrowseBrowseList(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * The list mixes header and goods items, in display order.
     */
    public class Info{
        public List<com.fenrilio.helper.adapter.AppRecyclerAdapter.Item> list = new ArrayList<>();
    }


    @Override
    protected Info parserData(JSONArray t_data) {
        Info info = new Info();

        if (t_data!=null){
            for (int i=0;i<t_data.length();i++){
                JSONObject obj = t_data.optJSONObject(i);
                // The header is added before its goods, so a group with no "list" still shows its
                // date alone.
                BrowsingHistoryAdapter.DateItem dateItem = new BrowsingHistoryAdapter.DateItem();
                dateItem.date = obj.optString("date");
                info.list.add(dateItem);
                JSONArray list = obj.optJSONArray("list");

                if (list!=null){
                    for (int k=0;k<list.length();k++){
                        JSONObject itemObject = list.optJSONObject(k);
                        // The shared dateItem instance is passed in, so every good in a group
                        // refers to the same header object.
                        BrowsingHistoryAdapter.GoodItem item = new BrowsingHistoryAdapter.GoodItem(dateItem);
                        item.thumb_img = "http://www.shop.example/"+itemObject.optString("thumb_img");
                        item.rebate_percentage = itemObject.optString("rebate_percentage");
                        item.title = itemObject.optString("title");
                        item.price = itemObject.optString("price");
                        item.goods_id= itemObject.optString("goods_id");
                        item.member_id = itemObject.optString("member_id");
                        item.id = itemObject.optString("id");

                        info.list.add(item);
                    }
                }
            }
        }






        return info;
    }
}
