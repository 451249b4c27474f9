package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Posts a payment password change for the stored user, sending the current pay_pass and new_pass.
 * It reports only the response code, and the server text goes to TOAST; Info.message stays unset.
 */
@HttpInlet("member/update_payment_code")
public class UpdatePayPswAsyPost extends BaseAsyPost<UpdatePayPswAsyPost.Info> {
   /**
    * Read once at construction, so a later change of the stored user is not seen by this object.
    */
   public String user_id = BaseApplication.BasePreferences.readUid();
    public String pay_pass = "";
    public String new_pass = "";

    public UpdatePayPswAsyPost(AsyCallBack<Info> back) {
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
