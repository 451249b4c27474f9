/*
 * Lists other goods from the same shop, using an AppHolderAdapter over the caller's GoodItem list.
 * Holder fills item_new_good_shop with the thumbnail, title and price, and makes the whole row
 * open that good's detail page.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.adapter.AppHolderAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.recycler.item.GoodItem;

import java.util.List;

/**
 * 商品详情里店铺的其他商品，点开进入该商品详情
 */
public class NewGoodShopAdapter extends AppHolderAdapter<GoodItem, NewGoodShopAdapter.Holder> {

    public NewGoodShopAdapter(Context context, List<GoodItem> list) {
        super(context, list);
    }

    public static class Holder extends AppHolderAdapter.ViewHolder<GoodItem> {
        @BoundView(R.id.new_good_shop_image)
        private ImageView image;
        @BoundView(R.id.new_good_shop_title)
        private TextView title;
        @BoundView(R.id.new_good_shop_price)
        private TextView price;

        protected Holder(AppHolderAdapter appHolderAdapter) {
            super(appHolderAdapter);
        }

        @Override
        protected int resourceId() {
            return R.layout.item_new_good_shop;
        }

        @Override
        protected void load(final Context context, int position, View view, final GoodItem item) {
            GlideLoader.getInstance().get(context, item.thumb_img, image);
            title.setText(item.title);
            // The price is shown as received after a yuan sign, with no formatting; for example,
            // "39.9" becomes "￥39.9".
            price.setText("￥" + item.price);
            // The listener is replaced on each load, so a reused row opens the good it shows now,
            // not one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first argument is empty, followed by the good's id and its thumbnail
                    // URL.
                    NormalGoodDetailsActivity.StartActivity(context, "", item.id, item.thumb_img);
                }
            });
        }
    }
}
