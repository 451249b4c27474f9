/*
 * Shows auction lists by tab, where each tab child carries a String tag. The tag "selling" picks
 * MemberAuctionOrderSellingGet, and any other tag is sent as the status of
 * MemberAuctionOrderMyOrderGet. Every request carries the tab view that was selected when it was
 * made, and show compares it with selected, so a late answer for another tab is dropped. page
 * holds the last asked page, and load-more always asks the one after it.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.MyAuctionOrderAdapter;
import com.lc.randian.conn.MemberAuctionOrderMyOrderGet;
import com.lc.randian.conn.MemberAuctionOrderSellingGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 我的拍卖：竞拍中（tag "selling"）和按状态的拍卖订单（"0" 待付款、"1" 已付款）
 */
public class MyAuctionOrderActivity extends BaseActivity {

    @BoundView(R.id.my_auction_tab)
    private ViewGroup tab;
    @BoundView(R.id.my_auction_recycler_view)
    private XRecyclerView recyclerView;
    private MyAuctionOrderAdapter myAuctionOrderAdapter;
    private boolean selling;
    /**
     * The tab of the current list, compared by identity in show.
     */
    private View selected;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_my_auction_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("我的拍卖");
        // Lets other screens reselect a state's tab through CallBakc.
        setAppCallBack(new CallBakc());

        recyclerView.setAdapter(myAuctionOrderAdapter = new MyAuctionOrderAdapter(this));
        recyclerView.setLayoutManager(myAuctionOrderAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                load(1, 0);
            }

            @Override
            public void onLoadMore() {
                // Asks page + 1 every time; the stop comes from show lowering page on an empty
                // answer.
                load(page + 1, 1);
            }
        });
        for (int i = 0; i < tab.getChildCount(); i++) {
            tab.getChildAt(i).setOnClickListener(this);
        }
        onClick(tab.getChildAt(0));
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tab.getChildCount(); i++) {
            ((TextView) tab.getChildAt(i)).setTextColor(getResources().getColor(tab.getChildAt(i) == v ? R.color.e7 : R.color.s21));
        }
        selected = v;
        // Each tab needs a non-null tag, as equals is called on it.
        selling = v.getTag().equals("selling");
        if (!selling) {
            // Order tabs send their tag as the status; the status stays on the request while the
            // selling tab is shown.
            memberAuctionOrderMyOrderGet.status = (String) v.getTag();
        }
        load(1, 0);
    }

    /**
     * The lists answer pages without a total: an empty page leaves the page number as it was.
     */
    private void load(int page, int type) {
        // Stored before the request, so show can step it back and load-more can add to it.
        this.page = page;
        if (selling) {
            memberAuctionOrderSellingGet.page = page;
            memberAuctionOrderSellingGet.execute(context, false, type, selected);
        } else {
            memberAuctionOrderMyOrderGet.page = page;
            memberAuctionOrderMyOrderGet.execute(context, false, type, selected);
        }
    }

    /**
     * o is the tab the request was made for: an answer for a tab no longer selected is dropped.
     */
    private void show(int type, Object o, List<AppRecyclerAdapter.Item> list) {
        if (o != selected) {
            return;
        } else if (type == 0) {
            myAuctionOrderAdapter.setList(list);
        } else if (list.isEmpty()) {
            // Example: page 3 comes back empty, page drops to 2, so the next load-more asks page 3
            // again.
            page--;
        } else {
            myAuctionOrderAdapter.addList(list);
        }
    }

    private MemberAuctionOrderSellingGet memberAuctionOrderSellingGet = new MemberAuctionOrderSellingGet(new AsyCallBack<MemberAuctionOrderSellingGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MemberAuctionOrderSellingGet.Info info) throws Exception {
            show(type, o, info.list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs for dropped answers too, so the loaders end after a tab switch.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    private MemberAuctionOrderMyOrderGet memberAuctionOrderMyOrderGet = new MemberAuctionOrderMyOrderGet(new AsyCallBack<MemberAuctionOrderMyOrderGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MemberAuctionOrderMyOrderGet.Info info) throws Exception {
            show(type, o, info.list);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    /**
     * Called when the orders of a state change (after a confirmation or a payment): shows that state's tab again.
     */
    public class CallBakc implements AppCallBack {
        public void onDateChange(String type) {
            // A type equal to a tab's tag selects that tab and reloads its page 1.
            onClick(tab.findViewWithTag(type));
        }
    }
}
