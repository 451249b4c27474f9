package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Binds the WeChat account (unionid) to the phone whose SMS code is given and answers its user.
 */
@HttpInlet("we_chat/bound_phone")
public class WeChatBoundPhonePost extends BaseAsyPost<String> {

    public String phone;
    public String code;
    public String unionid;
    public String nickname;
    public String headimgurl;
    public String sex;

    public WeChatBoundPhonePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parserData(JSONObject data) {
        return data.optString("user_id");
    }
}
