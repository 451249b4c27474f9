/*
 * Shows the logged-in user's cart as shop and goods rows through CarAdapter, and keeps the total
 * and the select-all box in step with every selection change. CarCallBack.onRefresh is the one
 * entry point for loading. It runs on creation, when the tab is shown again and after login, and
 * it either clears the list or fetches the cart for that user id. Settling joins the selected
 * goods' cart ids and requests order confirmation, and a successful reply opens
 * ConfirmOrderActivity. Both request callbacks and onRefresh write into carAdapter, so nothing may
 * trigger them before onActivityCreated has built it.
 */
package com.lc.randian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilFormat;
import com.fenrilio.helper.util.UtilToast;
import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.activity.ConfirmOrderActivity;
import com.lc.randian.activity.LoginRegisterActivity;
import com.lc.randian.adapter.CarAdapter;
import com.lc.randian.conn.MemberOrderOrderAffirmGet;
import com.lc.randian.conn.MemberShoppingCartCartListGet;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车：按店铺分组，勾选商品、店铺或全选后结算；未登录时请用户登录
 */
public class CarFragment extends AppV4Fragment implements View.OnClickListener {
    @BoundView(R.id.car_recycler_view)
    private RecyclerView recyclerView;
    @BoundView(R.id.car_login)
    private View login;
    @BoundView(isClick = true, value = R.id.car_login_button)
    private View loginButton;
    @BoundView(isClick = true, value = R.id.car_all)
    private CheckBox all;
    @BoundView(R.id.car_total)
    private TextView total;
    @BoundView(isClick = true, value = R.id.car_settle)
    private View settle;
    /**
     * Created in onActivityCreated; the request callbacks, onRefresh and the click handlers all
     * assume it is already set.
     */
    private CarAdapter carAdapter;

    /**
     * Fetches the cart; each reply replaces every row in the adapter rather than appending to it.
     */
    private MemberShoppingCartCartListGet memberShoppingCartCartListGet = new MemberShoppingCartCartListGet(new AsyCallBack<List<AppRecyclerAdapter.Item>>() {
        @Override
        public void onSuccess(String toast, int type, List<AppRecyclerAdapter.Item> list) throws Exception {
            carAdapter.setList(list);
        }
    });

    /**
     * Asks the server to confirm an order for the joined cart ids. On success the returned info is
     * passed to ConfirmOrderActivity under the extra key "MemberOrderOrderAffirmGet.Info", and on
     * failure the server message is shown as a toast.
     */
    private MemberOrderOrderAffirmGet memberOrderOrderAffirmGet = new MemberOrderOrderAffirmGet(new AsyCallBack<MemberOrderOrderAffirmGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, MemberOrderOrderAffirmGet.Info info) throws Exception {
            startActivity(new Intent(getContext(), ConfirmOrderActivity.class).putExtra("MemberOrderOrderAffirmGet.Info", info));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_car;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers a CarCallBack with the base fragment, the same mechanism other fragments use
        // to reach one another through getAppCallBack.
        setAppCallBack(new CarCallBack());
        // The adapter is built before the accounting callback is attached and before the first
        // refresh, because both depend on it.
        recyclerView.setAdapter(carAdapter = new CarAdapter(this));
        recyclerView.setLayoutManager(carAdapter.verticalLayoutManager(getContext()));
        carAdapter.setShopCarCallBack(new AppCarAdapter.ShopCarCallBack() {
            @Override
            protected void onAccountingEnd() {
                // Adds price times number for selected goods only. For example, a selected good at
                // 12.5 with number 2 plus an unselected good gives 25.
                float sum = 0;
                // Select-all starts true only for a non-empty list and turns false at the first
                // unselected good, so an empty cart leaves the box unchecked.
                boolean selectAll = !carAdapter.getList().isEmpty();
                for (CarAdapter.GoodItem goodItem : goods()) {
                    sum += goodItem.isSelect ? goodItem.price * goodItem.number : 0;
                    selectAll &= goodItem.isSelect;
                }
                total.setText("合计：￥" + UtilFormat.getInstance().formatPrice(sum));
                all.setChecked(selectAll);
            }
        });
        // Loads the cart for the stored user id; an empty id shows the login panel instead of
        // sending a request.
        new CarCallBack().onRefresh(BaseApplication.BasePreferences.readUid());
    }

    /**
     * 每次切到这个标签都按当前登录的用户重新加载
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            new CarCallBack().onRefresh(BaseApplication.BasePreferences.readUid());
        }
    }

    /**
     * Keeps only GoodItem rows and drops ShopItem rows, so totals and settlement see goods alone.
     */
    private List<CarAdapter.GoodItem> goods() {
        List<CarAdapter.GoodItem> goods = new ArrayList<>();
        for (AppRecyclerAdapter.Item item : carAdapter.getList()) {
            if (item instanceof CarAdapter.GoodItem) {
                goods.add((CarAdapter.GoodItem) item);
            }
        }
        return goods;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_login_button:
                // Once login succeeds, the cart is reloaded for the user id passed back by the
                // login screen.
                LoginRegisterActivity.CheckLoginStartActivity(getContext(), new LoginRegisterActivity.LoginCallBack() {
                    @Override
                    public void login(String user_id) {
                        new CarCallBack().onRefresh(user_id);
                    }
                });
                break;
            case R.id.car_all:
                // Copies the box state onto every shop and good row; accounting then recomputes
                // the total and derives the box state again from the goods.
                for (AppRecyclerAdapter.Item item : carAdapter.getList()) {
                    if (item instanceof CarAdapter.ShopItem) {
                        ((CarAdapter.ShopItem) item).isSelect = all.isChecked();
                    } else {
                        ((CarAdapter.GoodItem) item).isSelect = all.isChecked();
                    }
                }
                carAdapter.accounting();
                break;
            case R.id.car_settle:
                // 所选商品的购物车 id 用逗号连起来，例如 "12,15"
                String cartIds = "";
                for (CarAdapter.GoodItem goodItem : goods()) {
                    // A comma is added only when cartIds already holds an id, so the string never
                    // starts with a comma.
                    cartIds += goodItem.isSelect ? (cartIds.length() > 0 ? "," : "") + goodItem.cart_id : "";
                }
                // With nothing selected, the user is warned and no request is sent.
                if (cartIds.length() == 0) {
                    UtilToast.show("请选择要结算的商品");
                } else {
                    // The user id is read again at settle time instead of being taken from the
                    // last refresh.
                    memberOrderOrderAffirmGet.user_id = BaseApplication.BasePreferences.readUid();
                    memberOrderOrderAffirmGet.cart_id = cartIds;
                    memberOrderOrderAffirmGet.execute(getContext());
                }
                break;
        }
    }

    /**
     * Holds no state, so every call site can create its own instance; it is also the object
     * registered with the base fragment.
     */
    public class CarCallBack implements AppCallBack {
        /**
         * 未登录时清空列表并显示登录提示，否则重新取这个用户的购物车
         */
        public void onRefresh(String user_id) {
            // An empty user id means logged out: the login panel is shown and the list is emptied
            // without a request.
            login.setVisibility(user_id.length() == 0 ? View.VISIBLE : View.GONE);
            if (user_id.length() == 0) {
                carAdapter.setList(new ArrayList<AppRecyclerAdapter.Item>());
            } else {
                memberShoppingCartCartListGet.user_id = user_id;
                memberShoppingCartCartListGet.execute(getContext(), false);
            }
        }
    }
}
