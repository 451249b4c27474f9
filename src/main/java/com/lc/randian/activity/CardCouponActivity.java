/*
 * Lists the coupons of one shop and lets the user claim them. The shop id is the member_id of the
 * "ShopItem" extra. The shop info reply holds mixed items, and only the coupons inside CouponItem
 * entries are turned into HomeCouponBean rows. Tapping a row posts a claim for that coupon id. A
 * successful claim reruns the shop request so the rows show the new receive state.
 */
package com.lc.randian.activity;

import android.os.Bundle;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.GoodDetailsAdapter;
import com.lc.randian.adapter.HomeCouponListAdapter;
import com.lc.randian.adapter.ShopDetailsAdapter;
import com.lc.randian.conn.CouponGetCouponGet;
import com.lc.randian.conn.ShopIndexInfoGet;
import com.lc.randian.view.AsyActivityView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品所在店铺的优惠券，点击领取
 */
public class CardCouponActivity extends BaseActivity {

    @BoundView(R.id.recycler_list)
    private XRecyclerView recyclerView;

    private HomeCouponListAdapter homeCouponListAdapter;

    private ShopIndexInfoGet shopIndexInfoGet = new ShopIndexInfoGet(new AsyCallBack<ShopIndexInfoGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopIndexInfoGet.Info info) throws Exception {
            // Flattens the coupon lists of every CouponItem into one list and drops every other
            // item type.
            List<AppRecyclerAdapter.Item> list = new ArrayList<>();
            for (AppRecyclerAdapter.Item item : info.list) {
                if (item instanceof ShopDetailsAdapter.CouponItem) {
                    for (ShopDetailsAdapter.CouponItem.Coupon coupon : ((ShopDetailsAdapter.CouponItem) item).list) {
                        HomeCouponListAdapter.HomeCouponBean bean = new HomeCouponListAdapter.HomeCouponBean();
                        bean.id = coupon.id;
                        // The coupon fields arrive as strings and are parsed here. A non-numeric
                        // price or number throws out of onSuccess before the adapter is updated.
                        bean.virtual_price = Double.parseDouble(coupon.virtual_price);
                        bean.actual_price = Double.parseDouble(coupon.actual_price);
                        bean.number = Integer.parseInt(coupon.number);
                        // Only the exact string "1" marks a coupon as received; any other value
                        // maps to 0. A null receive_status would throw here.
                        bean.receive_status = coupon.receive_status.equals("1") ? 1 : 0;
                        list.add(bean);
                    }
                }
            }
            homeCouponListAdapter.setList(list);
            // A shop with no coupons shows the empty state.
            if (list.isEmpty()) {
                AsyActivityView.nothing(context, ShopIndexInfoGet.class);
            }
        }
    });

    private CouponGetCouponGet couponGetCouponGet = new CouponGetCouponGet(new AsyCallBack() {
        @Override
        public void onSuccess(String toast, int type, Object o, Object o2) throws Exception {
            // Reloads the shop's coupons so the claimed row shows its new state.
            shopIndexInfoGet.execute(context, false);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Claim messages are shown from onEnd, so the toast does not depend on onSuccess
            // running.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_recycler_list);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("领取优惠券");
        recyclerView.setAdapter(homeCouponListAdapter = new HomeCouponListAdapter(this));
        recyclerView.setLayoutManager(homeCouponListAdapter.verticalLayoutManager(this));
        homeCouponListAdapter.setOnItemClickCallBack(new HomeCouponListAdapter.onItemClickCallBack() {
            @Override
            public void onItemClick(String id) {
                // The tapped coupon id is written onto the one shared request object, so each tap
                // replaces the previous id before running.
                couponGetCouponGet.coupon_id = id;
                couponGetCouponGet.execute(context);
            }
        });
        // The "ShopItem" extra must be a GoodDetailsAdapter.TitleItem. If it is missing, this line
        // throws a NullPointerException before anything loads.
        shopIndexInfoGet.shop_id = ((GoodDetailsAdapter.TitleItem) getIntent().getSerializableExtra("ShopItem")).member_id;
        shopIndexInfoGet.user_id = BaseApplication.BasePreferences.readUid();
        shopIndexInfoGet.execute(this);
    }
}
