/*
 * Shows a shop page: shopTopFindGet fills the header, and the list below switches between four
 * tabs. Each tab callback sets tabId or the sort and filter fields, then calls load. load routes
 * to the index, new-goods or goods request by tabId, and each response goes through show, which
 * stores the paging numbers and replaces or appends rows. The tab callback lives in a static field
 * of ShopDetailsTabView, so this screen claims it in onAsyLayoutInit and onResume and releases it
 * in onDestroy only if it still owns it.
 */
package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.ShopDetailsAdapter;
import com.lc.randian.conn.ShopGoodsListGet;
import com.lc.randian.conn.ShopIndexInfoGet;
import com.lc.randian.conn.ShopNewListGet;
import com.lc.randian.conn.ShopTopFindGet;
import com.lc.randian.view.ShopDetailsTabView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 店铺：头部（点开店铺简介），首页、全部商品、促销、新品四个标签；右上角进入店铺分类
 */
public class ShopDetailsActivity extends BaseActivity {

    @BoundView(value = R.id.shop_details_head, isClick = true)
    private View head;
    @BoundView(R.id.shop_details_logo)
    private ImageView logo;
    @BoundView(R.id.shop_details_name)
    private TextView name;
    @BoundView(R.id.shop_details_collect)
    private TextView collect;
    @BoundView(R.id.shop_details_recycler_view)
    private XRecyclerView recyclerView;

    private ShopDetailsAdapter adapter;
    private ShopDetailsAdapter.TitleItem titleItem;
    private ShopDetailsTabView.OnTabCallBack tabCallBack;
    /**
     * tabId picks the request that load sends. total, perPage and currentPage come from the last
     * response of whichever request ran, and they drive load-more.
     */
    private int tabId, total, perPage, currentPage;

