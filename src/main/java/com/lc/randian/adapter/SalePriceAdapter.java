/*
 * Shows daily-special goods with image, title, struck-through original price, sold count and a
 * formatted current price. Tapping the item layout opens the goods details screen with that item.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.recycler.item.RushItem;
import com.lc.randian.view.MoneyUtils;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class SalePriceAdapter extends AppRecyclerAdapter {
    public SalePriceAdapter(Context context) {
        super(context);
        addItemHolder(RushItem.class, SalePriceView.class);
    }

    public static class SalePriceView extends AppRecyclerAdapter.ViewHolder<RushItem>{
        @BoundView(R.id.new_daysale_view_image_1)
        private ImageView image1;
        @BoundView(R.id.new_daysale_view_dayprice_1)
        private TextView priceline;
        @BoundView(R.id.new_daysale_view_title_1)
        private TextView title1;
        @BoundView(R.id.new_daysale_view_normalprice_1)
        private TextView normalPrice1;
        @BoundView(R.id.new_daysale_view_sale)
        private TextView sales1;

        @BoundView(R.id.new_daysale_view_layout_1)
        private LinearLayout layout1;


        public SalePriceView(AppRecyclerAdapter adapter, Context context, View itemView){
            super(adapter, context, itemView);
            try {
                // Paint.setFlags overwrites the existing flags, so anti-aliasing is restored after
                // strike-through is enabled.
                normalPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                normalPrice1.getPaint().setAntiAlias(true);
            }catch (Exception e){

            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_new_day_special;
        }

        @Override
        public void load(int position, final RushItem goodItem) {
            GlideLoader.getInstance().get(object,goodItem.thumb_img,image1);

            title1.setText(goodItem.title);
            normalPrice1.setText("¥"+goodItem.oldprice);
            sales1.setText("已售"+goodItem.sale_number+"件");

            // layout1 is made visible on every bind, so a reused view always shows the item area.
            layout1.setVisibility(View.VISIBLE);
            // Items shown here are tagged state "1" before they can reach the details activity,
            // whereas the rush list adapters tag theirs "0".
            goodItem.state="1";
            // The listener is on layout1, not on itemView, so only taps inside that layout open
            // the details.
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormalGoodDetailsActivity.StartActivity(context,goodItem);
                }
            });
            // The price string is built with a leading yen sign and passed through
            // MoneyUtils.setMoneyAndSymbol before display.
            priceline.setText(MoneyUtils.setMoneyAndSymbol("¥"+goodItem.price));

        }
    }
}
