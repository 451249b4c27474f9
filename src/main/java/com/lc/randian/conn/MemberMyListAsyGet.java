/*
 * Fetches the current user's profile summary and copies fourteen values from data into Info, all
 * as raw strings, so a missing key gives an empty string, not 0.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("member/my_list")
public class MemberMyListAsyGet extends BaseAsyGet<MemberMyListAsyGet.Info> {

    /**
     * Read once when the object is built.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberMyListAsyGet(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * No value is parsed into a number here, so counts such as collect_goods stay strings.
     */
    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.avatar = data.optString("avatar");
        info.nickname = data.optString("nickname");
        info.collect_goods = data.optString("collect_goods");
        info.collect_shop = data.optString("collect_shop");
        info.browse_record = data.optString("browse_record");
        info.brokerge = data.optString("brokerge");
        info.coupon = data.optString("coupon");
        info.red = data.optString("red");
        info.integral = data.optString("integral");
        info.obligation = data.optString("obligation");
        info.receiving = data.optString("receiving");
        info.evaluate = data.optString("evaluate");
        info.exchange = data.optString("exchange");
        info.level = data.optString("level");
        return info;
    }

    /**
     * Every value is kept as the server sends it; parse before doing arithmetic and expect an
     * empty string for a missing key.
     */
    public static class Info {
        public String avatar, nickname, collect_goods, collect_shop, browse_record, brokerge, coupon, red, integral;
        public String obligation, receiving, evaluate, exchange, level;
    }
}
