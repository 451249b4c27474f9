/*
 * Renders promotion cards: picture, title, content, time and a horizontal strip of the promotion's
 * goods thumbnails. Each thumbnail opens that good's detail page. A tap anywhere else on the card
 * opens PromotionDetailsActivity with the whole item as the "PromotionItem" extra. The strip is
 * rebuilt from item.list on every bind.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.activity.PromotionDetailsActivity;
import com.lc.randian.recycler.item.GoodItem;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销列表：点击进入促销详情，商品图进入商品详情
 */
public class PromotionAdapter extends AppRecyclerAdapter {

    public PromotionAdapter(Context context) {
        super(context);
        addItemHolder(PromotionItem.class, PromotionView.class);
    }

    public static class PromotionItem extends Item {
        public String id;
        public String title;
        public String content;
        public String goods_id;
        public String picUrl;
        public String create_time;
        /**
         * Starts empty rather than null, so a promotion without goods draws an empty strip instead
         * of failing in the loop.
         */
        public List<GoodItem> list = new ArrayList<>();
    }

    public static class PromotionView extends ViewHolder<PromotionItem> {
        @BoundView(R.id.promotion_image)
        private ImageView image;
        @BoundView(R.id.promotion_title)
        private TextView title;
        @BoundView(R.id.promotion_content)
        private TextView content;
        @BoundView(R.id.promotion_time)
        private TextView time;
        @BoundView(R.id.promotion_goods)
        private LinearLayout goods;

        public PromotionView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_promotion;
        }

        @Override
        public void load(int position, final PromotionItem item) {
            GlideLoader.getInstance().get(object, item.picUrl, image);
            title.setText(item.title);
            content.setText(item.content);
            time.setText(item.create_time);
            // Rows are recycled, so old thumbnails are cleared first. Without this, a reused card
            // would keep the previous promotion's goods and add the new ones after them.
            goods.removeAllViews();
            // The screen helper's size for 140 gives the edge of each square thumbnail, and one
            // fourteenth of it gives the right gap. For example, if it returns 140, each cell is
            // 140 by 140 with 10 of right padding.
            int size = ScaleScreenHelperFactory.getInstance().getWidthHeight(140);
            for (final GoodItem goodItem : item.list) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Padding sits inside the square, so the gap between thumbnails comes out of the
                // image area and does not widen the strip.
                imageView.setPadding(0, 0, size / 14, 0);
                GlideLoader.getInstance().get(object, goodItem.thumb_img, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NormalGoodDetailsActivity.StartActivity(context, "", goodItem.id, goodItem.thumb_img);
                    }
                });
                goods.addView(imageView, size, size);
            }
            // Thumbnails have their own click listeners, so tapping one opens the good, and this
            // card listener does not fire.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PromotionDetailsActivity.class).putExtra("PromotionItem", item));
                }
            });
        }
    }
}
