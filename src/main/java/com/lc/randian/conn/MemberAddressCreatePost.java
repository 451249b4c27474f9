/*
 * Creates a new shipping address for the stored user from the public fields set by the caller.
 * parser always returns an Info holding the numeric code and message, and copies the message into
 * TOAST, so callers decide success from code.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_address/create")
public class MemberAddressCreatePost  extends BaseAsyPost<MemberAddressCreatePost.Info> {
    /**
     * Captured at construction from saved preferences; the other fields start null until the
     * caller assigns them.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String area_id, name,phone,address,area_info,status;





    public MemberAddressCreatePost(AsyCallBack<Info> back) {
        super(back);
    }
    public class Info{ public String message; public int code; }

    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = new Info();
        info.code = t.optInt("code");
        info.message = TOAST = t.optString("message");
        return info;
    }
}
