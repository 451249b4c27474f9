/*
 * Row of the guess-you-like list that shows up to two goods side by side: the public load splits
 * item.list across the two bound halves, and the private load fills one half or hides it when
 * there is no good for it.
 */
package com.lc.randian.recycler.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.recycler.item.GoodItem;
import com.lc.randian.recycler.item.GoodsItem;

/**
 * 猜你喜欢：一行两个商品
 */
public class LikesView extends AppRecyclerAdapter.ViewHolder<GoodsItem> {

    @BoundView(R.id.likes_good_1)
    private View good1;
    @BoundView(R.id.likes_good_2)
    private View good2;

    public LikesView(AppRecyclerAdapter adapter, Context context, View itemView) {
        super(adapter, context, itemView);
    }

    @Override
    public int resourceId() {
        return R.layout.item_home_likes;
    }

    @Override
    public void load(int position, GoodsItem item) {
        // item.list must hold at least one good, or get(0) throws; with exactly one, the second
        // half gets null and is hidden.
        load(good1, item.list.get(0));
        load(good2, item.list.size() > 1 ? item.list.get(1) : null);
    }

    private void load(View view, final GoodItem goodItem) {
        // INVISIBLE rather than GONE, so an empty half still keeps its place in the layout.
        view.setVisibility(goodItem == null ? View.INVISIBLE : View.VISIBLE);
        if (goodItem == null) {
            return;
        }
        GlideLoader.getInstance().get(object, goodItem.thumb_img, (ImageView) view.findViewById(R.id.likes_image));
        ((TextView) view.findViewById(R.id.likes_title)).setText(goodItem.title);
        ((TextView) view.findViewById(R.id.likes_price)).setText("¥" + goodItem.price);
        ((TextView) view.findViewById(R.id.likes_sale)).setText("已售" + goodItem.sale_number);
        // Each bind replaces the listener, so a recycled half always opens the good it currently
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalGoodDetailsActivity.StartActivity(context, "", goodItem.id, goodItem.thumb_img);
            }
        });
    }
}
