/*
 * Lists promotion goods for a dialog. PromotionDialogView draws each item's picture and title, and
 * tapping the row opens that good's detail page.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * 促销商品弹窗的商品，点击进入商品详情
 */
public class PromotionDialogAdapter extends AppRecyclerAdapter {

    public PromotionDialogAdapter(Context context) {
        super(context);
        addItemHolder(PromotionDialogItem.class, PromotionDialogView.class);
    }

    /**
     * Only these three fields are read. picUrl is used both as the row image and as the thumbnail
     * passed to the detail page.
     */
    public static class PromotionDialogItem extends Item {
        public String id;
        public String title;
        public String picUrl;
    }

    public static class PromotionDialogView extends ViewHolder<PromotionDialogItem> {
        @BoundView(R.id.promotion_dialog_image)
        private ImageView image;
        @BoundView(R.id.promotion_dialog_title)
        private TextView title;

        public PromotionDialogView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_promotion_dialog;
        }

        @Override
        public void load(int position, final PromotionDialogItem item) {
            GlideLoader.getInstance().get(object, item.picUrl, image);
            title.setText(item.title);
            // Set on every bind, so a recycled row always opens the item it shows now, which is
            // the final item captured for this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormalGoodDetailsActivity.StartActivity(context, "", item.id, item.picUrl);
                }
            });
        }
    }
}
