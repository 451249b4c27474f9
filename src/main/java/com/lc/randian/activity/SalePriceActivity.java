/*
 * Shows a two-column grid of discounted goods, filtered by a two-level category tab. On layout
 * init the category request runs first. Its success wires the top-tab clicks, fills the tab view
 * and only then fetches the first goods page. Top-tab clicks load subcategories into the grid's
 * header tab, and both tab levels reset the page to 1 and refetch by category id. Refresh and
 * load-more reuse the same list request, with currentInfo holding the last page's totals for the
 * paging check.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.SalePriceAdapter;
import com.lc.randian.conn.SaleSaleListGet;
import com.lc.randian.conn.SaleSaleTypeGet;
import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.lc.randian.view.ClassilyTabView;
import com.lc.randian.view.ClassilyTwoTabView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;

/**
 * <p>
 * 天天特价
 */
public class SalePriceActivity extends BaseActivity {
    @BoundView(R.id.sale_price_empty_view)
    private View emptyView;
    @BoundView(R.id.sale_price_recycler_view)
    private XRecyclerView recyclerView;
    private SalePriceAdapter salePriceAdapter;
    @BoundView(R.id.empty_iv)
    private ImageView emptyIv;
    @BoundView(R.id.empty_tv)
    private TextView emptyTv;

    /**
     * Not bound from the layout: it is created in onAsyLayoutInit and added as the grid's header
     * before the category request that uses it is started.
     */
    private ClassilyTwoTabView classilyTwoTabView;
    @BoundView(R.id.sale_price_classily_tab)
    private ClassilyTabView classilyTabView;

    /**
     * This callback reads saleSaleListGet, which is declared further down. That works because the
     * field is only read when a response arrives, after the activity is fully constructed.
     */
    private SaleSaleTypeGet saleSaleTypeGet = new SaleSaleTypeGet(new AsyCallBack<ClassilyTabItem>() {
        @Override
        public void onSuccess(String toast, int type, ClassilyTabItem classilyTabItem) throws Exception {
            classilyTabItem.onItemClickCallBack = new ClassilyTabView.OnItemClickCallBack() {
                @Override
                public void onItemClick(ClassilyItem classilyItem) {
                    // Subcategories of the chosen top tab replace the header tab row, and the
                    // goods request restarts at page 1 for the top tab's id.
                    classilyTwoTabView.load(classilyItem.list);
                    saleSaleListGet.page = 1;
                    saleSaleListGet.parenTid = classilyItem.id;
                    saleSaleListGet.execute(context);
                }
            };
            classilyTabView.load(classilyTabItem, null);
            // The first goods fetch waits for categories to load and uses whatever parenTid the
            // request already holds.
            saleSaleListGet.execute(context);
        }
    });
    /**
     * Last page received, read by onLoadMore to decide whether more pages exist; null until the
     * first response.
     */
    private SaleSaleListGet.Info currentInfo;
    private SaleSaleListGet saleSaleListGet = new SaleSaleListGet(new AsyCallBack<SaleSaleListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, SaleSaleListGet.Info info) throws Exception {
            currentInfo = info;
            // Type 0 marks a first-page load, which replaces the list and toggles the empty state;
            // any other type appends.
            if (type == 0) {
                salePriceAdapter.setList(info.list);
                if (info.list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyIv.setImageResource(R.mipmap.empty_iv_6);
                    emptyTv.setText("暂无商品");
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                salePriceAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both completions are signalled whether the call was a refresh or a load-more, and
            // the shared Http dialog is dismissed as well.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            Http.getInstance().dismiss();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_sale_price);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("天天特价");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addHeaderView(classilyTwoTabView = new ClassilyTwoTabView(this));
        classilyTwoTabView.setOnItemClickCallBack(new ClassilyTwoTabView.OnItemClickCallBack() {
            @Override
            public void onItemClick(ClassilyItem classilyItem) {
                saleSaleListGet.page = 1;
                saleSaleListGet.parenTid = classilyItem.id;
                saleSaleListGet.execute(context);
            }
        });
        recyclerView.setAdapter(salePriceAdapter = new SalePriceAdapter(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                saleSaleListGet.page = 1;
                // Refresh keeps the current category and only resets the page.
                saleSaleListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // Paging stops when total fits in the pages already loaded. With total 25,
                // current_page 2 and per_page 10, 25 > 20, so page 3 is requested; with total 20
                // paging ends. A null currentInfo also ends it.
                if (currentInfo == null || currentInfo.total <= currentInfo.current_page * currentInfo.per_page) {
                    recyclerView.loadMoreComplete();
                } else {
                    saleSaleListGet.page = currentInfo.current_page + 1;
                    // The trailing 1 sets this call apart from the page-1 calls, and onSuccess
                    // appends for any non-zero type.
                    saleSaleListGet.execute(context, false, 1);
                }
            }
        });
        // Started last, so classilyTwoTabView and the adapter exist before any callback touches
        // them.
        saleSaleTypeGet.execute(this);
    }
}
