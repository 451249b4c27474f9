/*
 * Sends one id for the current user and returns code and message for any code, with the message
 * also stored in TOAST.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.lc.randian.BaseApplication;

import org.json.JSONObject;

/**
 * 取消收藏商品
 */
@HttpInlet("member_collect/shops")
public class MemberCollectShopsGet extends BaseAsyGet<MemberCollectShopsGet.Info> {
    /**
     * Read at construction.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String id;

    /**
     * Unlike most requests here, id is given to the constructor instead of being set afterwards.
     */
    public MemberCollectShopsGet(String id, AsyCallBack<Info> back) {
        super(back);
        this.id = id;
    }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = new Info();
        info.code = t.optInt("code");
        info.message = TOAST = t.optString("message");
        return info;
    }

    public static class Info {
        public String message;
        public int code;
    }
}
