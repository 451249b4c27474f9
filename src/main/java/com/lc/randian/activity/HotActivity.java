/*
 * Shows the hot markets in a three-column grid. onAsyLayoutInit creates the adapter before it
 * starts the market type request. The request's success replaces the adapter's list in one step.
 * This screen has no paging or refresh handling.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.HotAdapter;
import com.lc.randian.conn.HotMarketMarketTypeGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 热门市场
 */
public class HotActivity extends BaseActivity {

    @BoundView(R.id.recycler_list)
    private XRecyclerView recyclerView;

    private HotAdapter hotAdapter;

    /**
     * The request already returns adapter items, so the callback passes the list on without
     * converting it.
     */
    private HotMarketMarketTypeGet hotMarketMarketTypeGet = new HotMarketMarketTypeGet(new AsyCallBack<List<AppRecyclerAdapter.Item>>() {
        @Override
        public void onSuccess(String toast, int type, List<AppRecyclerAdapter.Item> list) throws Exception {
            hotAdapter.setList(list);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_recycler_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("热门市场");
        recyclerView.setAdapter(hotAdapter = new HotAdapter(this));
        recyclerView.setLayoutManager(hotAdapter.gridLayoutManager(this, 3));
        hotMarketMarketTypeGet.execute(this);
    }
}
