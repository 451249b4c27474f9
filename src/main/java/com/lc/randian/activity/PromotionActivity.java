/*
 * Lists promotions in a pull-to-refresh, load-more list. The first page loads at layout init.
 * Refresh asks for page 1, and load-more asks for the next page while the last response says more
 * rows exist. Each response is kept in currentInfo so the next load-more can work out its page.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.PromotionAdapter;
import com.lc.randian.conn.PromotionProListGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

public class PromotionActivity extends BaseActivity {

    @BoundView(R.id.promotion_recycler_view)
    private XRecyclerView xRecyclerView;
    private PromotionAdapter promotionAdapter;

    /**
     * onSuccess replaces the adapter list when type is 0 and appends otherwise. onEnd stops both
     * spinners, whichever gesture started the request.
     */
    private PromotionProListGet promotionProListGet = new PromotionProListGet(new AsyCallBack<PromotionProListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, PromotionProListGet.Info info) throws Exception {
            currentInfo = info;
            if (type == 0) {
                promotionAdapter.setList(info.list);
            } else {
                promotionAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    });

    /**
     * Paging data from the last response. It stays null until the first one arrives, and until
     * then load-more fetches nothing.
     */
    private PromotionProListGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_promotion);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("热点");
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here, before any request runs, because onSuccess writes into it.
        xRecyclerView.setAdapter(promotionAdapter = new PromotionAdapter(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                promotionProListGet.page = 1;
                // Refresh always starts again at page 1. Unlike load-more it passes no extra 1,
                // and its result replaces the list.
                promotionProListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // Example: total 25, per_page 10, current_page 2 gives 25 > 20, so page 3 is
                // requested. After page 3, 25 > 30 fails and only the spinners are stopped.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    promotionProListGet.page = currentInfo.current_page + 1;
                    promotionProListGet.execute(context, false, 1);
                } else {
                    // Both completion calls run even though nothing was requested, so the footer
                    // and header stop spinning.
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                }
            }
        });
        promotionProListGet.execute(this);
    }
}
