/*
 * Loads the user's sign-in page and turns the data object into an Info. The Info holds today's
 * status, the total integral, the date string and one SignInAdapter.SignItem per entry of the
 * month's list.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.lc.randian.adapter.SignInAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到页：今日签到状态（0 未签到）、总积分、月份和本月每天的签到情况
 */
@HttpInlet("member_sign/index")
public class MemberSignIndexGet extends BaseAsyGet<MemberSignIndexGet.Info> {

    public String user_id = BaseApplication.BasePreferences.readUid();

    public MemberSignIndexGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.status = data.optInt("status");
        info.integral = data.optInt("integral");
        info.date = data.optString("date");
        JSONArray array = data.optJSONArray("list");
        // A missing list leaves info.list empty; the other fields are still filled.
        for (int i = 0; array != null && i < array.length(); i++) {
            SignInAdapter.SignItem item = new SignInAdapter.SignItem();
            // Each entry gives its day as a string and its status as an int, both read from the
            // same object.
            item.day = array.optJSONObject(i).optString("day");
            item.status = array.optJSONObject(i).optInt("status");
            info.list.add(item);
        }
        return info;
    }

    /**
     * list starts as an empty ArrayList, so an absent array never leaves it null.
     */
    public static class Info {
        public int status;
        public int integral;
        public String date;
        public List<AppRecyclerAdapter.Item> list = new ArrayList<>();
    }
}
