/*
 * Lists a shop's goods categories. On layout init, the shop id from the launching intent is sent
 * as user_id in ShopShopGoodsListGet. Its callback fills ShopClassilyAdapter, or hands the empty
 * state to AsyViewLayout.nothing when the list is empty or the request fails. Tapping a category
 * opens ShopClassilyGoodActivity.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lc.randian.R;
import com.lc.randian.adapter.ShopClassilyAdapter;
import com.lc.randian.conn.ShopShopGoodsListGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.view.asy.AsyViewLayout;

import java.util.List;

/**
 * 店铺分类
 */
public class ShopClassilyActivity extends BaseActivity {
    @BoundView(R.id.shop_classily_recycler_view)
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_shop_classily);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("店铺分类");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Assigned before the request below because onSuccess uses shopClassilyAdapter.
        recyclerView.setAdapter(shopClassilyAdapter = new ShopClassilyAdapter(this) {
            @Override
            public void startAcitivty(String id, String keyword) {
                // Reuses this activity's own intent, so its extras such as shop_id travel with the
                // new id and keyword; setClass changes that same Intent object.
                context.startActivity(getIntent().setClass(context, ShopClassilyGoodActivity.class).putExtra("id", id).putExtra("keyword", keyword));
            }
        });

        // The request's user_id comes from the "shop_id" extra.
        shopShopGoodsListGet.user_id = getIntent().getStringExtra("shop_id");
        shopShopGoodsListGet.execute(context);
    }

    private ShopClassilyAdapter shopClassilyAdapter;
    private ShopShopGoodsListGet shopShopGoodsListGet = new ShopShopGoodsListGet(new AsyCallBack<List<AppRecyclerAdapter.Item>>() {
        @Override
        public void onSuccess(String toast, int type, List<AppRecyclerAdapter.Item> list) throws Exception {
            // A non-empty list replaces the adapter rows; an empty list gets the same empty-state
            // handling as a failed request.
            if (list.size() > 0) {
                shopClassilyAdapter.setList(list);
            } else {
                AsyViewLayout.nothing(context, ShopShopGoodsListGet.class);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            AsyViewLayout.nothing(context, ShopShopGoodsListGet.class);
        }
    });
}