    public static void StartActivity(Context context, String shopId) {
        context.startActivity(new Intent(context, ShopDetailsActivity.class).putExtra("shop_id", shopId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_shop_details);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("店铺");
        setRightName("分类");
        String shopId = getIntent().getStringExtra("shop_id");
        // The chained assignment gives all four requests the same shop id; the goods and new-goods
        // lists take it as user_id.
        shopTopFindGet.shop_id = shopIndexInfoGet.shop_id = shopGoodsListGet.user_id = shopNewListGet.user_id = shopId;
        // The index request's user_id mirrors the header request's; onRefresh in
        // ShopDetailsCallBack sets both together.
        shopIndexInfoGet.user_id = shopTopFindGet.user_id;
        setAppCallBack(new ShopDetailsCallBack());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ShopDetailsAdapter(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                load(1, 0);
            }

            @Override
            public void onLoadMore() {
                // For example, total 25, perPage 10 and currentPage 3 give 25 > 30, which is
                // false, so loading stops.
                if (total > perPage * currentPage) {
                    load(currentPage + 1, 1);
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });

        // Kept in tabCallBack as well as the static field, so onResume can reclaim it and
        // onDestroy can tell whether it is still the registered one.
        ShopDetailsTabView.OnTabCallBack = tabCallBack = new ShopDetailsTabView.OnTabCallBack() {
            @Override
            public void onHome() {
                tab(R.id.shop_details_tab_home);
            }

            @Override
            public void onAll() {
                // The all tab clears the promotion filter and any sort. Sales sets promotion "1"
                // and clears only the sort. Home and new leave these fields alone because load
                // sends a different request for them.
                shopGoodsListGet.promotion = shopGoodsListGet.order = shopGoodsListGet.rank = "";
                tab(R.id.shop_details_tab_all);
            }

            @Override
            public void onSales() {
                shopGoodsListGet.promotion = "1";
                shopGoodsListGet.order = shopGoodsListGet.rank = "";
                tab(R.id.shop_details_tab_sales);
            }

            @Override
            public void onNew() {
                tab(R.id.shop_details_tab_news);
            }

            @Override
            public void onMultiple() {
                sort("", "");
            }

            @Override
            public void onVolume() {
                sort("sale_number", "desc");
            }

            @Override
            public void onBoutique() {
                sort("create_time", "desc");
            }

            @Override
            public void onPrice(int type) {
                // Price type 0 sorts ascending; any other value sorts descending.
                sort("price", type == 0 ? "asc" : "desc");
            }

            @Override
            public void onForm(boolean isForm) {
                // The form flag stays on the goods request and reaches the adapter through show on
                // the page-1 reload that follows.
                shopGoodsListGet.isForm = isForm;
                load(1, 0);
            }
        };
        shopTopFindGet.execute(context, false);
        // Picks the starting tab by clicking the home tab view in code.
        findViewById(R.id.shop_details_tab_home).performClick();
    }

    private void tab(int tabId) {
        this.tabId = tabId;
        load(1, 0);
    }

    /**
     * Sorting keeps the current tab. order and rank belong to the goods request, so they change
     * results only while the all or sales tab is active.
     */
    private void sort(String order, String rank) {
        shopGoodsListGet.order = order;
        shopGoodsListGet.rank = rank;
        load(1, 0);
    }

    /**
     * type 0 换成第一页，1 追加下一页
     */
    private void load(int page, int type) {
        // Any tab other than home or new, such as all and sales, uses the goods request. The
        // boolean argument is true only for a fresh first page.
        if (tabId == R.id.shop_details_tab_home) {
            shopIndexInfoGet.page = page;
            shopIndexInfoGet.execute(context, type == 0, type);
        } else if (tabId == R.id.shop_details_tab_news) {
            shopNewListGet.page = page;
            shopNewListGet.execute(context, type == 0, type);
        } else {
            shopGoodsListGet.page = page;
            shopGoodsListGet.execute(context, type == 0, type);
        }
    }

    /**
     * Type 0 replaces the rows, applies the form flag and calls the static tab callback's handler.
     * Type 1 only appends, so the form flag changes only when a fresh list arrives. Paging numbers
     * are stored in both cases.
     */
    private void show(int type, List<AppRecyclerAdapter.Item> list, boolean form, int total, int perPage, int currentPage) {
        this.total = total;
        this.perPage = perPage;
        this.currentPage = currentPage;
        if (type == 0) {
            adapter.form = form;
            adapter.setList(list);
            ShopDetailsTabView.OnTabCallBack.handler(context);
        } else {
            adapter.addList(list);
        }
    }

    @Override
    public void onClick(View v) {
        // The head opens the intro only once header data has arrived. After a collect, the header
        // reloads with the stored user id so the collect count updates.
        if (titleItem != null) {
            ShopIntroActivity.StartActivity(this, titleItem, new ShopIntroActivity.OnCollectCallBack() {
                @Override
                public void onCollect(String state) {
                    shopTopFindGet.user_id = BaseApplication.BasePreferences.readUid();
                    shopTopFindGet.execute(context, false);
                }
            });
        }
    }

    @Override
    public void onRightClick(View view) {
        startActivity(new Intent(this, ShopClassilyActivity.class).putExtra("shop_id", shopTopFindGet.shop_id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another shop screen opened on top overwrites the static callback, so returning here
        // claims it back.
        ShopDetailsTabView.OnTabCallBack = tabCallBack;
    }

    @Override
    protected void onDestroy() {
        // Clearing it only while it is still ours keeps a newer screen's callback in place.
        if (ShopDetailsTabView.OnTabCallBack == tabCallBack) {
            ShopDetailsTabView.OnTabCallBack = null;
        }
        super.onDestroy();
    }

    public class ShopDetailsCallBack implements AppCallBack {
        public void onRefresh(String user_id) {
            // Updates the user id for the header and index requests, then refreshes only the
            // header.
            shopTopFindGet.user_id = shopIndexInfoGet.user_id = user_id;
            shopTopFindGet.execute(context, false);
        }
    }

    private ShopTopFindGet shopTopFindGet = new ShopTopFindGet(new AsyCallBack<ShopDetailsAdapter.TitleItem>() {
        @Override
        public void onSuccess(String toast, int type, ShopDetailsAdapter.TitleItem item) throws Exception {
            titleItem = item;
            setTitleName(item.title);
            name.setText(item.title);
            collect.setText(item.collect_number + "人收藏");
            GlideLoader.getInstance().get(context, item.logo, logo);
        }
    });

    private ShopIndexInfoGet shopIndexInfoGet = new ShopIndexInfoGet(new ListCallBack<ShopIndexInfoGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopIndexInfoGet.Info info) throws Exception {
            show(type, info.list, false, info.total, info.per_page, info.current_page);
        }
    });

    private ShopGoodsListGet shopGoodsListGet = new ShopGoodsListGet(new ListCallBack<ShopGoodsListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsListGet.Info info) throws Exception {
            show(type, info.list, shopGoodsListGet.isForm, info.total, info.per_page, info.current_page);
        }
    });

    private ShopNewListGet shopNewListGet = new ShopNewListGet(new ListCallBack<ShopNewListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopNewListGet.Info info) throws Exception {
            show(type, info.list, false, info.total, info.per_page, info.current_page);
        }
    });

    /**
     * Shared by the three list requests, so each one's onEnd stops both the refresh and load-more
     * indicators.
     */
    private abstract class ListCallBack<T> extends AsyCallBack<T> {
        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }
}
