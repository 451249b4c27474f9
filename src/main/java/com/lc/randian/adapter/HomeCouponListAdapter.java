/*
 * Lists claimable coupons and passes a tapped coupon's id to a callback set on the adapter. Each
 * row shows the face value, the title, the spending threshold and a claim status worked out from
 * receive_status and the remaining count. The callback must be set through setOnItemClickCallBack
 * before any row is tapped, because the click handler calls it directly.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilFormat;

/**
 * 领券列表：virtual_price 为面额，actual_price 为使用门槛；点击领取
 */
public class HomeCouponListAdapter extends AppRecyclerAdapter {

    /**
     * Holds a single listener; setting a new one replaces the old.
     */
    private onItemClickCallBack onItemClickCallBack;

    public HomeCouponListAdapter(Context context) {
        super(context);
        addItemHolder(HomeCouponBean.class, HomeCouponView.class);
    }

    public void setOnItemClickCallBack(onItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    public interface onItemClickCallBack {
        void onItemClick(String id);
    }

    public static class HomeCouponBean extends Item {
        public String id;
        public String title;
        public double actual_price;
        public double virtual_price;
        public int number;
        public int receive_status;
    }

    public static class HomeCouponView extends ViewHolder<HomeCouponBean> {
        @BoundView(R.id.coupon_price)
        private TextView price;
        @BoundView(R.id.coupon_title)
        private TextView title;
        @BoundView(R.id.coupon_condition)
        private TextView condition;
        @BoundView(R.id.coupon_receive)
        private TextView receive;

        public HomeCouponView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_home_coupon;
        }

        @Override
        public void load(int position, final HomeCouponBean item) {
            price.setText("¥" + UtilFormat.getInstance().formatPrice(item.virtual_price));
            title.setText(item.title);
            // A threshold of zero or less reads as "无门槛". A threshold of 100 shows "满", the
            // formatted amount and "元可用".
            condition.setText(item.actual_price > 0 ? "满" + UtilFormat.getInstance().formatPrice(item.actual_price) + "元可用" : "无门槛");
            // Already claimed (status 1) takes precedence over stock. Otherwise a positive count
            // shows the claim prompt with the count, so 3 gives "剩余3张", and 0 reads as all gone.
            receive.setText(item.receive_status == 1 ? "已领取" : item.number > 0 ? "立即领取\n剩余" + item.number + "张" : "已领完");
            // The whole row is tappable whatever the status, so claimed or sold-out coupons still
            // report their id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeCouponListAdapter) adapter).onItemClickCallBack.onItemClick(item.id);
                }
            });
        }
    }
}
