/*
 * Fetches the commission summary for the current user and copies eleven values from data into Info
 * as strings, so no numeric parsing or rounding happens here and a missing key yields an empty
 * string rather than 0.
 */
package com.lc.randian.conn;

import com.lc.randian.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 佣金概况
 */
@HttpInlet("commission/index")
public class CommsitionIndexAsyGet extends BaseAsyGet<CommsitionIndexAsyGet.Info> {

    /**
     * Read when the request object is created, not when it is sent.
     */
    public String user_id = BaseApplication.BasePreferences.readUid();

    public CommsitionIndexAsyGet(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parserData(JSONObject data) {
        Info info = new Info();
        info.actual_amount = data.optString("actual_amount");
        info.to_audit = data.optString("to_audit");
        info.general_income = data.optString("general_income");
        info.distribution_general_income = data.optString("distribution_general_income");
        info.to_yield = data.optString("to_yield");
        info.distribution_to_yield = data.optString("distribution_to_yield");
        info.distribution = data.optString("distribution");
        info.distribution_order = data.optString("distribution_order");
        info.self_general_income = data.optString("self_general_income");
        info.self_to_yield = data.optString("self_to_yield");
        info.self_distribution_order = data.optString("self_distribution_order");
        return info;
    }

    /**
     * All values stay as the server's strings; code that adds or compares them must parse them
     * first and handle the empty string a missing key leaves.
     */
    public static class Info {
        public String actual_amount, to_audit, general_income, distribution_general_income, to_yield, distribution_to_yield;
        public String distribution, distribution_order, self_general_income, self_to_yield, self_distribution_order;
    }
}
