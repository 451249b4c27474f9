/*
 * Lists points records, each showing a title, a creation time and a signed points amount.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;

/**
 * 积分明细：type_id "2" 为支出，其余为收入
 */
public class IntegralDetailsAdapter extends AppRecyclerAdapter {

    public IntegralDetailsAdapter(Context context) {
        super(context);
        addItemHolder(IntegralDetailsItem.class, IntegralDetailsView.class);
    }

    public static class IntegralDetailsItem extends AppRecyclerAdapter.Item {
        public String title, id, type_id, integral, create_time;
    }

    public static class IntegralDetailsView extends ViewHolder<IntegralDetailsItem> {
        @BoundView(R.id.integral_details_title)
        private TextView title;
        @BoundView(R.id.integral_details_time)
        private TextView time;
        @BoundView(R.id.integral_details_integral)
        private TextView integral;

        public IntegralDetailsView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, IntegralDetailsItem item) {
            title.setText(item.title);
            time.setText(item.create_time);
            // The sign depends only on type_id: "2" gives minus and any other value gives plus.
            // For example, integral "50" shows "-50" for type_id "2" and "+50" for type_id "1".
            // integral is shown as sent, and a null type_id throws here.
            integral.setText((item.type_id.equals("2") ? "-" : "+") + item.integral);
        }

        @Override
        public int resourceId() {
            return R.layout.item_integral_details;
        }
    }
}
