/*
 * Renders the user's orders as three kinds of rows per order: a shop header with a state label,
 * one row per goods item, and a footer with totals and action buttons. Goods rows and footer rows
 * keep a reference to their OrderItem and read its state from it. Paying goes through
 * myBalanceGet: the order travels as the request's extra object, and on success a
 * MyOrderWXCallBack is registered before ShouYinActivity starts with the order and balance
 * details. Confirming receipt goes through confirmReceiptGet. A confirmed receipt and
 * MyOrderWXCallBack.onSucceed both end in onDateChange, which asks the callback stored for
 * MyOrderActivity to reload.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.BaseApplication;
import com.lc.randian.R;
import com.lc.randian.activity.EvaluateActivity;
import com.lc.randian.activity.MyOrderActivity;
import com.lc.randian.activity.RefundLogisticsActivity;
import com.lc.randian.activity.ShouYinActivity;
import com.lc.randian.conn.ConfirmReceiptGet;
import com.lc.randian.conn.MyBalanceGet;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

/**
 * 我的订单：每单一行店铺和状态，每件商品一行，一行合计和按钮
 */
public class MyOrderAdapter extends AppRecyclerAdapter {

    /**
     * One request per adapter, shared by every footer row. The tapped order is passed as the
     * object argument of execute and comes back here as o, which is how the handler knows which
     * order to pay.
     */
    private MyBalanceGet myBalanceGet = new MyBalanceGet(new AsyCallBack<MyBalanceGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object o, MyBalanceGet.Info info) throws Exception {
            OrderItem order = (OrderItem) o;
            // Stored under its own class before the cashier page starts; its onSucceed refreshes
            // the order list.
            BaseApplication.INSTANCE.setAppCallBack(MyOrderWXCallBack.class, new MyOrderWXCallBack());
            ShouYinActivity.StartActivity(context, order.order_number, order.goods_id, order.total, info.balance, info.pay_pass);
        }
    });

    private ConfirmReceiptGet confirmReceiptGet = new ConfirmReceiptGet(new AsyCallBack<ConfirmReceiptGet.Info>() {
        @Override
        public void onSuccess(String toast, int type, ConfirmReceiptGet.Info info) throws Exception {
            UtilToast.show(info.message);
            // The server message is shown whatever the code, but only code 200 triggers a list
            // refresh.
            if (info.code == 200) {
                onDateChange();
            }
        }
    });

    public MyOrderAdapter(Context context) {
        super(context);
        addItemHolder(OrderItem.class, OrderView.class);
        addItemHolder(OrderGoodItem.class, OrderGoodView.class);
        addItemHolder(OrderBottomItem.class, OrderBottomView.class);
    }

    /**
     * Fetches the callback stored for MyOrderActivity and asks it to reload. Any exception is
     * swallowed, including the case where no callback is stored or one of another type is stored,
     * and then nothing refreshes.
     */
    private static void onDateChange() {
        try {
            ((MyOrderActivity.CallBakc) BaseApplication.INSTANCE.getAppCallBack(MyOrderActivity.class)).onDateChange();
        } catch (Exception e) {
        }
    }

    /**
     * Registered just before the cashier page opens; onSucceed triggers the same refresh that a
     * confirmed receipt does.
     */
    public static class MyOrderWXCallBack implements AppCallBack {
        public void onSucceed() {
            onDateChange();
        }
    }

    /**
     * state：0 待付款，1 待发货，2 待收货，3 待评价，4 已完成，6 售后
     */
    public static class OrderItem extends AppRecyclerAdapter.Item {
        public String id;
        public String order_number;
        public String shop_id;
        public String shop_title;
        public String state;
        public String total;
        public String freight;
        public String refund_tracking_number;
        public String goods_id;
        /**
         * Count of goods in the order, shown in the footer total line.
         */
        public int number;
    }

    public static class OrderGoodItem extends AppRecyclerAdapter.Item {
        /**
         * Link back to the owning order; its state decides whether the evaluate button shows.
         */
        public OrderItem order;
        public String goods_id;
        public String title;
        public String thumb_img;
        public String attr;
        public String price;
        public int number;
        /**
         * True once this goods item has been reviewed, which hides the evaluate button.
         */
        public boolean evaluate;
    }

    public static class OrderBottomItem extends AppRecyclerAdapter.Item {
        public OrderItem order;
    }

    public static class OrderView extends AppRecyclerAdapter.ViewHolder<OrderItem> {
        @BoundView(R.id.my_order_shop_title)
        private TextView title;
        @BoundView(R.id.my_order_shop_state)
        private TextView state;

        public OrderView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_my_order_shop;
        }

        @Override
        public void load(int position, OrderItem item) {
            title.setText(item.shop_title);
            switch (item.state) {
                case "0":
                    state.setText("待付款");
                    break;
                case "1":
                    state.setText("待发货");
                    break;
                case "2":
                    state.setText("待收货");
                    break;
                case "3":
                    state.setText("待评价");
                    break;
                // In after-sale, an empty refund_tracking_number means the return has not been
                // shipped yet; once it is filled in, the label changes to "returned". A null value
                // throws here.
                case "6":
                    state.setText(item.refund_tracking_number.isEmpty() ? "售后中" : "退货已寄出");
                    break;
                // Any state not listed above, such as "4", is labelled finished.
                default:
                    state.setText("已完成");
            }
        }
    }

    public static class OrderGoodView extends AppRecyclerAdapter.ViewHolder<OrderGoodItem> {
        @BoundView(R.id.my_order_good_image)
        private ImageView image;
        @BoundView(R.id.my_order_good_title)
        private TextView title;
        @BoundView(R.id.my_order_good_attr)
        private TextView attr;
        @BoundView(R.id.my_order_good_price)
        private TextView price;
        @BoundView(R.id.my_order_good_number)
        private TextView number;
        @BoundView(R.id.my_order_good_evaluate)
        private TextView evaluate;

        public OrderGoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_my_order_good;
        }

        @Override
        public void load(int position, final OrderGoodItem item) {
            GlideLoader.getInstance().get(object, item.thumb_img, image);
            title.setText(item.title);
            attr.setText(item.attr);
            price.setText("¥" + item.price);
            number.setText("x" + item.number);
            // Evaluate shows only for an order awaiting review (state "3") whose goods item is not
            // yet reviewed. For example, state "3" with evaluate false shows it, while state "4"
            // hides it.
            evaluate.setVisibility(item.order.state.equals("3") && !item.evaluate ? View.VISIBLE : View.GONE);
            evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, EvaluateActivity.class).putExtra("item", item));
                }
            });
        }
    }

    public static class OrderBottomView extends AppRecyclerAdapter.ViewHolder<OrderBottomItem> {
        @BoundView(R.id.my_order_bottom_total)
        private TextView total;
        @BoundView(R.id.my_order_bottom_pay)
        private TextView pay;
        @BoundView(R.id.my_order_bottom_take)
        private TextView take;
        @BoundView(R.id.my_order_bottom_refund)
        private TextView refund;

        public OrderBottomView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_my_order_bottom;
        }

        @Override
        public void load(int position, OrderBottomItem item) {
            final OrderItem order = item.order;
            final MyOrderAdapter myOrderAdapter = (MyOrderAdapter) adapter;
            // For example, number 2, total "98" and freight "10" give "共2件商品  合计:¥98（含运费¥10）"; the
            // total is shown as sent, with freight noted as included.
            total.setText("共" + order.number + "件商品  合计:¥" + order.total + "（含运费¥" + order.freight + "）");
            // Each button appears for one state only: pay for "0", take for "2", and refund for
            // "6" when no return tracking number exists yet.
            pay.setVisibility(order.state.equals("0") ? View.VISIBLE : View.GONE);
            take.setVisibility(order.state.equals("2") ? View.VISIBLE : View.GONE);
            refund.setVisibility(order.state.equals("6") && order.refund_tracking_number.isEmpty() ? View.VISIBLE : View.GONE);
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order goes along with the balance request so that its success handler
                    // can pass the order number, goods and total to the cashier.
                    myOrderAdapter.myBalanceGet.execute(context, true, order);
                }
            });
            take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is set on the shared request right before execute, so each tap sends
                    // the id of the order in this row.
                    myOrderAdapter.confirmReceiptGet.id = order.id;
                    myOrderAdapter.confirmReceiptGet.execute(context);
                }
            });
            refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the return-shipping page with this order's id.
                    context.startActivity(new Intent(context, RefundLogisticsActivity.class).putExtra("id", order.id));
                }
            });
        }
    }
}
