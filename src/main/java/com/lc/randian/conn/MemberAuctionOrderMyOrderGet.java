/*
 * Fetches the user's auction orders, optionally filtered by status, one page at a time. parserData
 * receives the "data" array and maps each entry to an AcutionOrderObligationItem, with the picture
 * path made absolute. Info.list collects the items in server order. parserData fills only the
 * list, so the paging fields in Info keep their default 0.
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

/***
 * 我的拍卖订单
 */
@HttpFinish(true)
@HttpInlet("auction/order_list")
public class MemberAuctionOrderMyOrderGet extends BaseAsyGet<MemberAuctionOrderMyOrderGet.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();
    /**
     * Empty string by default, so the request is sent without a specific status.
     */
    public String status="";
    public int page;

    /**
     * Takes a raw AsyCallBack, so the generic result type is not checked at compile time.
     */
    public MemberAuctionOrderMyOrderGet(AsyCallBack back) {
        super(back);
    }

    /**
     * Returns an empty Info for a null or empty array; it never returns null.
     */
    @Override
    protected Info parserData(JSONArray t_data) {
        Info info = new Info();
        if (t_data!=null&&t_data.length()>0){
            for (int i=0;i<t_data.length();i++){
                JSONObject obj = t_data.optJSONObject(i);
                MyAuctionOrderAdapter.AcutionOrderObligationItem item = new MyAuctionOrderAdapter.AcutionOrderObligationItem();

                item.address_phone = obj.optString("address_phone");
                item.order_number = obj.optString("order_number");
                // The picture path gets the fixed host prefix; an absent value yields the bare
                // prefix.
                item.picUrl = "http://www.shop.example/"+obj.optString("picUrl");
                item.status = obj.optString("status");
                item.way = obj.optString("way");
                item.express_number = obj.optString("express_number");
                item.member_id = obj.optString("member_id");
                item.id = obj.optString("id");
                item.address_area = obj.optString("address_area");
                item.title = obj.optString("title");
                item.price = obj.optString("price");
                item.express_value = obj.optString("express_value");
                item.express_name = obj.optString("express_name");
                item.address_name = obj.optString("address_name");
                item.goods_id = obj.optString("goods_id");
                item.address_site = obj.optString("address_site");
                info.list.add(item);
            }
        }



        return info;
    }

    public class Info{
        public int current_page,per_page,total;
        public List<com.fenrilio.helper.adapter.AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
