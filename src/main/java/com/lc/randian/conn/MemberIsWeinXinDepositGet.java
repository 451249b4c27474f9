package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 是否已绑定微信提现：code 200 为已绑定；每个 code 都给出 Info
 */
@HttpInlet("member/is_weixin_deposit")
public class MemberIsWeinXinDepositGet extends BaseAsyGet<MemberIsWeinXinDepositGet.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberIsWeinXinDepositGet(AsyCallBack<Info> back) {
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
