/*
 * Searches goods and shows them in a paged list. The keyword and category come from the start
 * intent. The title bar keyword, the price range, the sort bar and the list/grid switch each
 * change fields on one shared request and then call search, which restarts at page 1 with type 0.
 * A type 0 result replaces the list and copies the layout flag to the adapter; any other type
 * appends.
 */
package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.ShopDetailsAdapter;
import com.lc.randian.conn.ShopGoodsGoodsListGet;
import com.lc.randian.view.ScreenOneView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 商品列表：按关键字或分类（id，没有时用 classfi_id）查找，可排序、按价格区间筛选、切换列表和网格
 */
public class GoodListActivity extends BaseActivity {

    @BoundView(R.id.good_list_screen)
    private ScreenOneView screen;
    @BoundView(R.id.good_list_low_price)
    private EditText lowPrice;
    @BoundView(R.id.good_list_high_price)
    private EditText highPrice;
    @BoundView(value = R.id.good_list_filter, isClick = true)
    private View filter;
    @BoundView(R.id.good_list_recycler_view)
    private XRecyclerView recyclerView;

    private ShopDetailsAdapter adapter;
    /**
     * Holds the last response. It is null before the first result, and while it is null load-more
     * only stops its indicator.
     */
    private ShopGoodsGoodsListGet.Info currentInfo;

    /**
     * Packs the three extras that onAsyLayoutInit reads. Any of them may be null.
     */
    public static void StartActivity(Context context, String id, String keyword, String classfi_id) {
        context.startActivity(new Intent(context, GoodListActivity.class).putExtra("id", id).putExtra("keyword", keyword).putExtra("classfi_id", classfi_id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_good_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setRightName("搜索");
        String id = getIntent().getStringExtra("id");
        // A non-empty "id" takes priority over "classfi_id" as the category. For example, id ""
        // with classfi_id "12" searches category 12.
        shopGoodsGoodsListGet.class_id = TextUtils.isEmpty(id) ? getIntent().getStringExtra("classfi_id") : id;
        shopGoodsGoodsListGet.title = getIntent().getStringExtra("keyword");
        setKeyword(shopGoodsGoodsListGet.title);
        screen.setOnScreenCallBack(onScreenCallBack);
        // Only a linear manager is set here. The list or grid choice reaches the adapter through
        // its form field in onSuccess.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new ShopDetailsAdapter(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                shopGoodsGoodsListGet.page = 1;
                shopGoodsGoodsListGet.execute(context, false, 0);
            }

            @Override
            public void onLoadMore() {
                // More pages exist while total exceeds per_page times current_page. For example,
                // with total 45 and per_page 20, page 2 gives 40 < 45, so page 3 is loaded.
                if (currentInfo != null && currentInfo.total > currentInfo.per_page * currentInfo.current_page) {
                    shopGoodsGoodsListGet.page = currentInfo.current_page + 1;
                    shopGoodsGoodsListGet.execute(context, false, 1);
                } else {
                    // With nothing left to load, only the load-more indicator is stopped.
                    recyclerView.loadMoreComplete();
                }
            }
        });
        search();
    }

    @Override
    public void onRightClick(View view) {
        // Only the keyword changes. The category, price range and sort order are kept.
        shopGoodsGoodsListGet.title = getKeyword();
        search();
    }

    @Override
    public void onClick(View v) {
        // filter is the only click-bound view, so any tap applies the price range. Both bounds are
        // trimmed, and an empty box sends an empty string.
        shopGoodsGoodsListGet.low_price = lowPrice.getText().toString().trim();
        shopGoodsGoodsListGet.high_price = highPrice.getText().toString().trim();
        search();
    }

    private void search() {
        shopGoodsGoodsListGet.page = 1;
        // Every keyword, filter, sort and layout change ends here, so each one restarts at page 1
        // and replaces the list through type 0.
        shopGoodsGoodsListGet.execute(context, true, 0);
    }

    /**
     * Sets the sort field and its direction together. Empty strings, as onMultiple passes, clear
     * the sort.
     */
    private void sort(String order, String rank) {
        shopGoodsGoodsListGet.order = order;
        shopGoodsGoodsListGet.rank = rank;
        search();
    }

    private ScreenOneView.OnScreenCallBack onScreenCallBack = new ScreenOneView.OnScreenCallBack() {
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
            // Price type 0 sorts ascending, and any other value sorts descending.
            sort("price", type == 0 ? "asc" : "desc");
        }

        @Override
        public void onForm(boolean isForm) {
            // The layout flag is kept on the request and copied to the adapter only when the
            // reloaded first page arrives, so the layout and the data change together.
            shopGoodsGoodsListGet.isForm = isForm;
            search();
        }
    };

    private ShopGoodsGoodsListGet shopGoodsGoodsListGet = new ShopGoodsGoodsListGet(new AsyCallBack<ShopGoodsGoodsListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsGoodsListGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                adapter.form = shopGoodsGoodsListGet.isForm;
                adapter.setList(info.list);
                onScreenCallBack.handler(context);
            } else {
                adapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are stopped whichever load ended.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });
}
