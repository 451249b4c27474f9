/*
 * Binds a WeChat open_id to the current user; parser reads the top-level response, sets TOAST to
 * the server message and returns code and message whatever the code is, leaving success checks to
 * the caller.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 绑定微信提现：open_id 为微信授权的用户 id；每个 code 都给出 Info
 */
@HttpInlet("member/bound_we_chat")
public class BoundWeChatPost extends BaseAsyPost<BoundWeChatPost.Info> {

    /**
     * Read from preferences at construction.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String open_id;

    public BoundWeChatPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject object) throws Exception {
        Info info = new Info();
        info.code = object.optInt("code");
        info.message = TOAST = object.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
