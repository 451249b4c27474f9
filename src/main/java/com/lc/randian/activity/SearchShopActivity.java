/*
 * Searches shops by keyword and shows the results in a paged list. The keyword from the launching
 * intent is copied into both the request and the search field, and the first page is requested as
 * soon as the layout is ready. The right title button repeats the search with the edited keyword.
 * Pull-to-refresh, load-more and the button all drive one ShopShopListGet request; its callback
 * replaces the list for type 0 and appends for type 1. currentInfo keeps the last response for the
 * next-page check.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.SearchShopAdapter;
import com.lc.randian.conn.ShopShopListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 搜索店铺
 */
public class SearchShopActivity extends BaseActivity {
    @BoundView(R.id.search_shop_recycler_view)
    private XRecyclerView recyclerView;
    @BoundView(R.id.search_shop_empty_view)
    private View emptyView;
    @BoundView(R.id.empty_iv)
    private ImageView emptyIv;
    @BoundView(R.id.empty_tv)
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_search_shop);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setRightName("搜索");
        // The intent extra "keyword" becomes the initial search title. setKeyword shows it in the
        // search box, so a later button press starts from it.
        shopShopListGet.title = getIntent().getStringExtra("keyword");
        setKeyword(shopShopListGet.title);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 with whatever title the request last held.
                shopShopListGet.page = 1;
                shopShopListGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page only while total > current_page * per_page. For example,
                // with total 12 and per_page 10, page 1 gives 12 > 10, so page 2 is loaded; page 2
                // gives 12 > 20, which is false.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    shopShopListGet.page = currentInfo.current_page + 1;
                    shopShopListGet.execute(context, false, 1);
                } else {
                    // Nothing more to load and no request is sent, so onEnd will not run; both
                    // indicators are closed here instead.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // The adapter is assigned before the first request on the next line, because onSuccess
        // uses searchShopAdapter.
        recyclerView.setAdapter(searchShopAdapter = new SearchShopAdapter(this));
        shopShopListGet.execute(context);
    }

    @Override
    public void onRightClick(View v) {
        // Takes the edited keyword. An empty one shows a toast and leaves page and list as they
        // are.
        shopShopListGet.title = getKeyword();
        if (shopShopListGet.title.equals("")) {
            UtilToast.show("请输入搜索关键字");
        } else {
            // A new keyword restarts paging at page 1.
            shopShopListGet.page = 1;
            shopShopListGet.execute(this);
        }
    }

    /**
     * Null until the first response arrives; load-more does nothing before that.
     */
    private ShopShopListGet.Info currentInfo;
    private SearchShopAdapter searchShopAdapter;
    private ShopShopListGet shopShopListGet = new ShopShopListGet(new AsyCallBack<ShopShopListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopShopListGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                searchShopAdapter.setList(info.list);
                // When a first page has no shops, the list is hidden and the empty view shows a
                // shop-specific image and a two-line message.
                if (info.list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyIv.setImageResource(R.mipmap.empty_iv_4);
                    emptyTv.setText("没有找到您想要的店铺\n换一个关键词吧");
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                // Type 1 pages from load-more are appended to the existing rows.
                searchShopAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Ends both the refresh and load-more animations after each request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });
}
