/*
 * Shows the goods inside a combo package, one row per OrderGoodItem with image, title, chosen
 * options, and price with quantity.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.util.UtilFormat;
import com.lc.randian.R;
import com.lc.randian.recycler.item.OrderGoodItem;

/**
 * 搭配套餐里的商品
 */
public class ComboAdapter extends AppRecyclerAdapter {

    public ComboAdapter(Context context) {
        super(context);
        // OrderGoodItem is the only row type registered, so every item in the list must be one.
        addItemHolder(OrderGoodItem.class, ComboView.class);
    }

    public static class ComboView extends AppRecyclerAdapter.ViewHolder<OrderGoodItem> {
        @BoundView(R.id.combo_image)
        private ImageView image;
        @BoundView(R.id.combo_title)
        private TextView title;
        @BoundView(R.id.combo_attr)
        private TextView attr;
        @BoundView(R.id.combo_good_price)
        private TextView price;

        public ComboView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_combo;
        }

        @Override
        public void load(int position, OrderGoodItem item) {
            GlideLoader.getInstance().get(object, item.thumb_img, image);
            title.setText(item.title);
            attr.setText(item.attr);
            // The price is formatted by UtilFormat and followed by two spaces and the quantity, so
            // a quantity of 2 ends the text with "  x2".
            price.setText("￥" + UtilFormat.getInstance().formatPrice(item.price) + "  x" + item.number);
        }
    }
}
