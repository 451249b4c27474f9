/*
 * Shows two kinds of auction rows in one list, both using the same layout. Orders
 * (AcutionOrderObligationItem) show the final price and order number. Only unpaid orders, status
 * "0", are clickable, and a tap opens ConfirmAuctionOrderActivity with the whole item as the
 * "info" extra. Bids in progress (AcutionOrderSellingItem) show the current price, your bid and
 * the end time. A tap starts SecurityDepositActivity for the goods, and when that activity calls
 * back with a url, a WebActivity opens that url.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.ConfirmAuctionOrderActivity;
import com.lc.randian.activity.SecurityDepositActivity;
import com.lc.randian.activity.WebActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * 我的拍卖：竞拍中的拍品（缴纳保证金后进入竞拍页）和拍卖订单（待付款的去确认订单）
 */
public class MyAuctionOrderAdapter extends AppRecyclerAdapter {

    public MyAuctionOrderAdapter(Context context) {
        super(context);
        addItemHolder(AcutionOrderObligationItem.class, ObligationView.class);
        addItemHolder(AcutionOrderSellingItem.class, SellingView.class);
    }

    /**
     * An auction order; one awaiting payment (status "0") is handed to ConfirmAuctionOrderActivity as the "info" extra.
     */
    public static class AcutionOrderObligationItem extends AppRecyclerAdapter.Item {
        public String address_phone, address_name, address_area, address_site, picUrl, title, price, order_number, id, goods_id;
        public String status, way, express_number, member_id, express_value, express_name;
    }

    public static class AcutionOrderSellingItem extends AppRecyclerAdapter.Item {
        /**
         * max_price, my_price and end_time fill the price text, and goods_id is what the deposit
         * step receives.
         */
        public String id, auction_id, count, goods_id, title, picUrl, ling, max_price, my_price, member_id, end_time, url;
    }

    public static class ObligationView extends ViewHolder<AcutionOrderObligationItem> {
        @BoundView(R.id.auction_order_image)
        private ImageView image;
        @BoundView(R.id.auction_order_title)
        private TextView title;
        @BoundView(R.id.auction_order_price)
        private TextView price;
        @BoundView(R.id.auction_order_state)
        private TextView state;

        public ObligationView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, final AcutionOrderObligationItem item) {
            GlideLoader.getInstance().get(context, item.picUrl, image);
            title.setText(item.title);
            // Price and order number share one text view on two lines, e.g. price "300" and number
            // "A1" give "成交价：¥300" and then "订单编号：A1".
            price.setText("成交价：¥" + item.price + "\n订单编号：" + item.order_number);
            // Any status other than "0" is labelled as paid; a null status throws here.
            state.setText(item.status.equals("0") ? "去付款" : "已付款");
            // Passing null removes any listener left from an earlier bind, so a recycled row
            // showing a paid order does not open the confirm page.
            itemView.setOnClickListener(!item.status.equals("0") ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ConfirmAuctionOrderActivity.class).putExtra("info", item));
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_auction_order;
        }
    }

    public static class SellingView extends ViewHolder<AcutionOrderSellingItem> {
        @BoundView(R.id.auction_order_image)
        private ImageView image;
        @BoundView(R.id.auction_order_title)
        private TextView title;
        @BoundView(R.id.auction_order_price)
        private TextView price;
        @BoundView(R.id.auction_order_state)
        private TextView state;

        public SellingView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, final AcutionOrderSellingItem item) {
            GlideLoader.getInstance().get(context, item.picUrl, image);
            title.setText(item.title);
            // Current price, your bid and end time share one text view, e.g. max_price "500" and
            // my_price "450" give "当前价：¥500  我的出价：¥450" with the end time on a second line.
            price.setText("当前价：¥" + item.max_price + "  我的出价：¥" + item.my_price + "\n结束时间：" + item.end_time);
            // The label is the same bid action for every item, whatever its fields hold.
            state.setText("去竞拍");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The deposit step comes first. The web page opens only from its callback,
                    // using the url that callback supplies rather than the item's own url field.
                    SecurityDepositActivity.StartActivity(context, item.goods_id, new SecurityDepositActivity.SecurityCallBack() {
                        @Override
                        public void onSecurity(String url) {
                            context.startActivity(new Intent(context, WebActivity.class).putExtra("title", "竞拍").putExtra("url", url));
                        }
                    });
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_auction_order;
        }
    }
}
