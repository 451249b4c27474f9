/*
 * Shows a shipment tracking history, one row per node. Each LogisticInfoItem's content and time
 * are copied straight into the row's two text views, and the rows have no click handling.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 物流跟踪：每条一个节点
 */
public class LogisticInfoAdapter extends AppRecyclerAdapter {

    public LogisticInfoAdapter(Context context) {
        super(context);
        addItemHolder(LogisticInfoItem.class, LogisticInfoView.class);
    }

    public static class LogisticInfoItem extends AppRecyclerAdapter.Item {
        /**
         * Both values are shown as received; no sorting or time formatting happens here, so rows
         * appear in list order.
         */
        public String content, time;
    }

    public static class LogisticInfoView extends ViewHolder<LogisticInfoItem> {
        @BoundView(R.id.logistic_info_content)
        private TextView content;
        @BoundView(R.id.logistic_info_time)
        private TextView time;

        public LogisticInfoView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, LogisticInfoItem item) {
            content.setText(item.content);
            time.setText(item.time);
        }

        @Override
        public int resourceId() {
            return R.layout.item_logistic_info;
        }
    }
}
