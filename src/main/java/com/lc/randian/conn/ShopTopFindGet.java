/*
 * Fetches a shop's header details into one TitleItem. On code 200 the fields come from data, with
 * logo and banner prefixed by the server address. Any other code is handed to the base parser, and
 * its result is returned.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.ShopDetailsAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpFinish(true)
@HttpInlet("shop/top_find")
public class ShopTopFindGet extends BaseAsyGet<ShopDetailsAdapter.TitleItem> {
    public String shop_id;
    /**
     * Filled from stored preferences when the request object is constructed, not when it is sent.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public ShopTopFindGet(AsyCallBack<ShopDetailsAdapter.TitleItem> back) {
        super(back);
    }


    @Override
    protected ShopDetailsAdapter.TitleItem parser(JSONObject jsonObject) throws Exception {
        ShopDetailsAdapter.TitleItem item;
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            item = new ShopDetailsAdapter.TitleItem();
             item.create_time = data.optString("create_time");
             item.type = data.optString("type");
             item.logo = "http://www.mall.example/" + data.optString("logo");
             item.phone = data.optString("phone");
             item.collect_number = data.optInt("collect_number");
             item.title = data.optString("title");
             item.name = data.optString("name");
             item.description = data.optString("description");
             item.banner = "http://www.mall.example/" + data.optString("banner");
             // collect_state is read from the response root, not from data.
             item.collect_state = jsonObject.optString("collect_state");
        }else{
             item = super.parser(jsonObject);
        }
        return item;
    }
}
