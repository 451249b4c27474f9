/*
 * Shows the hot-market screen: full-width banner rows and one cell per market. Banner rows open
 * their target through the static skip helper, and market cells open HotTypeActivity with their
 * title and id. skip is public and static, so it can route a skip_type, link and picture without
 * an adapter instance.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.randian.R;
import com.lc.randian.activity.HelpCenterWebActivity;
import com.lc.randian.activity.HotTypeActivity;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.activity.ShopDetailsActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * 热门市场：整行的广告图，下面每个市场一格（三列）
 */
public class HotAdapter extends AppRecyclerAdapter {

    public HotAdapter(Context context) {
        super(context);
        addItemHolder(SkipItem.class, SkipView.class);
        addItemHolder(HotTypeItem.class, HotTypeView.class);
    }

    /**
     * 按 skip_type 跳转：url 网页，shop 店铺，goods 商品
     */
    public static void skip(Context context, String skip_type, String linkUrl, String picUrl) {
        // Switches on the string. Any value other than the three cases falls through and does
        // nothing.
        switch (skip_type) {
            case "url":
                // linkUrl is sent as the page "id" with a fixed title, the same extras
                // FindShopAdapter's banner sends.
                context.startActivity(new Intent(context, HelpCenterWebActivity.class).putExtra("id", linkUrl).putExtra("title", "详情介绍"));
                break;
            case "shop":
                ShopDetailsActivity.StartActivity(context, linkUrl);
                break;
            case "goods":
                // The goods page gets an empty first argument, then the link and the picture.
                NormalGoodDetailsActivity.StartActivity(context, "", linkUrl, picUrl);
                break;
        }
    }

    /**
     * One banner: its picture, its target and how to read that target.
     */
    public static class SkipItem extends Item {
        public String linkUrl;
        public String picUrl;
        public String skip_type;
    }

    /**
     * One market cell. Its id and title are passed on when it is tapped.
     */
    public static class HotTypeItem extends Item {
        public String id;
        public String title;
        public String picUrl;
    }

    public static class SkipView extends ViewHolder<SkipItem> {
        @BoundView(R.id.hot_skip_image)
        private ImageView image;

        public SkipView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_skip;
        }

        @Override
        public void load(int position, final SkipItem item) {
            GlideLoader.getInstance().get(object, item.picUrl, image);
            // The whole row is the tap target, and the route depends only on the item's fields.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skip(context, item.skip_type, item.linkUrl, item.picUrl);
                }
            });
        }
    }

    public static class HotTypeView extends ViewHolder<HotTypeItem> {
        @BoundView(R.id.hot_type_image)
        private ImageView image;
        @BoundView(R.id.hot_type_title)
        private TextView title;

        public HotTypeView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_type;
        }

        @Override
        public void load(int position, final HotTypeItem item) {
            GlideLoader.getInstance().get(object, item.picUrl, image);
            title.setText(item.title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is passed before the id.
                    HotTypeActivity.StartActivity(context, item.title, item.id);
                }
            });
        }
    }
}
