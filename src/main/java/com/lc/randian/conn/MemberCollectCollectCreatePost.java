/*
 * Adds an item to the stored user's favourites. The id and type are given in the constructor.
 * parser always returns an Info with the code and message, mirroring the message into TOAST.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_collect/collect_create")
public class MemberCollectCollectCreatePost extends BaseAsyPost<MemberCollectCollectCreatePost.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String  id;
    public String  type_id;

    /**
     * id and type_id are assigned after super(back), so they are set once the constructor returns.
     */
    public MemberCollectCollectCreatePost(String id, String type_id, AsyCallBack<Info> back) {
        super(back);
        this.id = id;
        this.type_id = type_id;
    }

    /**
     * No code check is made here; callers test info.code for success.
     */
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
