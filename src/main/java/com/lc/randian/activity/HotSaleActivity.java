/*
 * Builds the hot sale screen from three requests. A header with the category tabs and a horizontal
 * goods strip sits above the paged main list. The type request fills the tabs and makes each tab
 * tap reload the goods strip for that category. The hot list request fills the main list and pages
 * it through refresh and load-more. The two lists use separate instances of the same adapter
 * class.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.HotSaleAdapter;
import com.lc.randian.conn.HotSaleGoodsListGet;
import com.lc.randian.conn.HotSaleHotListGet;
import com.lc.randian.conn.HotSaleTypeListGet;
import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.lc.randian.view.ClassilyTabView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * 热卖：分类和所选分类的热卖商品，下面是精选热销店铺（分页）
 */
public class HotSaleActivity extends BaseActivity {

    @BoundView(R.id.recycler_list)
    private XRecyclerView recyclerView;
    @BoundView(R.id.hot_sale_classily_tab)
    private ClassilyTabView classilyTabView;
    @BoundView(R.id.hot_sale_goods)
    private RecyclerView goodsView;

    private HotSaleAdapter hotSaleAdapter;
    private HotSaleAdapter goodsAdapter;
    /**
     * Holds the latest main-list page. It is null until the first result, and while it is null
     * load-more only stops the indicators.
     */
    private HotSaleHotListGet.Info currentInfo;

    private HotSaleTypeListGet hotSaleTypeListGet = new HotSaleTypeListGet(new AsyCallBack<ClassilyTabItem>() {
        @Override
        public void onSuccess(String toast, int type, ClassilyTabItem classilyTabItem) throws Exception {
            // The click handler is attached to the item before it is loaded. A tap on any category
            // sets parenTid and fetches that category's goods again.
            classilyTabItem.onItemClickCallBack = new ClassilyTabView.OnItemClickCallBack() {
                @Override
                public void onItemClick(ClassilyItem classilyItem) {
                    hotSaleGoodsListGet.parenTid = classilyItem.id;
                    hotSaleGoodsListGet.execute(context);
                }
            };
            // Opens with the first category. An empty category list throws
            // IndexOutOfBoundsException here.
            classilyTabView.load(classilyTabItem, classilyTabItem.list.get(0).id);
        }
    });

    private HotSaleGoodsListGet hotSaleGoodsListGet = new HotSaleGoodsListGet(new AsyCallBack<HotSaleGoodsListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, HotSaleGoodsListGet.Info info) throws Exception {
            goodsAdapter.setList(info.list);
        }
    });

    private HotSaleHotListGet hotSaleHotListGet = new HotSaleHotListGet(new AsyCallBack<HotSaleHotListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, HotSaleHotListGet.Info info) throws Exception {
            currentInfo = info;
            // Type 0 replaces the main list, and other types append pages.
            if (type == 0) {
                hotSaleAdapter.setList(info.list);
            } else {
                hotSaleAdapter.addList(info.list);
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
        setTitleName("热卖");
        // The header is inflated with no parent, run through the screen scaler, bound with
        // BoundViewHelper and then added as the list header, so it scrolls with the list.
        recyclerView.addHeaderView(BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getLayoutInflater().inflate(R.layout.header_hot_sale, null))));
        goodsView.setAdapter(goodsAdapter = new HotSaleAdapter(this));
        goodsView.setLayoutManager(goodsAdapter.horizontalLayoutManager(this));
        recyclerView.setAdapter(hotSaleAdapter = new HotSaleAdapter(this));
        recyclerView.setLayoutManager(hotSaleAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                hotSaleHotListGet.page = 1;
                hotSaleHotListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // More pages exist while total exceeds current_page times per_page. For example,
                // with total 30 and per_page 10, page 3 gives 30, which is not less than 30, so
                // loading stops.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    hotSaleHotListGet.page = currentInfo.current_page + 1;
                    hotSaleHotListGet.execute(context, false, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        // The tab request and the first page of the main list start together and finish
        // independently.
        hotSaleTypeListGet.execute(this);
        hotSaleHotListGet.execute(this, false);
    }
}
