/*
 * Lists the red packets the user can apply. PacketView shows the price, title and spending
 * threshold. A tap hands the item to the static UsePacketActivity.OnUsePacketCallBack and then
 * finishes the hosting activity.
 */
package com.lc.randian.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.UsePacketActivity;
import com.lc.randian.recycler.item.CouponItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilFormat;

/**
 * 可用红包，点选后交给 UsePacketActivity.OnUsePacketCallBack 并关闭页面
 */
public class UsePacketAdapter extends AppRecyclerAdapter {

    public UsePacketAdapter(Context context) {
        super(context);
        addItemHolder(PacketItem.class, PacketView.class);
    }

    /**
     * Extends the shared CouponItem with the title and virtual_price this list shows; actual_price
     * comes from CouponItem.
     */
    public static class PacketItem extends CouponItem {
        public String title;
        public String virtual_price;
    }

    public static class PacketView extends AppRecyclerAdapter.ViewHolder<PacketItem> {
        @BoundView(R.id.use_packet_price)
        private TextView price;
        @BoundView(R.id.use_packet_title)
        private TextView title;
        @BoundView(R.id.use_packet_condition)
        private TextView condition;

        public PacketView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_use_packet;
        }

        @Override
        public void load(int position, final PacketItem item) {
            // actual_price goes through UtilFormat.formatPrice before the yuan sign is added. The
            // condition line shows virtual_price as received; for example, 100 reads 满100元可用.
            price.setText("￥" + UtilFormat.getInstance().formatPrice(item.actual_price));
            title.setText(item.title);
            condition.setText("满" + item.virtual_price + "元可用");
            // The tap casts context to Activity to close the page, so this adapter must be built
            // with an Activity context.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is a static field on UsePacketActivity. When none is set, the
                    // tap only closes the page.
                    if (UsePacketActivity.OnUsePacketCallBack != null) {
                        UsePacketActivity.OnUsePacketCallBack.onUsePacket(item);
                    }
                    ((Activity) context).finish();
                }
            });
        }
    }
}
