/*
 * Shows the user's distribution orders page by page through PageListActivity. init passes the
 * title, the empty-list text and the adapter. The request reports to the inherited pageCallBack.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.lc.randian.adapter.CommisionDetailAdapter;
import com.lc.randian.conn.CommisionDistributionOrderGet;

/**
 * 分销订单: the commission the user's distribution earns, order by order.
 */
public class DistributionOrderActivity extends PageListActivity {

    private CommisionDistributionOrderGet commisionDistributionOrderGet = new CommisionDistributionOrderGet(pageCallBack);

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        init("分销订单", "暂无分销订单", new CommisionDetailAdapter(this));
    }

    @Override
    protected void load(int page, int type) {
        // The page number is set on the shared request before each run. The type is passed through
        // unchanged.
        commisionDistributionOrderGet.page = page;
        commisionDistributionOrderGet.execute(context, false, type);
    }
}
