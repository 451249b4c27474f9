/*
 * Posts the user's new sex code. parser copies the server message into TOAST and, on code 200,
 * returns the data field as the stored sex.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Answers the sex now stored, or null when refused.
 */
@HttpInlet("member/sex_update")
public class MemberSexUpdatePost extends BaseAsyPost<String> {

    /**
     * Captured from preferences when the request object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String sex;

    public MemberSexUpdatePost(AsyCallBack<String> back) {
        super(back);
    }

    @Override
    protected String parser(JSONObject object) throws Exception {
        TOAST = object.optString("message");
        return object.optInt("code") == 200 ? object.optString("data") : null;
    }
}
