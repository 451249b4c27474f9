/*
 * Lists the user's orders for one status at a time, using the tab row's children as status
 * selectors; each child's tag is the status string sent with MemberOrderMyOrderGet. Selecting a
 * tab recolours the row, resets to page 1 and reloads. Refresh and load more reuse the same
 * request object, whose status and page fields persist between calls. Answers of type 0 replace
 * the list and switch to the empty view when it has no rows; type 1 answers are appended. CallBakc
 * lets other screens trigger a first-page reload.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.MyOrderAdapter;
import com.lc.randian.conn.MemberOrderMyOrderGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 我的订单，"type" 选中的状态页：all、0 待付款、1 待收货、3 待评价、6 售后
 */
public class MyOrderActivity extends BaseActivity {
    @BoundView(R.id.my_order_tab)
    private ViewGroup tab;
    @BoundView(R.id.my_order_recycler_view)
    private XRecyclerView recyclerView;
    @BoundView(R.id.my_order_empty_view)
    private View emptyView;
    @BoundView(R.id.empty_iv)
    private ImageView emptyIv;
    @BoundView(R.id.empty_tv)
    private TextView emptyTv;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Paging data from the latest answer. It is null until the first answer arrives, and while
     * null, load more just ends its indicators.
     */
    private MemberOrderMyOrderGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_my_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("我的订单");
        setRightName("搜索");
        setAppCallBack(new CallBakc());

        recyclerView.setAdapter(myOrderAdapter = new MyOrderAdapter(this));
        recyclerView.setLayoutManager(myOrderAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                memberOrderMyOrderGet.page = 1;
                memberOrderMyOrderGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // For example, with total 25, current_page 2 and per_page 10: 25 > 20, so page 3
                // is requested. After page 3, 25 > 30 fails and the indicators are closed.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    memberOrderMyOrderGet.page = currentInfo.current_page + 1;
                    memberOrderMyOrderGet.execute(context, false, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        for (int i = 0; i < tab.getChildCount(); i++) {
            tab.getChildAt(i).setOnClickListener(this);
        }
        // Opens the tab whose tag equals the "type" extra, which also starts the first load.
        onClick(tab.findViewWithTag(getIntent().getStringExtra("type")));
    }

    @Override
    public void onRightClick(View v) {
        startActivity(new Intent(this, SearchOrderActivity.class));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tab.getChildCount(); i++) {
            ((TextView) tab.getChildAt(i)).setTextColor(getResources().getColor(tab.getChildAt(i) == v ? R.color.e7 : R.color.s21));
        }
        // Page goes back to 1 so a new status never continues the previous status's paging.
        memberOrderMyOrderGet.status = (String) v.getTag();
        memberOrderMyOrderGet.page = 1;
        memberOrderMyOrderGet.execute(context);
    }

    /**
     * Field initializers run at construction regardless of where they appear, so this request
     * exists before onAsyLayoutInit wires the listeners that use it.
     */
    private MemberOrderMyOrderGet memberOrderMyOrderGet = new MemberOrderMyOrderGet(new AsyCallBack<MemberOrderMyOrderGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderMyOrderGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                myOrderAdapter.setList(info.list);
                // Only a replacing answer toggles the empty view; an empty appended page changes
                // nothing.
                if (info.list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyIv.setImageResource(R.mipmap.empty_tv_order);
                    emptyTv.setText("还没有相关的订单呢");
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                myOrderAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    /**
     * Both methods reload page 1 of the status already selected.
     */
    public class CallBakc implements AppCallBack {
        public void onPay() {
            onDateChange();
        }

        public void onDateChange() {
            memberOrderMyOrderGet.page = 1;
            memberOrderMyOrderGet.execute(context, false);
        }
    }
}
