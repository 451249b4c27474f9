/*
 * Shows wallet history rows. RushView fills item_money_detail with a type label, the time, the
 * amount and the balance after the change.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 钱包明细：type_id 1 充值，2 提现，3 佣金转入
 */
public class MyWalletDetailAdapter extends AppRecyclerAdapter {

    public MyWalletDetailAdapter(Context context) {
        super(context);
        addItemHolder(RushItem.class, RushView.class);
    }

    public static class RushItem extends AppRecyclerAdapter.Item {
        public String id, type_id, price, balance, create_time;
    }

    public static class RushView extends AppRecyclerAdapter.ViewHolder<RushItem> {
        @BoundView(R.id.money_detail_title)
        private TextView title;
        @BoundView(R.id.money_detail_time)
        private TextView time;
        @BoundView(R.id.money_detail_price)
        private TextView price;
        @BoundView(R.id.money_detail_balance)
        private TextView balance;

        public RushView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_money_detail;
        }

        @Override
        public void load(int position, RushItem item) {
            // Any type_id other than "1" or "2" is labelled as a commission transfer, for example
            // "3" or "7". type_id must not be null, because equals is called on it.
            title.setText(item.type_id.equals("1") ? "充值" : item.type_id.equals("2") ? "提现" : "佣金转入");
            time.setText(item.create_time);
            price.setText(item.price);
            // The balance is shown as received after the label; for example, "12.50" gives "余额
            // 12.50".
            balance.setText("余额 " + item.balance);
        }
    }
}
