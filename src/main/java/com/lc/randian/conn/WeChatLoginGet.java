/*
 * Exchanges an openid and token for a login result. Code 200 returns the user_id from data. Code
 * 403 returns profile fields read from the response root instead. Any other code fills only code,
 * and message is never filled by parser.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;

import org.json.JSONObject;

@HttpInlet("we_chat/obtain")
public class WeChatLoginGet extends BaseAsyGet<WeChatLoginGet.Info> {
    public String openid;
    public String token;
    public WeChatLoginGet(AsyCallBack<Info> back) {
        super(back);
    }


    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info = new Info();
        info.code = jsonObject.optInt("code");
        if (info.code == 200) {
            JSONObject data = jsonObject.optJSONObject("data");
            info.user_id = data.optString("user_id");
        }else if(info.code == 403){
            info.sex = jsonObject.optString("sex");
            info.headimgurl = jsonObject.optString("headimgurl");
            info.nickname = jsonObject.optString("nickname");
            info.unionid = jsonObject.optString("unionid");

        }
        return info;
    }

    /**
     * Serializable, so the whole result, including the profile fields, can go through Java
     * serialization.
     */
    public static class Info implements Serializable {
        public int code ;
        public String message;
        public String user_id;

        public String sex;

        public String headimgurl;

        public String nickname;

        public String unionid;

    }
}
