/*
 * Claims coupon_id for the current user; being a raw type, its result reaches the callback as an
 * untyped Object.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 领取优惠券，成功与否都以服务器消息提示
 */
@HttpInlet("coupon/get_coupon")
public class CouponGetCouponGet extends BaseAsyGet {

    public String user_id = BaseApplication.BasePreferences.readUid();
    public String coupon_id;

    public CouponGetCouponGet(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("message");
        // On code 200 the result is the whole response object; any other code gives null.
        return jsonObject.optInt("code") == 200 ? jsonObject : null;
    }
}
