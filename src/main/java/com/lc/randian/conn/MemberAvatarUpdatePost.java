/*
 * Uploads a new avatar image file as a form post for the stored user. On code 200, parser returns
 * the absolute URL of the saved image; otherwise it returns null. The message goes to TOAST either
 * way.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.File;

import org.json.JSONObject;

@HttpInlet("member/avatar_update")
public class MemberAvatarUpdatePost extends BaseAsyPostForm<String> {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public File picUrl;//头像，文件格式

    public MemberAvatarUpdatePost(AsyCallBack<String> back) {
        super(back);
    }


    /**
     * Example: a "data" value of "avatar/1.jpg" becomes the fixed host prefix followed by
     * "avatar/1.jpg".
     */
    @Override
    protected String parser(JSONObject t) throws Exception {
        TOAST = t.optString("message");
        String res = null;
        if (t.optInt("code") == 200) {
            res = "http://www.shop.example/" + t.optString("data");
        }
        return res;
    }
}
