/*
 * Shows a discovery list of shops. It first fetches shop categories, then pages through a goods
 * list for the chosen category in an XRecyclerView. The category response adds a banner and a tab
 * row to the adapter, loads a separate pinned tab view, and then requests page 1 of goods. Both
 * requests share one loading dialog: the category request opens it and the goods request closes it
 * when it ends. Pull-to-refresh, load-more and tab clicks all reuse the single goods request
 * object, changing its page and type_id before each execute.
 */
package com.lc.randian.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.FindShopAdapter;
import com.lc.randian.conn.DiscoverShopGoodsListGet;
import com.lc.randian.conn.DiscoverShopTypeListGet;
import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.lc.randian.view.ClassilyTabView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;

import java.util.List;

/**
 * 描   述: 发现好店
 */
public class FindShopActivity extends BaseActivity {
    private FindShopAdapter adapter;
    @BoundView(R.id.find_shop_recycyler_view)
    private XRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    @BoundView(R.id.find_shop_classily_tab)
    private ClassilyTabView classilyTabView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_find_shop);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("发现好店");
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setAdapter(adapter = new FindShopAdapter(context));
        // The manager is kept in a field so the scroll listeners below can read the first visible
        // position.
        recyclerView.setLayoutManager(linearLayoutManager = (LinearLayoutManager) adapter.verticalLayoutManager(context));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts paging at page 1. The trailing 0 comes back as what in
                // onSuccess, which then takes the replace branch.
                discoverShopGoodsListGet.page = 1;
                discoverShopGoodsListGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // More pages remain while total exceeds the rows already covered. With total 25
                // and per_page 10, page 2 covers 20, so page 3 is requested; page 3 covers 30, so
                // loading stops. Before any response currentInfo is null, and only the spinners
                // are stopped.
                if (currentInfo != null && currentInfo.total > currentInfo.per_page * currentInfo.current_page) {
                    discoverShopGoodsListGet.page = currentInfo.current_page + 1;
                    // A what of 1 makes onSuccess append rows instead of replacing them.
                    discoverShopGoodsListGet.execute(context, false, 1);
                } else {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });

        // View.OnScrollChangeListener needs API 23; older devices fall back to the RecyclerView
        // scroll listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // The pinned tab view is shown only once the first visible position is past 1,
                    // after the list has scrolled beyond its top rows.
                    classilyTabView.setVisibility(linearLayoutManager.findFirstVisibleItemPosition() > 1 ? View.VISIBLE : View.INVISIBLE);

                }
            });
        } else {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    classilyTabView.setVisibility(linearLayoutManager.findFirstVisibleItemPosition() > 1 ? View.VISIBLE : View.INVISIBLE);

                }
            });
        }

        // Only the category request starts here. The first goods page is requested from its
        // success callback, after the tab row exists.
        discoverShopTypeListGet.execute(context, false);
    }

    private DiscoverShopTypeListGet discoverShopTypeListGet = new DiscoverShopTypeListGet(new AsyCallBack<ClassilyTabItem>() {

        @Override
        public void onStart(int what) throws Exception {
            Http.getInstance().show(context);
        }

        @Override
        public void onSuccess(String toast, int what, final ClassilyTabItem classilyTabItem) throws Exception {
            //加载商家类型
            classilyTabItem.onItemClickCallBack = new ClassilyTabView.OnItemClickCallBack() {
                @Override
                public void onItemClick(ClassilyItem classilyItem) {
                    // A tab click switches the goods query to that category and reloads from page
                    // 1. A what of 0 makes the result replace the list.
                    discoverShopGoodsListGet.type_id = classilyItem.id;
                    discoverShopGoodsListGet.page = 1;
                    discoverShopGoodsListGet.execute(context, 0);
                }
            };
            // The banner placeholder and the tab row become the first adapter items; later
            // refreshes keep the tab row.
            adapter.addItem(new FindShopAdapter.BannerItem(), classilyTabItem);
            classilyTabView.load(classilyTabItem);

            discoverShopGoodsListGet.page = 1;
            // Requests the first goods page with whatever type_id the request already holds.
            discoverShopGoodsListGet.execute(context, false);
        }

        @Override
        public void onFail(String toast, int what) throws Exception {
            // On failure this callback closes the dialog itself, because no goods request is
            // started to close it.
            Http.getInstance().dismiss();
        }
    });

    /**
     * Paging info from the latest goods response, read by onLoadMore to compute the next page;
     * null until the first success.
     */
    private DiscoverShopGoodsListGet.Info currentInfo;
    private DiscoverShopGoodsListGet discoverShopGoodsListGet = new DiscoverShopGoodsListGet(new AsyCallBack<DiscoverShopGoodsListGet.Info>() {

        @Override
        public void onSuccess(String toast, int what, final DiscoverShopGoodsListGet.Info info) throws Exception {
            currentInfo = info;
            if (what == 0) {//刷新
                // A refresh keeps ClassilyTabItem entries, inserts the new banner at index 0 of
                // the current list, and supplies this page's rows as the new list.
                adapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{ClassilyTabItem.class};
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        adapter.getList().add(0, info.bannerItem);
                        return info.list;
                    }
                });
            } else {
                adapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int what) throws Exception {
            // Closes the dialog opened by the category request and stops both spinners, whichever
            // action started the load.
            Http.getInstance().dismiss();//刷新结束
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });
}
