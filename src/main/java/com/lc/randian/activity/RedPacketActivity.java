/*
 * Lists the user's red packets page by page with MemberOrderRedPacketListGet, whose price is set
 * to Float.MAX_VALUE before the first load. Every answer is copied into fresh CouponItem objects
 * that carry only id and actual_price. Type 0 answers replace the list, and an empty one hands the
 * screen to AsyActivityView.nothing; other answers are appended. Refresh and load more reuse the
 * request object and its page field.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.RedPacketAdapter;
import com.lc.randian.conn.MemberOrderRedPacketListGet;
import com.lc.randian.recycler.item.CouponItem;
import com.lc.randian.view.AsyActivityView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包：领到的未使用红包
 */
public class RedPacketActivity extends BaseActivity {

    @BoundView(R.id.recycler_list)
    private XRecyclerView recyclerView;

    private RedPacketAdapter redPacketAdapter;
    /**
     * Paging info from the latest answer; null until one arrives.
     */
    private MemberOrderRedPacketListGet.Info currentInfo;

    private MemberOrderRedPacketListGet memberOrderRedPacketListGet = new MemberOrderRedPacketListGet(new AsyCallBack<MemberOrderRedPacketListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderRedPacketListGet.Info info) throws Exception {
            currentInfo = info;
            List<AppRecyclerAdapter.Item> list = new ArrayList<>();
            // Each item is cast to CouponItem, so an item of another type would throw
            // ClassCastException.
            for (AppRecyclerAdapter.Item item : info.list) {
                // The copies hold only id and actual_price; every other CouponItem field keeps its
                // default.
                CouponItem couponItem = new CouponItem();
                couponItem.id = ((CouponItem) item).id;
                couponItem.actual_price = ((CouponItem) item).actual_price;
                list.add(couponItem);
            }
            if (type == 0) {
                redPacketAdapter.setList(list);
                if (list.isEmpty()) {
                    // Only a replacing answer with no items calls nothing, keyed by the request
                    // class. An empty appended page changes nothing.
                    AsyActivityView.nothing(context, MemberOrderRedPacketListGet.class);
                }
            } else {
                redPacketAdapter.addList(list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_recycler_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("我的红包");
        recyclerView.setAdapter(redPacketAdapter = new RedPacketAdapter(this));
        recyclerView.setLayoutManager(redPacketAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh resets page to 1 so the answer comes from the start of the list.
                memberOrderRedPacketListGet.page = 1;
                memberOrderRedPacketListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // For example, with total 12, current_page 1 and per_page 10: 12 > 10, so page 2
                // is requested and appended as type 1.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    memberOrderRedPacketListGet.page = currentInfo.current_page + 1;
                    memberOrderRedPacketListGet.execute(context, false, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // 不限订单金额，列出全部未使用的红包
        memberOrderRedPacketListGet.price = Float.MAX_VALUE;
        memberOrderRedPacketListGet.execute(this);
    }
}
