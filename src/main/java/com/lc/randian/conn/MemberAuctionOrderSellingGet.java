/*
 * Fetches the auctions the user is currently bidding in or selling, one page at a time. parserData
 * receives the "data" array and builds an AcutionOrderSellingItem per entry. The title and picture
 * come from each entry's nested "goods" object, and the rest from the entry itself. Only Info.list
 * is filled.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.MyAuctionOrderAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("auction/order_selling")
public class MemberAuctionOrderSellingGet extends BaseAsyGet<MemberAuctionOrderSellingGet.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();
    public int page;

    public MemberAuctionOrderSellingGet(AsyCallBack back) {
        super(back);
    }

    /**
     * An empty or null array gives an empty Info, never null.
     */
    @Override
    protected Info parserData(JSONArray t_data) {
        Info info = new Info();
        if (t_data!=null&&t_data.length()>0){
            for (int i=0;i<t_data.length();i++){
                JSONObject obj = t_data.optJSONObject(i);
                MyAuctionOrderAdapter.AcutionOrderSellingItem item = new MyAuctionOrderAdapter.AcutionOrderSellingItem();
                item.id = obj.optString("id");
                item.auction_id = obj.optString("auction_id");
                // The count is fixed at "1" for every auction row rather than read from the
                // response.
                item.count = "1";
                item.goods_id = obj.optString("goods_id");
                // Each entry must contain a "goods" object; it is dereferenced twice with no null
                // check.
                item.title =obj.optJSONObject("goods").optString("title");
                item.picUrl = "http://www.shop.example/"+obj.optJSONObject("goods").optString("picUrl");
                item.ling = obj.optString("ling");
                item.max_price = obj.optString("max_price");
                item.my_price = obj.optString("my_price");
                item.member_id = obj.optString("member_id");
                item.end_time = obj.optString("end_time");
                item.url = obj.optString("url");
                info.list.add(item);
            }
        }



        return info;
    }

    public class Info{
        public int current_page,per_page,total;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
