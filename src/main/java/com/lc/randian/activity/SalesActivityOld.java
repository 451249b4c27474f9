/*
 * Shows a vertical list of flash-sale goods under a header, with a countdown to the sale's end.
 * The first page's response starts CountDownService. Once the service is handed back, it counts
 * down from the server's current_time to end_time, registers a state callback and only then fills
 * the list. Later pages are appended straight away. Refresh and load-more reuse one request, with
 * currentInfo holding the last page's totals.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.RushGoodListAdapter;
import com.lc.randian.conn.LimitedLimitedListGet;
import com.lc.randian.service.CountDownService;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

/**
 * 限时抢购
 */
public class SalesActivityOld extends BaseActivity {

    @BoundView(R.id.sales_recycler_view)
    private XRecyclerView recyclerView;
    @BoundView(R.id.sales_state)
    private TextView state;

    private RushGoodListAdapter adapter;

    /**
     * Last page received, read by onLoadMore; null until the first response.
     */
    private LimitedLimitedListGet.Info currentInfo;
    private LimitedLimitedListGet limitedLimitedListGet = new LimitedLimitedListGet(new AsyCallBack<LimitedLimitedListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, final LimitedLimitedListGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                // The list is filled inside the service callback, so first-page goods stay hidden
                // until the service is available.
                CountDownService.StartService(context, new CountDownService.OnServiceCallBack() {
                    @Override
                    public void onService(CountDownService service) {
                        service.countDown(info.current_time, info.end_time);
                        service.addOnStateCallBack(SalesActivity.class, new CountDownService.OnStateCallBack() {
                            @Override
                            public void onState(boolean isState) {
                                // While isState is true the "time left" label shows; once false,
                                // the ended label shows and the adapter's list is emptied in
                                // place.
                                state.setText(isState ? "距离结束" : "抢购结束");
                                if (!isState) {
                                    adapter.getList().clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        adapter.setList(info.list);
                    }
                });
            } else {
                adapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            recyclerView.loadMoreComplete();
            recyclerView.refreshComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_sales_old);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("限时抢购");
        // The header layout is inflated without a parent and scaled by the screen helper. It is
        // then passed to BoundViewHelper together with this activity before being added as the
        // list header.
        recyclerView.addHeaderView(BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) getLayoutInflater().inflate(R.layout.heard_sales, null))));
        recyclerView.setAdapter(adapter = new RushGoodListAdapter(context));
        // The layout manager comes from the adapter, so it is set after the adapter is created.
        recyclerView.setLayoutManager(adapter.verticalLayoutManager(context));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                limitedLimitedListGet.page = 1;
                limitedLimitedListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // With total 30, current_page 3 and per_page 10, nothing more is requested. Both
                // loaders are stopped here because no request is made and so onEnd will not run.
                if (currentInfo == null || currentInfo.total <= currentInfo.current_page * currentInfo.per_page) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                } else {
                    limitedLimitedListGet.page = currentInfo.current_page + 1;
                    limitedLimitedListGet.execute(context, false, 1);
                }
            }
        });
        // The initial load uses whatever page the request already holds.
        limitedLimitedListGet.execute(this);
    }
}
