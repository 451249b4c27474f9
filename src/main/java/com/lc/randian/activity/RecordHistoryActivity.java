/*
 * Shows the exchange records from one IntegralHistoryGet request and replaces the whole list on
 * every answer. Pull-to-refresh and the registered CallBakc run the same request again.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.RecordHistoryAdapter;
import com.lc.randian.conn.IntegralHistoryGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 兑换记录
 */
public class RecordHistoryActivity extends BaseActivity {

    @BoundView(R.id.recycler_list)
    private XRecyclerView recyclerView;
    private RecordHistoryAdapter recordHistoryAdapter;

    /**
     * Created with the activity; its callback relies on recordHistoryAdapter, which
     * onAsyLayoutInit assigns before the first execute.
     */
    private IntegralHistoryGet integralHistoryGet = new IntegralHistoryGet(new AsyCallBack<IntegralHistoryGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, IntegralHistoryGet.Info info) throws Exception {
            recordHistoryAdapter.setList(info.list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Closes the pull-to-refresh indicator after a reload.
            recyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_recycler_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("兑换记录");
        // Registering CallBakc lets other screens look it up through BaseApplication by this
        // activity's class.
        setAppCallBack(new CallBakc());
        recyclerView.setAdapter(recordHistoryAdapter = new RecordHistoryAdapter(this));
        recyclerView.setLayoutManager(recordHistoryAdapter.verticalLayoutManager(this));
        // The request carries no page and each answer replaces the list, so load more is turned
        // off and onLoadMore is empty.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                integralHistoryGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
            }
        });
        integralHistoryGet.execute(this);
    }

    /**
     * Called after a receipt is confirmed: the list loads again.
     */
    public class CallBakc implements AppCallBack {
        /**
         * Takes no argument, unlike MyLotteryActivity's onDateChange(String), so callers must use
         * this exact signature.
         */
        public void onDateChange() {
            integralHistoryGet.execute(context, false);
        }
    }
}
