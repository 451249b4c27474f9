/*
 * Asks the server whether a newer build exists for the given versions value. Code and message are
 * copied into Info. The url is read only for code 200 or 401, so for any other code data stays
 * null.
 */
package com.lc.randian.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/check_update")
public class UpdateVersionGet extends BaseAsyGet<UpdateVersionGet.Info> {
    public String versions;
    public UpdateVersionGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        Info info = new Info();
        info.code = jsonObject.optInt("code");
        // Here the message goes into Info rather than TOAST.
        info.message = jsonObject.optString("message");

        if (info.code == 200||info.code == 401) {
            info.data = jsonObject.optString("url");
        }
        return info;
    }

    public static class Info {
        public String message;

        public int code;
        public String data;

    }
}
