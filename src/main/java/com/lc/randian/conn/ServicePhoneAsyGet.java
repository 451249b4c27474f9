/*
 * Fetches the customer-service phone number. The reply's data string is kept in Info.data and the
 * numeric code in Info.code, while the message goes into the inherited TOAST field.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpFinish;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/** 客服电话 */
@HttpInlet("config/service_phone")
@HttpFinish(true)
public class ServicePhoneAsyGet extends BaseAsyPost<ServicePhoneAsyGet.Info> {

    public ServicePhoneAsyGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        Info info = new Info();
        info.code = object.optInt("code");
        TOAST = object.optString("message");
        // optString returns an empty string when data is missing, so Info.data is never null here.
        info.data = object.optString("data");
        return info;
    }

    public static class Info {
        public int code;
        public String message, data;
    }
}
