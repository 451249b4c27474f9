/*
 * Fetches the user's address for an order's consignee section. parser returns an
 * OrderConsigneeItem on response code 200 and null otherwise, storing the message in TOAST.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.recycler.item.OrderConsigneeItem;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_address/obtain")
public class MemberAddressObtainGet extends BaseAsyGet<OrderConsigneeItem> {
    public String user_id = BaseApplication.BasePreferences.readUid();


    public MemberAddressObtainGet(AsyCallBack<OrderConsigneeItem> back) {
        super(back);
    }


    /**
     * On code 200 with no "data" object, a blank item with all fields null is still returned, so
     * callers can tell "no address" from a failed request.
     */
    @Override
    protected OrderConsigneeItem parser(JSONObject t) throws Exception {
        TOAST = t.optString("message") ;
        OrderConsigneeItem item = null;
        if (t.optInt("code")==200){
            JSONObject obj = t.optJSONObject("data");

            item = new OrderConsigneeItem();
            if (obj!=null){
                item.id = obj.optString("id");
                item.name = obj.optString("name");
                item.phone = obj.optString("phone");
                item.address = obj.optString("address");
                item.area_info = obj.optString("area_info");
            }

        }
        return item;
    }
}
