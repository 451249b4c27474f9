/*
 * Shows a product's reviews in a paged XRecyclerView with five filter tabs (all, three grade
 * filters, and with-images). One shared request object carries the goods id, page and filters, and
 * its callback fills or extends the adapter. The host delivers the goods id through the CallBakc
 * callback, which acts as a click on the "all" tab. That click resets every filter and loads page
 * 1. Pull-to-refresh reloads page 1 with the current filters, and load-more requests the next page
 * until the paging totals in the last response are used up.
 */
package com.lc.randian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.adapter.EvaluateMoreAdapter;
import com.lc.randian.conn.ShopGoodsEvaluateComboListGet;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class GoodsCommentFragment extends AppV4Fragment implements View.OnClickListener {

    public NormalGoodDetailsActivity activity;
    @BoundView(R.id.good_comment_rec)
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
    @BoundView(R.id.evaluate_more_empty_view)
    private View emptyView;
    @BoundView(R.id.empty_iv)
    private ImageView emptyIv;
    @BoundView(R.id.empty_tv)
    private TextView emptyTv;

    private EvaluateMoreAdapter evaluateMoreAdapter;

    /**
     * Paging totals from the most recent response; it stays null until the first response arrives,
     * and onLoadMore then refuses to page.
     */
    private ShopGoodsEvaluateComboListGet.Info currentInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host, so attaching this fragment to any other activity throws
        // ClassCastException.
        activity = (NormalGoodDetailsActivity) context;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers the receiver for the goods id, so nothing loads until the host calls onData
        // after this point.
        setAppCallBack(new CallBakc());
        // The adapter is created only here, and the request callback uses it, so no request may
        // finish before this method has run.
        recyclerView.setAdapter(evaluateMoreAdapter = new EvaluateMoreAdapter(getContext()));
        recyclerView.setLayoutManager(evaluateMoreAdapter.verticalLayoutManager(getContext()));

        ViewGroup headView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.item_good_details_comment_head, null);
        // The header is scaled, then bound through BoundViewHelper against this fragment's
        // annotated fields.
        recyclerView.addHeaderView(BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance().loadViewGroup(headView)));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current grade/img filters and only rewinds the page.
                shopGoodsEvaluateComboListGet.page = 1;
                shopGoodsEvaluateComboListGet.execute(getContext(), false);
            }

            @Override
            public void onLoadMore() {
                // Stops when the rows already covered reach the total. For example, with total 25
                // and per_page 10, current_page 2 covers 20, so page 3 loads; at current_page 3 it
                // covers 30, so loading stops. Both complete calls clear whichever spinner is
                // showing.
                if (currentInfo == null || currentInfo.total <= (currentInfo.per_page * currentInfo.current_page)) {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    return;
                }
                shopGoodsEvaluateComboListGet.page = currentInfo.current_page + 1;
                // Only this call passes a third argument; onSuccess appends rather than replaces
                // whenever type is non-zero.
                shopGoodsEvaluateComboListGet.execute(getContext(), false, 1);
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_goods_comment;
    }

    /**
     * Relies on a fixed child order in each tab: child 0 is a marker shown only when selected, and
     * child 1 must be a TextView whose colour is switched.
     */
    public void setTab(LinearLayout viewGroup, boolean isSelect) {
        if (isSelect) {
            viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
            viewGroup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_comment_corner_red_slide_white));
            ((TextView) viewGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.e7));
        } else {
            viewGroup.getChildAt(0).setVisibility(View.GONE);
            viewGroup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_comment_corner_red_slide_red));
            ((TextView) viewGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.s21));
        }
    }

    /**
     * One instance serves every tab, refresh and load-more, so its page, grade, img and goods_id
     * fields carry over between calls until something overwrites them.
     */
    public ShopGoodsEvaluateComboListGet shopGoodsEvaluateComboListGet = new ShopGoodsEvaluateComboListGet(new AsyCallBack<ShopGoodsEvaluateComboListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsEvaluateComboListGet.Info info) throws Exception {
            // Stored before the type check so the next onLoadMore sees the page just received,
            // whether it replaced or appended.
            currentInfo = info;
            // Type 0 is a fresh load: the tab counts are rewritten from the response and the
            // adapter list is replaced.
            if (type == 0) {
                ((TextView) all.getChildAt(1)).setText("全部 " + info.all_count);
                ((TextView) fine.getChildAt(1)).setText("好评 " + info.good_count);
                ((TextView) medium.getChildAt(1)).setText("中评 " + info.centre_count);
                ((TextView) inferior.getChildAt(1)).setText("差评 " + info.bad_count);
                ((TextView) bask.getChildAt(1)).setText("有图 " + info.img_count);
                evaluateMoreAdapter.setList(info.list);
                // The list counts as empty when its only element's runtime class name is
                // HomeAdapter$LineItem. The name is compared as a string, so renaming or moving
                // that nested class breaks this check. In that case paging gestures are turned off
                // and the empty view is shown.
                if (info.list.size() == 1 && info.list.get(0).getClass().getName().equals("com.lc.randian.adapter.HomeAdapter$LineItem")) {
                    recyclerView.setPullRefreshEnabled(false);
                    recyclerView.setLoadingMoreEnabled(false);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyIv.setImageResource(R.mipmap.empty_iv_comment);
                    emptyTv.setText("暂时还没有评论");
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setPullRefreshEnabled(true);
                    recyclerView.setLoadingMoreEnabled(true);
                }
            } else {
                // Later pages are appended after the rows already shown.
                evaluateMoreAdapter.addList(info.list);
            }

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Runs after every request, so the refresh and load-more indicators stop even when a
            // request fails.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    @Override
    public void onClick(View v) {
        // All five tabs are deselected first, so exactly one ends up selected for any of the five
        // tab ids.
        setTab(all, false);
        setTab(fine, false);
        setTab(medium, false);
        setTab(inferior, false);
        setTab(bask, false);

        // Every tab switch starts again at page 1 with both filters cleared; the cases below then
        // set at most one filter.
        shopGoodsEvaluateComboListGet.page = 1;
        shopGoodsEvaluateComboListGet.grade = "";
        shopGoodsEvaluateComboListGet.img = "";

        switch (v.getId()) {
            case R.id.evaluate_more_all:
                setTab(all, true);

                shopGoodsEvaluateComboListGet.execute(getContext());

                break;
            case R.id.evaluate_more_fine:
                setTab(fine, true);

                // The grade values are sent as given; the fine, medium and inferior tabs use "4",
                // "3" and "2".
                shopGoodsEvaluateComboListGet.grade = "4";

                shopGoodsEvaluateComboListGet.execute(getContext());
                break;
            case R.id.evaluate_more_medium:
                setTab(medium, true);

                shopGoodsEvaluateComboListGet.grade = "3";

                shopGoodsEvaluateComboListGet.execute(getContext());
                break;
            case R.id.evaluate_more_inferior:
                setTab(inferior, true);

                shopGoodsEvaluateComboListGet.grade = "2";

                shopGoodsEvaluateComboListGet.execute(getContext());
                break;
            case R.id.evaluate_more_bask:
                setTab(bask, true);
                shopGoodsEvaluateComboListGet.img = "true";

                shopGoodsEvaluateComboListGet.execute(getContext());
                break;
            // Any other id still leaves all tabs deselected and the filters cleared, but sends no
            // request.
            default:
                break;
        }
    }


    public class CallBakc implements AppCallBack {
        public void onData(String good_id) {
            shopGoodsEvaluateComboListGet.goods_id = good_id;
            Log.e("onData: ", good_id);
            // Stores the id on the shared request, then reuses the "all" tab path, which selects
            // that tab, clears the filters and loads page 1.
            onClick(all);
        }
    }
}
