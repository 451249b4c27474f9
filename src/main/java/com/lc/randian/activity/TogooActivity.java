/*
 * A coupon-center screen. It first loads the category tabs with a progress dialog; each tab click
 * resets paging to page 1 and loads coupons of that type_id. The coupon list refreshes and pages
 * through the XRecyclerView, with currentInfo holding the paging fields of the last response.
 * Tapping a coupon claims it, reloads page 1 and notifies MyFragment; the top-right image opens
 * CouponActivity.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.HomeCouponListAdapter;
import com.lc.randian.conn.CouponGetCouponGet;
import com.lc.randian.conn.GetCouponListGet;
import com.lc.randian.conn.HomeCouponListGet;
import com.lc.randian.fragment.MyFragment;
import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.lc.randian.view.AsyActivityView;
import com.lc.randian.view.ClassilyTabView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

public class TogooActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.togoo_rightiv)
    private ImageView rightIv;

    @BoundView(R.id.togpp_activity)
    private AsyActivityView asyActivityView;

    @BoundView(R.id.togoo_classily_tab)
    private ClassilyTabView classilyTabView;

    @BoundView(R.id.togoo_recycler_view)
    private XRecyclerView recyclerView;

    @BoundView(R.id.empty_view)
    private View emptyView;

    @BoundView(R.id.empty_tv)
    private TextView emptyTv;

    @BoundView(R.id.empty_iv)
    private ImageView emptyIv;

    /**
     * The last coupon-list response; load-more reads total, current_page and per_page from it.
     */
    private HomeCouponListGet.Info currentInfo;

    private HomeCouponListAdapter homeCouponListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_togoo);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {

        setTitleName("领券中心");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(homeCouponListAdapter = new HomeCouponListAdapter(this));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                homeCouponListGet.page = 1;
                homeCouponListGet.execute(context, false);
            }

            @Override
            public void onLoadMore() {
                // More pages exist while total exceeds the items already covered: total 25, page 2
                // and 10 per page gives 25 > 20, so page 3 is requested; at page 3, 30 is not less
                // than 25, so only the spinners are stopped.
                if (currentInfo != null && currentInfo.total > currentInfo.current_page * currentInfo.per_page) {
                    homeCouponListGet.page = currentInfo.current_page + 1;
                    // The trailing 1 is the type that onSuccess receives, so these results are
                    // appended instead of replacing the list.
                    homeCouponListGet.execute(context, false, 1);
                } else {
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }
            }
        });
        getCouponListGet.execute(this, false);
        homeCouponListAdapter.setOnItemClickCallBack(new HomeCouponListAdapter.onItemClickCallBack() {
            @Override
            public void onItemClick(String id) {
                couponGetCouponGet.coupon_id = id;
                couponGetCouponGet.execute(context);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.togoo_rightiv:
                startVerifyActivity(CouponActivity.class);
                break;
        }
    }
    private GetCouponListGet getCouponListGet = new GetCouponListGet(new AsyCallBack<ClassilyTabItem>() {

        @Override
        public void onStart(int type) throws Exception {
            Http.getInstance().show(context);
        }

        @Override
        public void onSuccess(String toast, int type, Object o, ClassilyTabItem classilyTabItem) throws Exception {
            // The tab click handler is attached before the tab view is loaded, so every tab the
            // view builds uses it.
            classilyTabItem.onItemClickCallBack = new ClassilyTabView.OnItemClickCallBack() {
                @Override
                public void onItemClick(ClassilyItem classilyItem) {
                    homeCouponListGet.page = 1;
                    homeCouponListGet.type_id = classilyItem.id;
                    homeCouponListGet.execute(context, false);
                }
            };
            // The first category's id is passed as the initial selection.
            classilyTabView.load(classilyTabItem, classilyTabItem.list.get(0).id);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
        }
    });

    private HomeCouponListGet homeCouponListGet = new HomeCouponListGet(new AsyCallBack<HomeCouponListGet.Info>() {

        @Override
        public void onSuccess(String toast, int type, Object o, HomeCouponListGet.Info info) throws Exception {
            currentInfo = info;
            // Type 0, used for the first load and for refreshes, replaces the list and toggles the
            // empty view; any other type appends.
            if (type == 0) {
                homeCouponListAdapter.setList(info.list);
                if (info.list.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyIv.setImageResource(R.mipmap.empty_iv_5);
                    emptyTv.setText(R.string.noyhq);
                }else{
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                homeCouponListAdapter.addList(info.list);
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Both indicators are stopped on every finish, whichever request started them.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    });

    /**
     * coupon_id is set by the adapter's item click just before each execute.
     */
    public CouponGetCouponGet couponGetCouponGet = new CouponGetCouponGet(new AsyCallBack() {

        @Override
        public void onSuccess(String toast, int type, Object o, Object o2) throws Exception {
            homeCouponListGet.page = 1;
            // The reload keeps the type_id from the last tab click, so the claimed coupon's list
            // stays on the same category.
            homeCouponListGet.execute(TogooActivity.this);
            try {
                ((MyFragment.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyFragment.class)).onMyCollectionGoods();
            } catch (Exception e) {
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // The server message is shown after every claim attempt, successful or not.
            UtilToast.show(toast);
        }
    });
}
