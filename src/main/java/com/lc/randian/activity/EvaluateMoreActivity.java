/*
 * Lists all reviews of one goods item, with five filter tabs, pull-to-refresh and load-more. Every
 * tab change goes through onClick, which highlights the tab, sets the grade and picture filters
 * and reloads page 1. onAsyLayoutInit uses the same path to open on the picture tab when the
 * "type" extra is true, and on all otherwise. currentInfo keeps the latest page's totals so
 * load-more can tell whether more pages exist.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.adapter.EvaluateMoreAdapter;
import com.lc.randian.adapter.GoodDetailsAdapter;
import com.lc.randian.conn.ShopGoodsEvaluateComboListGet;

/**
 * 一件商品的全部评价，带全部、好评、中评、差评、有图五个筛选；"type" 为 true 时先看有图
 */
public class EvaluateMoreActivity extends BaseActivity {
    @BoundView(R.id.evaluate_more_rec)
    private XRecyclerView recyclerView;
    @BoundView(isClick = true, value = R.id.evaluate_more_all)
    private LinearLayout all;
    @BoundView(isClick = true, value = R.id.evaluate_more_fine)
    private LinearLayout fine;
    @BoundView(isClick = true, value = R.id.evaluate_more_medium)
    private LinearLayout medium;
    @BoundView(isClick = true, value = R.id.evaluate_more_inferior)
    private LinearLayout inferior;
    @BoundView(isClick = true, value = R.id.evaluate_more_bask)
    private LinearLayout bask;
    private EvaluateMoreAdapter evaluateMoreAdapter;
    /**
     * Holds the latest response. It is null until the first load returns, and while it is null
     * load-more does nothing.
     */
    private ShopGoodsEvaluateComboListGet.Info currentInfo;

    private ShopGoodsEvaluateComboListGet shopGoodsEvaluateComboListGet = new ShopGoodsEvaluateComboListGet(new AsyCallBack<ShopGoodsEvaluateComboListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsEvaluateComboListGet.Info info) throws Exception {
            currentInfo = info;
            // Type 0 marks a first page: the tab counts and the list are replaced. Any other type,
            // which onLoadMore sends, appends. Each tab's second child is its label and its first
            // child is the selection marker.
            if (type == 0) {
                ((TextView) all.getChildAt(1)).setText("全部 " + info.all_count);
                ((TextView) fine.getChildAt(1)).setText("好评 " + info.good_count);
                ((TextView) medium.getChildAt(1)).setText("中评 " + info.centre_count);
                ((TextView) inferior.getChildAt(1)).setText("差评 " + info.bad_count);
                ((TextView) bask.getChildAt(1)).setText("有图 " + info.img_count);
                evaluateMoreAdapter.setList(info.list);
            } else {
                evaluateMoreAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are stopped whichever kind of load ended.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_evaluate_more);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("商品评价");
        recyclerView.setAdapter(evaluateMoreAdapter = new EvaluateMoreAdapter(this));
        recyclerView.setLayoutManager(evaluateMoreAdapter.verticalLayoutManager(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current grade and picture filters and only resets the page. It
                // passes no type, unlike onLoadMore's 1.
                shopGoodsEvaluateComboListGet.page = 1;
                shopGoodsEvaluateComboListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // More pages exist only while total exceeds per_page times current_page. For
                // example, with total 25 and per_page 10, page 2 gives 20 < 25, so page 3 is
                // requested; at page 3, 30 ≥ 25 stops.
                if (currentInfo == null || currentInfo.total <= currentInfo.per_page * currentInfo.current_page) {
                    // When no request is sent, both indicators are stopped here so the spinner
                    // does not stay up.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    return;
                }
                shopGoodsEvaluateComboListGet.page = currentInfo.current_page + 1;
                // Passes 1 as the type so onSuccess appends this page instead of replacing the
                // list.
                shopGoodsEvaluateComboListGet.execute(context, false, 1);
            }
        });
        // The "TitleItem" extra must be a GoodDetailsAdapter.TitleItem, and its id names the goods
        // to review.
        shopGoodsEvaluateComboListGet.goods_id = ((GoodDetailsAdapter.TitleItem) getIntent().getSerializableExtra("TitleItem")).id;
        // The screen opens by acting as if a tab were tapped, so the first load gets the same
        // highlighting and filters as a real tap.
        onClick(getIntent().getBooleanExtra("type", false) ? bask : all);
    }

    @Override
    public void onClick(View v) {
        // tabs and grades are parallel arrays. All and the picture tab send an empty grade, and
        // fine, medium and inferior send 4, 3 and 2.
        LinearLayout[] tabs = {all, fine, medium, inferior, bask};
        String[] grades = {"", "4", "3", "2", ""};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].getChildAt(0).setVisibility(tabs[i] == v ? View.VISIBLE : View.GONE);
            tabs[i].setBackgroundResource(tabs[i] == v ? R.drawable.shape_comment_corner_red_slide_white : R.drawable.shape_comment_corner_red_slide_red);
            ((TextView) tabs[i].getChildAt(1)).setTextColor(getResources().getColor(tabs[i] == v ? R.color.e7 : R.color.s21));
            // Only the tapped tab sets the grade; the loop only restyles the other tabs.
            if (tabs[i] == v) {
                shopGoodsEvaluateComboListGet.grade = grades[i];
            }
        }
        shopGoodsEvaluateComboListGet.page = 1;
        // The picture filter is on only for the picture tab. Any other tab clears it, so the
        // picture filter and a grade are never sent together.
        shopGoodsEvaluateComboListGet.img = v == bask ? "true" : "";
        // Every tab change restarts at page 1, and the result replaces the list.
        shopGoodsEvaluateComboListGet.execute(context);
    }
}
