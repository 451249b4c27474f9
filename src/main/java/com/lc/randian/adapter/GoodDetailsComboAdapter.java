/*
 * Shows a product's combo set as a horizontal strip of goods rows and plus-sign rows, in whatever
 * order the caller puts them. Goods rows load the thumbnail and show the price after a "￥" sign.
 * The plus row is a fixed layout with nothing to bind.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.lc.randian.R;

/**
 * 商品详情里横向排开的搭配套餐商品，商品之间是 "+"
 */
public class GoodDetailsComboAdapter extends AppRecyclerAdapter {

    public GoodDetailsComboAdapter(Context context) {
        super(context);
        addItemHolder(ComboGoodItem.class, ComboGoodView.class);
        addItemHolder(AddItem.class, AddView.class);
    }

    public static class ComboGoodItem extends AppRecyclerAdapter.Item {
        public String id;
        public String title;
        public String thumb_img;
        /**
         * The price is kept as text and shown exactly as received after the currency sign, with no
         * formatting.
         */
        public String price;
    }

    /**
     * Carries no data; each instance in the list draws one "+" separator.
     */
    public static class AddItem extends AppRecyclerAdapter.Item {
    }

    public static class ComboGoodView extends AppRecyclerAdapter.ViewHolder<ComboGoodItem> {
        @BoundView(R.id.combo_good_image)
        private ImageView image;
        @BoundView(R.id.combo_good_price)
        private TextView price;

        public ComboGoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_good_details_combo;
        }

        @Override
        public void load(int position, ComboGoodItem item) {
            GlideLoader.getInstance().get(object, item.thumb_img, image);
            price.setText("￥" + item.price);
        }
    }

    public static class AddView extends AppRecyclerAdapter.ViewHolder<AddItem> {

        public AddView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_good_details_combo_add;
        }

        /**
         * Nothing to bind; the layout alone draws the plus sign.
         */
        @Override
        public void load(int position, AddItem item) {
        }
    }
}
