/*
 * Lists commission detail records in a paged pull-to-refresh list that switches between income
 * (type 1) and expenditure (type 2) with the title bar's right button. One CommisionDetailGet
 * carries the page and type for every request: refresh and the toggle reset the page to 1.
 * Load-more asks for current_page + 1 only while the last response shows more records. The success
 * handler keeps each response in currentInfo for that check. It replaces the list and shows or
 * hides the empty view when the callback type is 0, and appends otherwise, while onEnd stops both
 * loading indicators.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.CommisionDetailAdapter;
import com.lc.randian.conn.CommisionDetailGet;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 *
 * 代理佣金
 */

public class CommisionDetailsActivity extends BaseActivity {

    @BoundView(R.id.commisiondetail_empty_view)
    private View emptyView;
    @BoundView(R.id.empty_iv)
    private ImageView emptyIv;
    @BoundView(R.id.empty_tv)
    private TextView emptyTv;
    @BoundView(R.id.commisiondetail_rec)
    private XRecyclerView xRecyclerView;
    private CommisionDetailAdapter detailAdapter;
    /**
     * Toggled by onRightClick and copied into commisionDetailGet.type before the requests that
     * must use it.
     */
    private int commisionType = 1;//1 收入 2 支出
    private CommisionDetailGet.Info currentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_commision_details);
    }


    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {

        setTitleName("佣金明细");
        setRightName("收入");

        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setAdapter(detailAdapter = new CommisionDetailAdapter(this));
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh only resets the page; the type stays whichever mode was last set.
                commisionDetailGet.page = 1;
                commisionDetailGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {

                // Stops when no response has arrived yet or all records are loaded. Example: total
                // 25, per_page 10, current_page 2 gives 25 <= 20 false, so page 3 is requested;
                // after page 3, 25 <= 30 is true and loading ends. Both indicators are cleared
                // here because no request will reach onEnd.
                if (currentInfo == null || currentInfo.total <= currentInfo.current_page * currentInfo.per_page) {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.refreshComplete();
                    return;

                }
                // Uses the last response's page number rather than a local counter, so it follows
                // whatever page the server returned.
                commisionDetailGet.page = currentInfo.current_page + 1;
                // type 1: 加载更多
                commisionDetailGet.execute(context, false, 1);
            }
        });

        // The type must be set before the first request, since the request object is reused for
        // every later call.
        commisionDetailGet.type = commisionType;
        commisionDetailGet.execute(this);
    }

    @Override
    public void onRightClick(View view) {
        // Flips 1 and 2 and updates the right label to show the mode now being listed.
        commisionType = commisionType == 1 ? 2 : 1;
        setRightName(commisionType == 1 ? "收入" : "支出");
        commisionDetailGet.page = 1;
        commisionDetailGet.type = commisionType;
        commisionDetailGet.execute(context, false);

    }

    private CommisionDetailGet commisionDetailGet = new CommisionDetailGet(new AsyCallBack<CommisionDetailGet.Info>() {

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after both refresh and load-more requests, so both indicators are cleared
            // whichever one started.
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }

        @Override
        public void onSuccess(String toast, int type, Object o, CommisionDetailGet.Info info) throws Exception {
            // Stored for appended pages too, so the next load-more check uses the newest
            // current_page and total.
            currentInfo = info;
            // type 0: 刷新
            if (type == 0) {
                detailAdapter.setList(info.list);
                // Emptiness is checked only on the replace path; an empty appended page leaves the
                // list as it is. info.list must not be null here.
                if (info.list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    xRecyclerView.setVisibility(View.GONE);
                    emptyIv.setImageResource(R.mipmap.empty_iv_5);
                    emptyTv.setText("暂无佣金明细");
                } else {
                    xRecyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

            } else {
                detailAdapter.addList(info.list);
            }
        }
    });

}
