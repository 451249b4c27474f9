/*
 * Shows a searchable, paged list of the member's orders. Nothing loads when the screen opens: the
 * right title button reads the keyword and starts the request at page 1. The pull-to-refresh
 * listener, the load-more listener and the button all share one MemberOrderMyOrderGet request,
 * which carries status, title and page. Its callback uses the type argument to tell a fresh page
 * (0, list replaced) from an appended one (1). currentInfo keeps the last response so load-more
 * can tell whether another page exists.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.MyOrderAdapter;
import com.lc.randian.conn.MemberOrderMyOrderGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 搜索订单
 */
public class SearchOrderActivity extends BaseActivity {
    @BoundView(R.id.search_order_recycler_view)
    private XRecyclerView recyclerView;
    @BoundView(R.id.search_order_empty_view)
    private View emptyView;
    @BoundView(R.id.empty_iv)
    private ImageView emptyIv;
    @BoundView(R.id.empty_tv)
    private TextView emptyTv;
    /**
     * Holds the last page response. It is null until the first request succeeds, and load-more
     * does nothing while it is null.
     */
    private MemberOrderMyOrderGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_search_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setRightName("搜索");

        // myOrderAdapter is assigned here, before any request can run, because the request
        // callback reads that field when a response arrives.
        recyclerView.setAdapter(myOrderAdapter = new MyOrderAdapter(this));
        recyclerView.setLayoutManager(myOrderAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the title and status of the last search and only restarts from
                // page 1. Type 0 makes the callback replace the list.
                memberOrderMyOrderGet.page = 1;
                memberOrderMyOrderGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // More pages exist while total exceeds the rows covered so far. With total 25,
                // per_page 10 and current_page 2, 25 > 20, so page 3 is requested; after page 3,
                // 25 > 30 is false.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    memberOrderMyOrderGet.page = currentInfo.current_page + 1;
                    memberOrderMyOrderGet.execute(context, false, 1);
                } else {
                    // No request is sent on this branch, so both indicators are stopped here to
                    // keep the footer from spinning.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onRightClick(View v) {
        // A new search always starts from page 1 with status "all". An empty keyword only shows a
        // toast and sends nothing.
        memberOrderMyOrderGet.status = "all";
        memberOrderMyOrderGet.page = 1;
        memberOrderMyOrderGet.title = getKeyword();
        if (memberOrderMyOrderGet.title.isEmpty()) {
            UtilToast.show("请输入搜索关键字");
        } else {
            memberOrderMyOrderGet.execute(context);
        }
    }

    /**
     * Built with the activity. Its callback reaches the views and the adapter through fields that
     * are bound or assigned during layout init, before any request is sent.
     */
    private MemberOrderMyOrderGet memberOrderMyOrderGet = new MemberOrderMyOrderGet(new AsyCallBack<MemberOrderMyOrderGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderMyOrderGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                myOrderAdapter.setList(info.list);

                // An empty first page swaps the list for the empty view and sets that view's image
                // and text here.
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
                // Later pages are appended, so an empty later page leaves the current rows and
                // view state unchanged.
                myOrderAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Stops both indicators, whichever listener started the request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    private MyOrderAdapter myOrderAdapter;
}
