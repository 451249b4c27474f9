/*
 * Parses one page of coupons from a data object into an Info with the paging counts and one
 * HomeCouponBean per entry, in array order. The caller sets page and type_id. user_id is read from
 * stored preferences when the request object is constructed.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.HomeCouponListAdapter;
import com.lc.randian.recycler.BaseArrayList;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券
 */
@HttpFinish(true)
@HttpInlet("coupon/coupon_index")
public class HomeCouponListGet extends BaseAsyGet<HomeCouponListGet.Info> {

    /**
     * Read once at construction, so a request object built before the stored uid changes keeps the
     * old value.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public int page=1;
    public String type_id="";
    public HomeCouponListGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info=new Info();
        info.total=data.optInt("total");
        info.per_page=data.optInt("per_page");
        info.current_page=data.optInt("current_page");

        JSONArray array=data.optJSONArray("data");

        // When the inner data array is missing, the paging counts are still returned, with an
        // empty list.
        if(array!=null){
            JSONObject temp;
            HomeCouponListAdapter.HomeCouponBean item;
            for (int i = 0; i < array.length(); i++) {
                temp = array.optJSONObject(i);

                item = new HomeCouponListAdapter.HomeCouponBean();
                item.id = temp.optString("id");
                item.actual_price = temp.optDouble("virtual_price");//virtual_price
                item.virtual_price = temp.optDouble("actual_price");//actual_price
                item.title = temp.optString("title");
                // optInt yields 0 when number or receive_status is absent or not numeric.
                item.number = temp.optInt("number");
                item.receive_status=temp.optInt("receive_status");
                info.list.add(item);
            }
        }

        return info;
    }

    /**
     * Static, so it can be created without an enclosing request instance.
     */
    public static class Info {
        public BaseArrayList list = new BaseArrayList();
        public int total;
        public int per_page;
        public int current_page;

    }

}
