/*
 * Shows flash-sale goods as tiles with an image, the current price and a struck-through old price.
 * Tapping a tile opens the goods details for that item.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.recycler.item.RushItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

public class RushAdapter extends AppRecyclerAdapter {
    public RushAdapter(Context mContext) {
        super(mContext);
        addItemHolder(RushItem.class, RushView.class);
    }

    public static class RushView extends AppRecyclerAdapter.ViewHolder<RushItem>{
        @BoundView(R.id.rush_image)
        private ImageView image;
        @BoundView(R.id.rush_price)
        private TextView price;
        @BoundView(R.id.rush_price_gray)
        private TextView s_price;

        public RushView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            try {
                // Paint.setFlags replaces the whole flag set, so anti-aliasing is switched back on
                // right after strike-through is added. Doing this once in the constructor lasts
                // for every item later bound to this view.
                s_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                s_price.getPaint().setAntiAlias(true);
            }catch (Exception e){

            }
        }

        @Override
        public int resourceId() {
            return R.layout.item_rush;
        }

        @Override
        public void load(int position, final RushItem rushItem) {
            GlideLoader.getInstance().get(object,rushItem.thumb_img,image);
            price.setText("¥"+rushItem.price);
            s_price.setText("¥"+rushItem.oldprice);

            // The item is tagged with state "0" before the click hands it to the details activity;
            // SalePriceAdapter uses "1" for its items.
            rushItem.state="0";

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormalGoodDetailsActivity.StartActivity(context,rushItem);
                }
            });
        }
    }
}
