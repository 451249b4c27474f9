/*
 * Shows commission records; each row gives the title, time, amount and status as the server's
 * strings, without formatting.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 佣金明细，也是分销订单（带收益状态）
 */
public class CommisionDetailAdapter extends AppRecyclerAdapter {

    public CommisionDetailAdapter(Context context) {
        super(context);
        addItemHolder(CommisionDetailItem.class, CommisionDetailView.class);
    }

    public static class CommisionDetailItem extends AppRecyclerAdapter.Item {
        /**
         * Every field is a string and goes to its view unchanged; id is not displayed.
         */
        public String id, title, price, state, create_time;
    }

    public static class CommisionDetailView extends AppRecyclerAdapter.ViewHolder<CommisionDetailItem> {
        @BoundView(R.id.money_detail_title)
        private TextView title;
        @BoundView(R.id.money_detail_time)
        private TextView time;
        @BoundView(R.id.money_detail_price)
        private TextView price;
        /**
         * The layout is shared with money details, so the status text sits in the view with the
         * balance id.
         */
        @BoundView(R.id.money_detail_balance)
        private TextView state;

        public CommisionDetailView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_money_detail;
        }

        @Override
        public void load(int position, CommisionDetailItem item) {
            title.setText(item.title);
            time.setText(item.create_time);
            price.setText(item.price);
            state.setText(item.state);
        }
    }
}
