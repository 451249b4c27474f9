/*
 * Requests a flash sale for one goods id and returns only the response code, with the server
 * message placed in TOAST.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop_goods/flash_sale")
public class TimeRushGet extends BaseAsyGet<TimeRushGet.Info> {
    public String goods_id;

    /**
     * goods_id is given at construction, unlike the other requests here, whose fields are set
     * after creation.
     */
    public TimeRushGet(String  goods_id,AsyCallBack<Info> back) {
        super(back);
        this.goods_id = goods_id;
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info = new Info();
        TOAST = jsonObject.optString("message");
        info.code = jsonObject.optInt("code");
        return info;
    }

    /**
     * A non-static inner class tied to its request instance; parser does not fill message.
     */
    public class Info {
        public int code;
        public String message;
    }
}
