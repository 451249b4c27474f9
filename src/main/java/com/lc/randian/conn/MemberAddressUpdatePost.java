/*
 * Updates an existing address identified by id, sending the stored user id with the edited fields.
 * parser returns an empty Info on code 200 and null otherwise, so non-null alone signals success.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_address/update")
public class MemberAddressUpdatePost extends BaseAsyPost<MemberAddressUpdatePost.Info> {
    public String user_id= BaseApplication.BasePreferences.readUid();
    public String id,area_id,name,phone,address,area_info,status;


    public MemberAddressUpdatePost(AsyCallBack<Info> back) {
        super(back);
    }
    /**
     * Carries no data; only its presence matters.
     */
    public class Info{}

    @Override
    protected Info parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        Info info = null;
        if (t.optInt("code")==200){
            info = new Info();
        }
        return info;
    }
}
