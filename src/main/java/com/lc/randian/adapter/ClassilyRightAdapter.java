/*
 * Builds the right-hand category pane from three row kinds: advert banners, section titles and
 * category tiles, each item class paired with its holder in the constructor. Advert taps branch on
 * skip_type to open a web page, a shop or a goods detail screen, passing linkUrl on as the target.
 * Tile taps open the goods list for the tile's id and classfi_id, while titles only display text.
 * Adverts load their image through the helper's GlideLoader, and tiles load theirs through Glide
 * directly.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lc.randian.R;
import com.lc.randian.activity.GoodListActivity;
import com.lc.randian.activity.HelpCenterWebActivity;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.activity.ShopDetailsActivity;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;

import java.io.Serializable;

public class ClassilyRightAdapter extends AppRecyclerAdapter {

    public ClassilyRightAdapter(Context context) {
        super(context);
        addItemHolder(AdverItem.class, AdverView.class);
        addItemHolder(TitleItem.class, TitleView.class);
        addItemHolder(ClassilyItem.class, ClassilyView.class);
    }

    /**
     * linkUrl is handed on unchanged to whichever screen skip_type selects.
     */
    public static class AdverItem extends AppRecyclerAdapter.Item {
        public String linkUrl;
        /**skip_type = url 地址, shop 店铺, goods 商品*/
        public String skip_type;
        public String ad_img;
    }

    public static class AdverView extends AppRecyclerAdapter.ViewHolder<AdverItem> {

        public AdverView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public boolean reuse() {
            return false;
        }

        @Override
        public int resourceId() {
            return R.layout.item_classily_right_adver;
        }

        @BoundView(R.id.item_classily_right_adver)
        private ImageView adver;

        @Override
        public void load(int i, final AdverItem adverItem) {
            GlideLoader.getInstance().get(object, adverItem.ad_img, adver);

            adver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching on a null skip_type throws NullPointerException. Any value other
                    // than the three cases makes the tap do nothing.
                    switch (adverItem.skip_type){
                        case "url":
                            // For web pages the address travels in the extra named "id", together
                            // with a fixed title extra.
                            context.startActivity(new Intent(context, HelpCenterWebActivity.class).putExtra("id", adverItem.linkUrl)
                                    .putExtra("title", "详情介绍"));
                            break;
                        case "shop":
                            ShopDetailsActivity.StartActivity(context,adverItem.linkUrl);
                            break;
                        case "goods":
                            // Calls the same detail entry point that CollectGoodAdapter uses, here
                            // with an empty first argument, the advert's linkUrl as the goods key
                            // and the advert image as the last argument.
                            NormalGoodDetailsActivity.StartActivity(context, "", adverItem.linkUrl, adverItem.ad_img);
                            break;
                    }
                }
            });
        }
    }

    /**
     * TitleView reads only title from this item.
     */
    public static class TitleItem extends AppRecyclerAdapter.Item {
        public String title;
        public String id;
        public String parenTid;
        public String picUrl;
    }

    public static class TitleView extends AppRecyclerAdapter.ViewHolder<TitleItem> {

        public TitleView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_classily_right_title;
        }

        @BoundView(R.id.item_classily_right_title)
        private TextView title;

        @Override
        public void load(int i, TitleItem titleItem) {
            title.setText(titleItem.title);
        }
    }

    /**
     * Separate from com.lc.randian.recycler.item.ClassilyItem, which the other classily adapters
     * use; being Serializable lets it travel as an Intent extra.
     */
    public static class ClassilyItem extends AppRecyclerAdapter.Item implements Serializable{
        public String title;
        public String id;
        public String parenTid;
        public String picUrl;
        public String classfi_id;
    }

    public static class ClassilyView extends AppRecyclerAdapter.ViewHolder<ClassilyItem> {


        public ClassilyView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_classily_right_classily;
        }

        @BoundView(R.id.item_classily_right_classily_name)
        private TextView name;
        @BoundView(R.id.item_classily_right_classily_image)
        private ImageView image;

        @Override
        public void load(int i, final ClassilyItem classilyItem) {
            name.setText(classilyItem.title);
            // DiskCacheStrategy.SOURCE keeps the downloaded original on disk rather than the
            // resized result, and crossFade fades the picture in once it arrives.
            Glide.with(context).load(classilyItem.picUrl).crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes id and classfi_id with an empty middle argument; a tap reads neither
                    // parenTid nor picUrl.
                    GoodListActivity.StartActivity(context, classilyItem.id, "",classilyItem.classfi_id);
                }
            });
        }
    }


}
