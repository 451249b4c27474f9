/*
 * Shows the goods of one discount combo for a shop and turns them into an order for
 * ConfirmOrderActivity. onAsyLayoutInit reads the TitleItem and ComboItem extras and requests the
 * combo, whose result is kept in currentInfo and shown with its total and discount. onClick
 * requires a loaded combo, a buyer other than the shop owner and a login. It then chains a balance
 * request into an address request, and the address result rebuilds currentInfo.list into order
 * rows.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.ComboAdapter;
import com.lc.randian.adapter.GoodDetailsAdapter;
import com.lc.randian.conn.MemberAddressObtainGet;
import com.lc.randian.conn.MyBalanceGet;
import com.lc.randian.conn.ShopGoodsComboListGet;
import com.lc.randian.recycler.item.OrderBottomItem;
import com.lc.randian.recycler.item.OrderConsigneeItem;
import com.lc.randian.view.AsyActivityView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilAsyHandler;
import com.fenrilio.helper.util.UtilFormat;
import com.fenrilio.helper.util.UtilToast;

public class ComboActivity extends BaseActivity {

    @BoundView(R.id.combo_recycler_view)
    private RecyclerView recyclerView;
    @BoundView(R.id.combo_total)
    private TextView total;
    @BoundView(R.id.combo_price)
    private TextView price;
    private ComboAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_combo);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("优惠套餐");
        recyclerView.setAdapter(adapter = new ComboAdapter(this));
        recyclerView.setLayoutManager(adapter.verticalLayoutManager(this));
        GoodDetailsAdapter.TitleItem titleItem = (GoodDetailsAdapter.TitleItem) getIntent().getSerializableExtra("TitleItem");
        GoodDetailsAdapter.ComboItem comboItem = (GoodDetailsAdapter.ComboItem) getIntent().getSerializableExtra("ComboItem");
        shopGoodsComboListGet.combo_id = comboItem.combo_id;
        // The shop id is also kept in shop_id for the own-shop check in onClick.
        shop_id = shopGoodsComboListGet.shop_id = titleItem.member_id;
        shopGoodsComboListGet.shop_title = titleItem.title;
        shopGoodsComboListGet.execute(context);
    }

    /**
     * Null until the combo request succeeds, and later reused as the order payload.
     */
    private ShopGoodsComboListGet.Info currentInfo;
    private ShopGoodsComboListGet shopGoodsComboListGet = new ShopGoodsComboListGet(new AsyCallBack<ShopGoodsComboListGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ShopGoodsComboListGet.Info info) throws Exception {
            currentInfo = info;
            adapter.setList(info.list);
            // The price strings are parsed with Float.valueOf, so a non-numeric value throws
            // NumberFormatException out of onSuccess.
            total.setText("￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(info.price.total)));
            price.setText("优惠：￥" + UtilFormat.getInstance().formatPrice(Float.valueOf(info.price.combo_price)));
            // An empty combo shows the empty-state view for this request.
            if (info.list.size() == 0)
                AsyActivityView.nothing(context, ShopGoodsComboListGet.class);
        }
    });

    /**
     * Holds "0" until onAsyLayoutInit overwrites it with the shop's member_id.
     */
    private String shop_id = "0";

    public void onClick(View view) {
        // Nothing to buy until the combo list has loaded.
        if (currentInfo == null) {
            return;
        }
        // Stops a signed-in user from ordering from a shop whose id equals their own stored uid.
        if (shop_id != null && shop_id.equals(BaseApplication.BasePreferences.readUid())) {
            UtilToast.show("您不能购买自己商铺的商品");
            return;
        }

        LoginRegisterActivity.CheckLoginStartActivity(this, new LoginRegisterActivity.LoginCallBack() {
            @Override
            public void login(String user_id) {
                // Both requests get the user id now, because the address request is started later
                // from the balance request's onSuccess.
                myBalanceGet.user_id = user_id;
                memberAddressObtainGet.user_id = user_id;
                myBalanceGet.execute(context, false);
            }
        });
    }

    /**
     * The loading dialog opens in onStart here and closes on this request's failure or on the
     * address request's onEnd, so it spans both requests.
     */
    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {

        @Override
        public void onStart(int what) throws Exception {
            Http.getInstance().show(context);
        }

        @Override
        public void onSuccess(String toast, int type, MyBalanceGet.Info info) throws Exception {
            // The balance result itself is not read; its success only lets the address request
            // run.
            memberAddressObtainGet.execute(context,false);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            Http.getInstance().dismiss();
        }
    });

    public MemberAddressObtainGet memberAddressObtainGet = new MemberAddressObtainGet(new AsyCallBack<OrderConsigneeItem>() {
        @Override
        public void onSuccess(String toast, int type, Object o, final OrderConsigneeItem consigneeItem) throws Exception {
            new UtilAsyHandler() {
                @Override
                protected Object doHandler() {
                    // Rows are rebuilt in this order: consignee, shop row, the combo goods taken
                    // from adapter, then a bottom summary row.
                    currentInfo.list.clear();
                    currentInfo.list.add(consigneeItem);
                    currentInfo.list.add(currentInfo.orderShopItem);
                    currentInfo.list.addAll(adapter.getList());

                    OrderBottomItem orderBottomItem = new OrderBottomItem(currentInfo.orderShopItem);
                    // The summary total is the combo_price value, the same figure shown in price.
                    orderBottomItem.total = currentInfo.price.combo_price;
                    orderBottomItem.isPrivilege = false;
                    orderBottomItem.isTotal = false;
                    currentInfo.list.add(orderBottomItem);

                    return null;
                }

                @Override
                protected void doComplete(Object o) {
                    // currentInfo is passed whole, and its list now holds the order rows instead
                    // of only the goods.
                    startActivity(new Intent(context, ConfirmOrderActivity.class)
                            .putExtra("MemberOrderOrderAffirmGet.Info", currentInfo));
                }
            };
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Closes the dialog opened by the balance request, whatever the address result.
            Http.getInstance().dismiss();
        }
    });
}
