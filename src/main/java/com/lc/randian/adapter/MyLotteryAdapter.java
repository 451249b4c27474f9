/*
 * Lists the user's lottery prizes with picture, title, prize level, win time and a state label.
 * Only unredeemed prizes, status "0", are clickable. A tap opens ConfirmLotteryOrderActivity with
 * the whole item as the "info" extra.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.ConfirmLotteryOrderActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * 我的奖品：未兑换的（status "0"）去确认兑换
 */
public class MyLotteryAdapter extends AppRecyclerAdapter {

    public MyLotteryAdapter(Context context) {
        super(context);
        addItemHolder(MyLotteryItem.class, MyLotteryView.class);
    }

    public static class MyLotteryItem extends AppRecyclerAdapter.Item {
        public String phone, area_info, picUrl, status, member_id, id, title, level, express_value, express_name, address, name, goods_id, create_time, tracking_number;
    }

    public static class MyLotteryView extends ViewHolder<MyLotteryItem> {
        @BoundView(R.id.my_lottery_image)
        private ImageView image;
        @BoundView(R.id.my_lottery_title)
        private TextView title;
        @BoundView(R.id.my_lottery_level)
        private TextView level;
        @BoundView(R.id.my_lottery_state)
        private TextView state;

        public MyLotteryView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public void load(int position, final MyLotteryItem item) {
            GlideLoader.getInstance().get(context, item.picUrl, image);
            title.setText(item.title);
            // Level and win time share one text view on two lines, e.g. level "L" and create_time
            // "T" give "L" and then "中奖时间：T".
            level.setText(item.level + "\n中奖时间：" + item.create_time);
            // Any status other than "0" is labelled as redeemed; a null status throws here.
            state.setText(item.status.equals("0") ? "去兑换" : "已兑换");
            // A null listener removes one set in an earlier bind, so a recycled row for a redeemed
            // prize does nothing when tapped.
            itemView.setOnClickListener(!item.status.equals("0") ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ConfirmLotteryOrderActivity.class).putExtra("info", item));
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_my_lottery;
        }
    }
}
