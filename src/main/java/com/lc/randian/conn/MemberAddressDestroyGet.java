/*
 * Deletes the address whose id the caller sets. parser always returns an Info with the code and
 * message and mirrors the message into TOAST, leaving callers to test code for success.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_address/destroy")
public class MemberAddressDestroyGet extends BaseAsyGet<MemberAddressDestroyGet.Info> {
    /**
     * Must be assigned before the request runs; it starts null.
     */
    public String id;

    public MemberAddressDestroyGet(AsyCallBack<Info> back) {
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
