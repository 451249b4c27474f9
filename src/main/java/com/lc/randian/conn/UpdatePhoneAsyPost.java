/*
 * Posts a phone number change for the stored user, carrying the current phone with its code and
 * the new phone with its code. It returns only the response code, and the server text goes to
 * TOAST.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/update_phone")
public class UpdatePhoneAsyPost extends BaseAsyPost<UpdatePhoneAsyPost.Info> {
    public String user_id = BaseApplication.BasePreferences.readUid();
    public String phone = "";
    /**
     * A request field sent with the current phone, separate from Info.code in the response.
     */
    public String code = "";
    public String new_phone= "";
    public String new_code= "";

    public UpdatePhoneAsyPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {

        Info info = new Info();
        info.code = jsonObject.optInt("code");
        TOAST = jsonObject.optString("message");
        return info;
    }

    public static class Info {
        public int code;
        public String message;
    }
}
