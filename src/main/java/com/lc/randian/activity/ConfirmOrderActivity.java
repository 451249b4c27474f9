/*
 * Shows an order for confirmation and sends it to checkout. A MemberOrderOrderAffirmGet.Info from
 * the intent fills a ConfirmOrderAdapter whose rows include a consignee item, shop items with
 * their goods, and per-shop bottom items holding coupon, red packet, freight and message. Each
 * time the adapter finishes its accounting, the grand total is recomputed from the bottom items,
 * and the list and bottom bar are revealed. A click reads the consignee row, then all shop rows,
 * and builds one JSON object from them. That JSON object is sent through MyBalanceGet. On success,
 * it opens ShouYinActivity with the returned value, the shown total, the balance and pay_pass.
 */
package com.lc.randian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.adapter.ConfirmOrderAdapter;
import com.lc.randian.conn.MemberOrderOrderAffirmGet;
import com.lc.randian.conn.MyBalanceGet;
import com.lc.randian.recycler.item.OrderBottomItem;
import com.lc.randian.recycler.item.OrderConsigneeItem;
import com.lc.randian.recycler.item.OrderGoodItem;
import com.lc.randian.recycler.item.OrderShopItem;
import com.fenrilio.helper.adapter.AppCarAdapter;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilFormat;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfirmOrderActivity extends BaseActivity {

    @BoundView(R.id.confirm_order_recycler_view)
    private RecyclerView recyclerView;

    private ConfirmOrderAdapter confirmOrderAdapter;

    @BoundView(R.id.confirm_order_bottom_bar)
    private View bottom_bar;

    /**
     * This field holds the displayed grand total. The success handler reads it back as the price
     * for the cashier screen, so its text format matters.
     */
    @BoundView(R.id.confirm_order_total)
    private TextView total;

    private MemberOrderOrderAffirmGet.Info currentInfo;



    /**
     * On success, "price" is the displayed total with the currency sign removed, for example
     * "￥12.50" becomes "12.50". "Keys" carries the object handed back with the result, cast to
     * String.
     */
    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MyBalanceGet.Info result) throws Exception {
            startActivity(new Intent(ConfirmOrderActivity.this, ShouYinActivity.class).putExtra("Keys", (String) o).putExtra("price", total.getText().toString().replace("￥", "")).putExtra("balance", result.balance).putExtra("passType", result.pay_pass));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show("请检查网络连接");
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_confirm_order);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName("确认订单");

        currentInfo = (MemberOrderOrderAffirmGet.Info) getIntent().getSerializableExtra("MemberOrderOrderAffirmGet.Info");

        recyclerView.setAdapter(confirmOrderAdapter = new ConfirmOrderAdapter(this));
        recyclerView.setLayoutManager(confirmOrderAdapter.verticalLayoutManager(this));

        // Recomputes the total every time the adapter reports that accounting has ended, so
        // coupon, red packet or freight changes show up on screen.
        confirmOrderAdapter.setShopCarCallBack(new AppCarAdapter.ShopCarCallBack() {
            @Override
            protected void onAccountingEnd() {
                confirmOrderAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderBottomItem>() {
                    @Override
                    public void onItemList(List<OrderBottomItem> typeItems) {
                        // Each shop adds total − coupon − red packet + freight. For example, 100 −
                        // 10 − 5 + 8 = 93.
                        float sum = 0;

                        for (int i = 0; i < typeItems.size(); i++) {
                            OrderBottomItem orderBottomItem = typeItems.get(i);
                            sum += orderBottomItem.total - orderBottomItem.couponItem.actual_price - orderBottomItem.packetItem.actual_price+orderBottomItem.freight;
                        }

                        double shopTotal = sum;
                        // A non-positive sum is raised to 0.01. For example, total 20 with a
                        // coupon of 30 gives −10, which is shown as ￥0.01.
                        if (shopTotal <= 0) {
                            shopTotal = 0.01;
                        }
                        total.setText("￥" + UtilFormat.getInstance().formatPrice(shopTotal));
                        recyclerView.setVisibility(View.VISIBLE);
                        bottom_bar.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // Without the extra, the list stays empty, and the total, list and bar stay as they were.
        if (currentInfo != null) {
            confirmOrderAdapter.setList(currentInfo.list);
        }
    }
    /**
     * Sum of number × charges over the goods of the shop being built, rebuilt for each shop on each submit.
     */
    public double charges;
    @Override
    public void onClick(View v) {
        try {
            // The callback built with 0 gets a single consignee row in onItem, and the shop rows
            // are then gathered inside it, so the address is always processed first.
            confirmOrderAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderConsigneeItem>(0) {
                // This JSON object is shared between the address step and the nested shop step,
                // and together they assemble the request.
                private JSONObject data = new JSONObject();
                @Override
                public void onItem(OrderConsigneeItem orderConsigneeItem) {

                    try {
                        // A null or empty id shows a toast and returns, so neither the shop step
                        // nor the request runs.
                        if (orderConsigneeItem.id == null || orderConsigneeItem.id.equals("")) {
                            UtilToast.show("请选择收货地址");
                            return;
                        } else {
                            data.put("user_id", BaseApplication.BasePreferences.readUid());
                            JSONObject consigneeJson = new JSONObject();
                            consigneeJson.put("name", orderConsigneeItem.name);
                            consigneeJson.put("phone", orderConsigneeItem.phone);
                            consigneeJson.put("area_info", orderConsigneeItem.area_info);
                            consigneeJson.put("address", orderConsigneeItem.address);
                            data.put("address", consigneeJson);
                        }
                    } catch (Exception e) {
                    }

                    // This step is also reached when a JSON put above threw, because that
                    // exception is swallowed.
                    confirmOrderAdapter.getItem(new AppRecyclerAdapter.GetItemCallBack<OrderShopItem>() {
                        @Override
                        public void onItemList(List<OrderShopItem> typeItems) {
                            try {
                                // Every good's id is appended with a trailing comma across all
                                // shops. The last comma is removed after the loop.
                                String goods = "";
                                JSONArray shop = new JSONArray();
                                for (int i = 0; i < typeItems.size(); i++) {
                                    OrderShopItem orderShopItem = typeItems.get(i);
                                    // Each shop's charges are summed afresh, over its own goods
                                    charges = 0;
                                    try {
                                        JSONObject shopJson = new JSONObject();
                                        shopJson.put("title", orderShopItem.title);
                                        shopJson.put("shop_id", orderShopItem.shop_id);

                                        // The per-shop coupon, red packet, freight and message all
                                        // come from this shop's bottom item.
                                        OrderBottomItem orderBottomItem = (OrderBottomItem) orderShopItem.bottomItem;
                                        shopJson.put("coupon_id", orderBottomItem.couponItem.id);
                                        shopJson.put("coupon_price", UtilFormat.getInstance().formatPrice(orderBottomItem.couponItem.actual_price));
                                        shopJson.put("red_packet_id", orderBottomItem.packetItem.id);
                                        shopJson.put("red_packet_price", UtilFormat.getInstance().formatPrice(orderBottomItem.packetItem.actual_price));
                                        shopJson.put("freight", UtilFormat.getInstance().formatPrice(orderBottomItem.freight));
                                        // The price uses the same formula as the on-screen sum,
                                        // but here it is per shop and without the 0.01 floor.
                                        shopJson.put("price", UtilFormat.getInstance().formatPrice(orderBottomItem.total - orderBottomItem.couponItem.actual_price - orderBottomItem.packetItem.actual_price+orderBottomItem.freight));
                                        shopJson.put("message", orderBottomItem.message);

                                        JSONArray list = new JSONArray();
                                        for (int j = 0; j < orderShopItem.goods.size(); j++) {
                                            OrderGoodItem orderGoodItem = (OrderGoodItem) orderShopItem.goods.get(j);
                                            try {
                                                goods += orderGoodItem.goods_id + ",";

                                                JSONObject Goodjson = new JSONObject();
                                                Goodjson.put("goods_id", orderGoodItem.goods_id);
                                                // Both an empty attr and the literal text "null" are
                                                // sent as an empty string. The item itself is also
                                                // changed.
                                                if (TextUtils.isEmpty(orderGoodItem.attr)||orderGoodItem.attr.equals("null")) {
                                                    orderGoodItem.attr="";
                                                }
                                                Log.e("onItemList: ", orderGoodItem.attr);
                                                Goodjson.put("attr", orderGoodItem.attr);
                                                Goodjson.put("number", orderGoodItem.number);
                                                Goodjson.put("charges", orderGoodItem.charges);
                                                // charges is parsed as a float. For example, 2 ×
                                                // "3.5" adds 7.0. A missing value counts as 0.
                                                charges+=orderGoodItem.number*Float.valueOf(TextUtils.isEmpty(orderGoodItem.charges) ? "0" : orderGoodItem.charges);
                                                Goodjson.put("price", UtilFormat.getInstance().formatPrice(orderGoodItem.price));
                                                Goodjson.put("member_id", orderGoodItem.member_id);
                                                Goodjson.put("title", orderGoodItem.title);
                                                // A fixed host prefix is removed so that thumb_img
                                                // is sent without it. The change is also written
                                                // back into the item.
                                                if (orderGoodItem.thumb_img != null && orderGoodItem.thumb_img.contains("http://www.shop-host.example/")) {
                                                    orderGoodItem.thumb_img= orderGoodItem.thumb_img.replace("http://www.shop-host.example/","").trim();
                                                }
                                                Goodjson.put("thumb_img", orderGoodItem.thumb_img);
                                                Goodjson.put("rebate_percentage", orderGoodItem.rebate_percentage);
                                                Goodjson.put("limited_status", orderGoodItem.limited_status);

                                                list.put(Goodjson);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                        // This is written after the goods loop, so it holds the
                                        // full sum for this shop only.
                                        shopJson.put("charges",charges);
                                        shopJson.put("list", list);
                                        shop.put(shopJson);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The same array is put on every pass, so the key ends up
                                    // holding every shop added so far.
                                    data.put("shop", shop);
                                }

                                data.put("user_id", BaseApplication.BasePreferences.readUid());

                                // This drops the trailing comma, for example "12,34," becomes
                                // "12,34". An empty string stays empty.
                                if (goods.length() > 0) {
                                    goods = goods.substring(0, goods.length() - 1);
                                }
                                data.put("goods_id", goods);
                                // The whole request is passed as a single JSON string, and the
                                // result callback above then opens the cashier screen.
                                myBalanceGet.execute(ConfirmOrderActivity.this, true, data.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
