/*
 * Base for screens that show one server list page by page. A subclass calls init with its title,
 * empty text and adapter, and implements load to send its own BasePageGet request. That request
 * passes pageCallBack as its callback, so answers flow back here. pageCallBack keeps the latest
 * paging info, which onLoadMore uses to decide whether another page exists.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.conn.BasePageGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * A list that the server sends page by page (a BasePageGet answering to pageCallBack), with an empty view.
 */
public abstract class PageListActivity extends BaseActivity {

    @BoundView(R.id.commisiondetail_empty_view)
    private View emptyView;
    @BoundView(R.id.empty_iv)
    private ImageView emptyIv;
    @BoundView(R.id.empty_tv)
    private TextView emptyTv;
    @BoundView(R.id.commisiondetail_rec)
    private XRecyclerView xRecyclerView;
    private AppRecyclerAdapter adapter;
    /**
     * Null until the first answer; while null, load more just closes its indicator.
     */
    private BasePageGet.Info currentInfo;

    protected AsyCallBack<BasePageGet.Info> pageCallBack = new AsyCallBack<BasePageGet.Info>() {

        @Override
        public void onEnd(String toast, int type) throws Exception {
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }

        @Override
        public void onSuccess(String toast, int type, BasePageGet.Info info) throws Exception {
            currentInfo = info;
            // type 0: 刷新
            if (type == 0) {
                adapter.setList(info.list);
                // The empty view and the list swap visibility, so exactly one of them shows after
                // a replacing answer.
                emptyView.setVisibility(info.list.size() == 0 ? View.VISIBLE : View.GONE);
                xRecyclerView.setVisibility(info.list.size() == 0 ? View.GONE : View.VISIBLE);
            } else {
                adapter.addList(info.list);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_commision_details);
    }

    /**
     * Touches the bound views and starts loading page 1, so subclasses call it only once the
     * layout set in onCreate is bound.
     */
    protected void init(String title, String empty, AppRecyclerAdapter adapter) {
        setTitleName(title);
        emptyIv.setImageResource(R.mipmap.empty_iv_5);
        emptyTv.setText(empty);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setAdapter(this.adapter = adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                load(1, 0);
            }

            @Override
            public void onLoadMore() {
                // For example, with total 20, current_page 2 and per_page 10: 20 <= 20, so there
                // is no page 3 and only the indicator is closed.
                if (currentInfo == null || currentInfo.total <= currentInfo.current_page * currentInfo.per_page) {
                    xRecyclerView.loadMoreComplete();
                    return;
                }
                // type 1: 加载更多
                load(currentInfo.current_page + 1, 1);
            }
        });
        load(1, 0);
    }

    /** Asks for the page; the answer replaces the list (type 0) or is added to it (type 1). */
    protected abstract void load(int page, int type);
}
