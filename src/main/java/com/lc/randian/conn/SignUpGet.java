/*
 * Sends a sign-in request for the stored user. It returns the result code and, on success,
 * sign_price read from the response root. The base class is used as a raw type, so callbacks
 * receive an untyped result.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member_sign/create")
public class SignUpGet extends BaseAsyGet {
    public String user_id = BaseApplication.BasePreferences.readUid();

    public SignUpGet(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        Info info = new Info();
        // The message goes to TOAST; Info.message is left unset.
        TOAST = jsonObject.optString("message");
        info.code = jsonObject.optInt("code");
        if (info.code == 200) {
            info.sign_price = jsonObject.optInt("sign_price");
        }
        return info;
    }

    public static class Info {
        public int code;
        public String message;

        public int sign_price;
    }
}
