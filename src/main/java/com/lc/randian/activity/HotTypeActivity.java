/*
 * Shows a market's rows in an XRecyclerView fed by one HotMarketMarketListGet request object that
 * every path reuses. The first load, pull-to-refresh, paging and category taps each set its page,
 * id or isShow fields and then call execute. Its callback keeps the latest answer in currentInfo,
 * which decides whether another page exists. The callback also picks how the answer reaches the
 * adapter: appended, swapped in under the kept header rows, or replacing the whole list.
 */
package com.lc.randian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.HotTypeListAdapter;
import com.lc.randian.conn.HotMarketMarketListGet;
import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.lc.randian.view.ClassilyTabView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 一个热门市场：轮播图、分类和商品；点选分类只重新加载商品
 */
public class HotTypeActivity extends BaseActivity {

    @BoundView(R.id.recycler_list)
    private XRecyclerView recyclerView;

    private HotTypeListAdapter hotTypeListAdapter;
    /**
     * Latest answer of any load, including category loads; null until the first one arrives, so
     * load-more then only ends the loaders.
     */
    private HotMarketMarketListGet.Info currentInfo;

    private HotMarketMarketListGet hotMarketMarketListGet = new HotMarketMarketListGet(new AsyCallBack<HotMarketMarketListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, final HotMarketMarketListGet.Info info) throws Exception {
            currentInfo = info;
            // Type 1 comes only from onLoadMore, so a next page is appended.
            if (type != 0) {
                hotTypeListAdapter.addList(info.list);
            } else if (hotMarketMarketListGet.isShow) {
                // A category tap set isShow: the banner and both tab rows stay in place and only
                // the rows after them become info.list, so the tabs stay on screen.
                hotTypeListAdapter.keepItem(new AppRecyclerAdapter.KeepItemCallBack() {
                    @Override
                    public Class<? extends AppRecyclerAdapter.Item>[] getKeepItem() {
                        return new Class[]{HotTypeListAdapter.HotBannerItem.class, ClassilyTabItem.class, HotTypeListAdapter.ClassilyTabTwoItem.class};
                    }

                    @Override
                    public List<AppRecyclerAdapter.Item> getNewList() {
                        return info.list;
                    }
                });
            } else {
                hotTypeListAdapter.setList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are ended whatever kind of load started the request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    public static void StartActivity(Context context, String title, String id) {
        context.startActivity(new Intent(context, HotTypeActivity.class).putExtra("title", title).putExtra("id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_recycler_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName(getIntent().getStringExtra("title"));
        recyclerView.setAdapter(hotTypeListAdapter = new HotTypeListAdapter(this, new ClassilyTabView.OnItemClickCallBack() {
            @Override
            public void onItemClick(ClassilyItem classilyItem) {
                // A tapped category reloads page 1 of that category's id, and isShow marks the
                // answer to keep the header rows.
                hotMarketMarketListGet.page = 1;
                hotMarketMarketListGet.isShow = true;
                hotMarketMarketListGet.id = classilyItem.id;
                hotMarketMarketListGet.execute(context);
            }
        }));
        recyclerView.setLayoutManager(hotTypeListAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes back to the market id from the intent and drops any chosen
                // category, so the whole list is replaced.
                hotMarketMarketListGet.page = 1;
                hotMarketMarketListGet.isShow = false;
                hotMarketMarketListGet.id = getIntent().getStringExtra("id");
                hotMarketMarketListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // Example: total 25, current_page 2, per_page 10 gives 25 > 20, so page 3 is
                // asked; with total 20 the loaders are only ended.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    hotMarketMarketListGet.page = currentInfo.current_page + 1;
                    hotMarketMarketListGet.execute(context, false, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        hotMarketMarketListGet.id = getIntent().getStringExtra("id");
        hotMarketMarketListGet.execute(this);
    }
}
