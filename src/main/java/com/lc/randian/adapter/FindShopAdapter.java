/*
 * Builds the shop-discovery list from three row types: a banner image, a shop-type tab bar and
 * shop entries drawn by FindShopNewView. The banner hides itself when it has no picture. When
 * tapped, it routes by skip_type to a web page, a shop page or a goods page, with linkUrl as the
 * target. The tab row simply passes its item to ClassilyTabView.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lc.randian.R;
import com.lc.randian.activity.HelpCenterWebActivity;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.activity.ShopDetailsActivity;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.lc.randian.recycler.item.FindShopNewItem;
import com.lc.randian.recycler.view.FindShopNewView;
import com.lc.randian.view.ClassilyTabView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

/**
 * 发现好店：广告图、店铺类型标签栏和店铺
 */
public class FindShopAdapter extends AppRecyclerAdapter {

    public FindShopAdapter(Context context) {
        super(context);
        addItemHolder(BannerItem.class, BannerView.class);
        addItemHolder(ClassilyTabItem.class, TabView.class);
        addItemHolder(FindShopNewItem.class, FindShopNewView.class);
    }

    /**
     * skip_type：url 地址，shop 店铺，goods 商品；没有广告时各项为空
     */
    public static class BannerItem extends Item {
        public String picUrl;
        public String linkUrl;
        public String skip_type;
    }

    public static class BannerView extends ViewHolder<BannerItem> {

        @BoundView(R.id.find_shop_banner)
        private ImageView banner;

        public BannerView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_find_shop_banner;
        }

        @Override
        public void load(int position, final BannerItem item) {
            // A null picUrl collapses the banner, so an empty banner item takes up no space.
            banner.setVisibility(item.picUrl == null ? View.GONE : View.VISIBLE);
            GlideLoader.getInstance().get(object, item.picUrl, banner);
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Putting the constant first keeps a null skip_type from throwing; an unknown
                    // or missing type does nothing on tap.
                    if ("url".equals(item.skip_type)) {
                        // The web page receives linkUrl under "id" along with a fixed title.
                        context.startActivity(new Intent(context, HelpCenterWebActivity.class).putExtra("id", item.linkUrl).putExtra("title", "详情介绍"));
                    } else if ("shop".equals(item.skip_type)) {
                        ShopDetailsActivity.StartActivity(context, item.linkUrl);
                    } else if ("goods".equals(item.skip_type)) {
                        // The goods page gets an empty first argument, then linkUrl and the banner
                        // picture.
                        NormalGoodDetailsActivity.StartActivity(context, "", item.linkUrl, item.picUrl);
                    }
                }
            });
        }
    }

    public static class TabView extends ViewHolder<ClassilyTabItem> {

        @BoundView(R.id.find_shop_tab)
        private ClassilyTabView tab;

        public TabView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_find_shop_tab;
        }

        @Override
        public void load(int position, ClassilyTabItem item) {
            // All drawing of the tab row is left to ClassilyTabView.load.
            tab.load(item);
        }
    }
}
