/*
 * Shows the prize list from one MyLotteryGet request and replaces the whole list on every answer.
 * Pull-to-refresh and the registered CallBakc both run the same request again.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.MyLotteryAdapter;
import com.lc.randian.conn.MyLotteryGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 我的奖品
 */
public class MyLotteryActivity extends BaseActivity {

    @BoundView(R.id.recycler_list)
    private XRecyclerView recyclerView;
    private MyLotteryAdapter myLotteryAdapter;

    /**
     * Built with the activity, but its callback uses myLotteryAdapter. That adapter exists only
     * after onAsyLayoutInit sets it, which happens before the first execute.
     */
    private MyLotteryGet myLotteryGet = new MyLotteryGet(new AsyCallBack<MyLotteryGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MyLotteryGet.Info info) throws Exception {
            myLotteryAdapter.setList(info.list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Ends the pull-to-refresh indicator started by onRefresh.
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
        setTitleName("我的奖品");
        // Registered so other screens can reach this CallBakc through BaseApplication by activity
        // class, the way RefundLogisticsActivity reaches MyOrderActivity's.
        setAppCallBack(new CallBakc());
        recyclerView.setAdapter(myLotteryAdapter = new MyLotteryAdapter(this));
        recyclerView.setLayoutManager(myLotteryAdapter.verticalLayoutManager(this));
        // Each answer replaces the list and the request carries no page, so load more is off and
        // onLoadMore does nothing.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                myLotteryGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
            }
        });
        myLotteryGet.execute(this);
    }

    /**
     * Called after a prize is redeemed: the list loads again.
     */
    public class CallBakc implements AppCallBack {
        public void onDateChange(String type) {
            myLotteryGet.execute(context, false);
        }
    }
}
