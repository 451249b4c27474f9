/*
 * Request for the collect_del endpoint that carries the current user's id, read from stored
 * preferences, and one collection id passed to the constructor. The reply is reduced to a code and
 * a message.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("shop/collect_del")
public class ShopCollectDelGet extends BaseAsyGet<ShopCollectDelGet.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public String id;

    public ShopCollectDelGet(String collectId, AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
        // The constructor is the only place id gets its value here, so it must be supplied when
        // the request is created.
        this.id = collectId;
    }

    public static class Info {
        public int code;
        public String message;
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        Info info = new Info();
        info.code = object.optInt("code");
        // The same message lands in both Info.message and the inherited TOAST field.
        info.message = TOAST = object.optString("message");
        return info;
    }

}
