/*
 * Marks the address with the given id as the default. parser returns an Info with code set, while
 * the message is kept only in TOAST.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_address/set_default")
public class MemberAddressSetDefaultGet extends BaseAsyGet<MemberAddressSetDefaultGet.Info> {
    public String id;





    public MemberAddressSetDefaultGet(AsyCallBack<Info> back) {
        super(back);
    }
    public class Info{ public String message;  public int code;}

    /**
     * info.message is never assigned here, so callers must read TOAST or check code.
     */
    @Override
    protected Info parser(JSONObject t) throws Exception {
        Info info = new Info();
        info.code = t.optInt("code") ;
        TOAST = t.optString("message") ;
        return info;
    }
}
