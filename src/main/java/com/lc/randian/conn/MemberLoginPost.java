/*
 * Logs in with username and password sent as form fields; parserData reads only user_id, as a
 * string.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/login")
public class MemberLoginPost extends BaseAsyPost<MemberLoginPost.Info> {

    /**
     * Carries no user_id field, unlike most requests here.
     */
    public String username;
    public String password;

    public MemberLoginPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.user_id = data.optString("user_id");
        return info;
    }

    public static class Info {
        public String user_id;
    }
}
