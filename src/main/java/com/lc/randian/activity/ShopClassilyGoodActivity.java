/*
 * Lists one shop category's goods with pull-to-refresh and paging. The intent fills the request's
 * shop and category, and the first page loads on init. The shared callback replaces the list for
 * type 0 and appends to it otherwise. The last response is kept in currentInfo and decides whether
 * another page exists.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.ShopDetailsAdapter;
import com.lc.randian.conn.ShopGoodsListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.asy.AsyViewLayout;

/**
 * 店铺某个分类的商品："shop_id" 店铺，"id" 分类（空为全部），"keyword" 分类名作标题
 */
public class ShopClassilyGoodActivity extends BaseActivity {

    @BoundView(R.id.shop_classily_good_recycler_view)
    private XRecyclerView recyclerView;

    private ShopDetailsAdapter adapter;
    /**
     * Holds the latest page metadata. It is null until the first response arrives, so load-more
     * does nothing before then.
     */
    private ShopGoodsListGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_shop_classily_good);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName(getIntent().getStringExtra("keyword"));
        shopGoodsListGet.user_id = getIntent().getStringExtra("shop_id");
        shopGoodsListGet.parenTid = getIntent().getStringExtra("id");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ShopDetailsAdapter(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                shopGoodsListGet.page = 1;
                shopGoodsListGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // More pages exist while total exceeds the rows already covered. With total 25,
                // per_page 10 and current_page 2, 25 > 20, so page 3 is requested. On page 3, 25 >
                // 30 fails and loading just stops.
                if (currentInfo != null && currentInfo.total > currentInfo.per_page * currentInfo.current_page) {
                    shopGoodsListGet.page = currentInfo.current_page + 1;
                    shopGoodsListGet.execute(context, false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
        shopGoodsListGet.page = 1;
        shopGoodsListGet.execute(context);
    }

    /**
     * Field initializers run at construction, so this request exists before onAsyLayoutInit sets
     * its fields, even though it is declared below it.
     */
    private ShopGoodsListGet shopGoodsListGet = new ShopGoodsListGet(new AsyCallBack<ShopGoodsListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsListGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                adapter.setList(info.list);
                if (info.list.isEmpty()) {
                    // The empty state appears only when a fresh first page is empty, not when a
                    // later page adds nothing.
                    AsyViewLayout.nothing(context, ShopGoodsListGet.class);
                }
            } else {
                adapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are cleared because the same callback serves refresh and load-more.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });
}
