/*
 * Shows hot-sale rows. Each HotSaleItem draws a shop title that opens the shop page, plus a
 * horizontal strip of goods. Each GoodItem draws an image, title and price that open the goods
 * detail page. The strip is itself a new HotSaleAdapter, so the same GoodView holder draws both
 * the nested goods and any GoodItem placed directly in the outer list. Data flows one way, from
 * item fields into views and into activity start calls.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.activity.ShopDetailsActivity;
import com.lc.randian.recycler.item.GoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 热卖：精选热销店铺（店名和一排商品）和商品格
 */
public class HotSaleAdapter extends AppRecyclerAdapter {

    public HotSaleAdapter(Context context) {
        super(context);
        // Each item class is paired with the holder class that draws it, and the same pairing
        // applies inside the nested strip.
        addItemHolder(HotSaleItem.class, HotSaleView.class);
        addItemHolder(GoodItem.class, GoodView.class);
    }

    public static class HotSaleItem extends Item {
        public String id;
        public String title;
        /**
         * The goods for the nested strip, handed to the inner adapter on every load; an empty list
         * gives an empty strip.
         */
        public List<Item> list = new ArrayList<>();
    }

    public static class HotSaleView extends ViewHolder<HotSaleItem> {
        @BoundView(R.id.hot_sale_title)
        private TextView title;
        @BoundView(R.id.hot_sale_goods)
        private RecyclerView goods;

        public HotSaleView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_sale;
        }

        @Override
        public void load(int position, final HotSaleItem item) {
            title.setText(item.title);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopDetailsActivity.StartActivity(context, item.id);
                }
            });
            // A fresh inner adapter and layout manager are built on every load, so a recycled
            // holder shows only the item.list of the shop it is now bound to.
            HotSaleAdapter hotSaleAdapter = new HotSaleAdapter(context);
            goods.setLayoutManager(hotSaleAdapter.horizontalLayoutManager(context));
            goods.setAdapter(hotSaleAdapter);
            hotSaleAdapter.setList(item.list);
        }
    }

    public static class GoodView extends ViewHolder<GoodItem> {
        @BoundView(R.id.hot_sale_good_image)
        private ImageView image;
        @BoundView(R.id.hot_sale_good_title)
        private TextView title;
        @BoundView(R.id.hot_sale_good_price)
        private TextView price;

        public GoodView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_sale_good;
        }

        @Override
        public void load(int position, final GoodItem item) {
            GlideLoader.getInstance().get(object, item.thumb_img, image);
            title.setText(item.title);
            // The price is shown as received with a yuan sign in front, e.g. "12.5" becomes
            // "¥12.5"; no rounding or formatting is applied.
            price.setText("¥" + item.price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty first argument and the thumbnail are passed straight through to
                    // the detail activity along with the goods id.
                    NormalGoodDetailsActivity.StartActivity(context, "", item.id, item.thumb_img);
                }
            });
        }
    }
}
