/*
 * Fetches avatar, nickname and sex for the current user from data, each as a raw string.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/info")
public class MemberInfoAsyGet extends BaseAsyGet<MemberInfoAsyGet.Info> {

    /**
     * Read from preferences once, when the object is built, so later login changes do not reach
     * this request.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberInfoAsyGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.avatar = data.optString("avatar");
        info.nickname = data.optString("nickname");
        info.sex = data.optString("sex");
        return info;
    }

    public static class Info {
        public String avatar, nickname, sex;
    }
}
