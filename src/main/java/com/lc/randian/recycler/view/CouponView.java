/*
 * Recycler row that shows one coupon's amount: the holder framework inflates item_coupon, binds
 * the price field through the annotation, and calls load for each row, which writes a yen sign
 * followed by the formatted actual_price.
 */
package com.lc.randian.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.recycler.item.CouponItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilFormat;

/**
 * 红包：金额
 */
public class CouponView extends AppRecyclerAdapter.ViewHolder<CouponItem> {

    @BoundView(R.id.coupon_view_price)
    private TextView price;

    public CouponView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.item_coupon;
    }

    @Override
    public void load(int position, CouponItem item) {
        price.setText("¥" + UtilFormat.getInstance().formatPrice(item.actual_price));
    }
}
