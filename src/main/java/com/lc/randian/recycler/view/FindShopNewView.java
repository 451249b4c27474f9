/*
 * Recycler row for one shop and a strip of its goods. load shows the shop's logo, title and
 * description and makes the whole row open the shop. It then rebuilds the strip with one inflated
 * cell per entry in item.list. A cell whose id is "-1" is a shortcut with a text label and no
 * image that opens the shop; every other cell shows a price and thumbnail and opens that good's
 * detail page.
 */
package com.lc.randian.recycler.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.activity.ShopDetailsActivity;
import com.lc.randian.recycler.item.FindShopNewItem;

/**
 * 店铺及其商品，最后一格（id 为 "-1"）进入店铺
 */
public class FindShopNewView extends AppRecyclerAdapter.ViewHolder<FindShopNewItem> {

    @BoundView(R.id.find_shop_logo)
    private ImageView logo;
    @BoundView(R.id.find_shop_title)
    private TextView title;
    @BoundView(R.id.find_shop_description)
    private TextView description;
    @BoundView(R.id.find_shop_goods)
    private LinearLayout goods;

    public FindShopNewView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.item_find_shop_new;
    }

    @Override
    public void load(int position, final FindShopNewItem item) {
        GlideLoader.getInstance().get(object, item.logo, logo);
        title.setText(item.title);
        description.setText(item.description);
        // A new listener replaces the one from the previous bind, so a recycled row always opens
        // the shop it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopDetailsActivity.StartActivity(context, item.member_id);
            }
        });
        // Rows are recycled, so the cells from the previous item are removed before new ones are
        // added; without this a reused row would keep piling up cells.
        goods.removeAllViews();
        for (final FindShopNewItem.HomeFindShopBean bean : item.list) {
            // Inflated with goods as the parent but not attached, so the cell gets LinearLayout
            // params, then passed through the scale helper before being added at the end of the
            // loop.
            View view = ScaleScreenHelperFactory.getInstance().loadView(LayoutInflater.from(context).inflate(R.layout.item_find_shop_good, goods, false));
            TextView price = (TextView) view.findViewById(R.id.find_shop_good_price);
            // bean.id must be non-null here or equals throws; the "-1" entry skips the image load,
            // so its freshly inflated image view keeps what the layout gives it.
            if (bean.id.equals("-1")) {
                price.setText("进店看看");
            } else {
                price.setText("¥" + bean.price);
                GlideLoader.getInstance().get(object, bean.thumb_img, (ImageView) view.findViewById(R.id.find_shop_good_image));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same sentinel is tested again at click time; the shortcut opens the shop
                    // by the bean's own member_id, not the row's.
                    if (bean.id.equals("-1")) {
                        ShopDetailsActivity.StartActivity(context, bean.member_id);
                    } else {
                        NormalGoodDetailsActivity.StartActivity(context, "", bean.id, bean.thumb_img);
                    }
                }
            });
            goods.addView(view);
        }
    }
}
