/*
 * Requests a code for phone with the given type; on code 200 it returns the string under data,
 * otherwise null.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * type: "reg" registration, "find" a registered phone, "bind" any phone.
 */
@HttpInlet("member/get_code")
public class MemberGetCodePost extends BaseAsyPost<MemberGetCodePost.Info> {

    public String phone;
    public String type;

    public MemberGetCodePost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        // Any code other than 200 returns null, after TOAST already holds the server message.
        if (object.optInt("code") != 200) {
            return null;
        }
        Info info = new Info();
        // Info.code holds the data string, not the numeric response code checked above.
        info.code = object.optString("data");
        return info;
    }

    public static class Info {
        public String code;
    }
}
