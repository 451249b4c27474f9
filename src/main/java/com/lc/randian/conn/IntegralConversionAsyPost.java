/*
 * Sends a points-exchange request whose inputs are the public fields, with user_id read from
 * stored preferences when the object is created. The reply is reduced to its code and message.
 * Unlike the GET parsers, it returns an Info even when code is not 200.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("integral_goods/integral_conversion")
public class IntegralConversionAsyPost extends BaseAsyPost<IntegralConversionAsyPost.Info> {

    /**
     * Read once at construction, so a later change to the stored uid does not affect an existing
     * instance.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String name = "";
    public String phone = "";

    /**
     * Unlike the other fields, it has no default and starts as null.
     */
    public String picUrl;
    public String area_info = "";
    public String address = "";
    public String goods_id = "";
    public String title = "";
    public String number = "";

    public IntegralConversionAsyPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject data) throws Exception {
        Info info = new Info();
        info.code = data.optInt("code");
        // The message is stored both in the result and in TOAST.
        TOAST = info.message = data.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
