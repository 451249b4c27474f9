package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Sets a new login password for the phone whose SMS code is given; null when refused.
 */
@HttpInlet("member/retrieve_pass")
public class MemberRetrievePassPost extends BaseAsyPost<String> {

    public String phone;
    public String code;
    public String password;

    public MemberRetrievePassPost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        return object.optInt("code") == 200 ? phone : null;
    }
}
