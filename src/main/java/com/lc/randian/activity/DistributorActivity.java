/*
 * Lists the user's distributors page by page through PageListActivity. init passes the title, the
 * empty-list text and the adapter, and the request reports to the inherited pageCallBack.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.lc.randian.adapter.DistributorAdapter;
import com.lc.randian.conn.CommisionDistributorGet;

/**
 * 分销商: the users the user brought in.
 */
public class DistributorActivity extends PageListActivity {

    private CommisionDistributorGet commisionDistributorGet = new CommisionDistributorGet(pageCallBack);

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        init("分销商", "暂无分销商", new DistributorAdapter(this));
    }

    @Override
    protected void load(int page, int type) {
        // The page number is set on the shared request before each run, and the type is passed
        // through.
        commisionDistributorGet.page = page;
        commisionDistributorGet.execute(context, false, type);
    }
}
