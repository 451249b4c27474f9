/*
 * Builds one hot market page from four kinds of rows: a banner carousel, a first-level category
 * tab, a second-level category row, and goods rows drawn by LikesView. A tap on a first-level tab
 * stores that category's children in twoList and then forwards the category to the callback given
 * at construction. The second-level row reads twoList only when it is bound, so it shows the
 * children of the last tapped first-level category once it is bound again. Second-level taps go to
 * the same callback.
 */
package com.lc.randian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lc.randian.R;
import com.lc.randian.recycler.item.ClassilyItem;
import com.lc.randian.recycler.item.ClassilyTabItem;
import com.lc.randian.recycler.item.GoodsItem;
import com.lc.randian.recycler.view.LikesView;
import com.lc.randian.view.ClassilyTabView;
import com.lc.randian.view.ClassilyTwoTabView;
import com.fenrilio.helper.adapter.AppRecyclerAdapter;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.pager.Carousel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个热门市场：轮播图、一级分类、所选一级分类的二级分类、商品（一行两个）。点选分类交给 onItemClickCallBack
 */
public class HotTypeListAdapter extends AppRecyclerAdapter {

    /**
     * Receives category taps from both the first-level and the second-level rows.
     */
    private ClassilyTabView.OnItemClickCallBack onItemClickCallBack;
    /**
     * Shared between TabView and TabTwoView: written on a first-level tap and read when the
     * second-level row is bound. It starts empty, so before any tap the second-level row has
     * nothing to show.
     */
    private List<ClassilyItem> twoList = new ArrayList<>();

    public HotTypeListAdapter(Context context, ClassilyTabView.OnItemClickCallBack onItemClickCallBack) {
        super(context);
        this.onItemClickCallBack = onItemClickCallBack;
        addItemHolder(HotBannerItem.class, HotBannerView.class);
        addItemHolder(ClassilyTabItem.class, TabView.class);
        addItemHolder(ClassilyTabTwoItem.class, TabTwoView.class);
        addItemHolder(GoodsItem.class, LikesView.class);
    }

    public static class HotBannerItem extends Item {
        public List<Banner> list = new ArrayList<>();

        public static class Banner {
            public String linkUrl;
            public String picUrl;
            public String skip_type;
        }
    }

    /**
     * Carries no data; it only marks where the second-level row sits, and that row takes its
     * content from twoList.
     */
    public static class ClassilyTabTwoItem extends Item {
    }

    public static class HotBannerView extends ViewHolder<HotBannerItem> {
        /**
         * Created in code in the constructor rather than bound from the layout, so one carousel
         * lives as long as the holder and only its item list changes per bind.
         */
        private Carousel<HotBannerItem.Banner> carousel;

        public HotBannerView(AppRecyclerAdapter adapter, final Context context, View itemView) {
            super(adapter, context, itemView);
            ((ViewGroup) itemView).addView(carousel = new Carousel<HotBannerItem.Banner>(context) {
                @Override
                protected void loadItem(ImageView imageView, HotBannerItem.Banner item) {
                    GlideLoader.getInstance().get(context, item.picUrl, imageView);
                }
            });
            carousel.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<HotBannerItem.Banner>() {
                @Override
                public void onCarouselItemClick(HotBannerItem.Banner item) throws Exception {
                    // A banner tap passes its skip type, link and picture to HotAdapter.skip.
                    HotAdapter.skip(context, item.skip_type, item.linkUrl, item.picUrl);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_banner;
        }

        @Override
        public void load(int position, HotBannerItem item) {
            carousel.setItemList(item.list);
        }
    }

    public static class TabView extends ViewHolder<ClassilyTabItem> {
        @BoundView(R.id.hot_classily_tab)
        private ClassilyTabView classilyTabView;

        public TabView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_classily;
        }

        @Override
        public void load(int position, ClassilyTabItem item) {
            final HotTypeListAdapter hotTypeListAdapter = (HotTypeListAdapter) adapter;
            // The item's callback is replaced on each bind so that it refers to this adapter. It
            // stores the chosen category's children before notifying the outer callback, so
            // twoList is already updated when that callback runs.
            item.onItemClickCallBack = new ClassilyTabView.OnItemClickCallBack() {
                @Override
                public void onItemClick(ClassilyItem classilyItem) {
                    hotTypeListAdapter.twoList = classilyItem.list;
                    hotTypeListAdapter.onItemClickCallBack.onItemClick(classilyItem);
                }
            };
            classilyTabView.load(item);
        }
    }

    public static class TabTwoView extends ViewHolder<ClassilyTabTwoItem> {
        /**
         * Also built once per holder in code; its click callback is wired in the constructor and
         * reaches the outer callback through the holder's adapter.
         */
        private ClassilyTwoTabView classilyTwoTabView;

        public TabTwoView(AppRecyclerAdapter adapter, Context context, View itemView) {
            super(adapter, context, itemView);
            ((ViewGroup) itemView).addView(classilyTwoTabView = new ClassilyTwoTabView(context));
            classilyTwoTabView.setOnItemClickCallBack(new ClassilyTwoTabView.OnItemClickCallBack() {
                @Override
                public void onItemClick(ClassilyItem classilyItem) {
                    ((HotTypeListAdapter) TabTwoView.this.adapter).onItemClickCallBack.onItemClick(classilyItem);
                }
            });
        }

        @Override
        public int resourceId() {
            return R.layout.item_hot_classily_two;
        }

        @Override
        public void load(int position, ClassilyTabTwoItem item) {
            // Uses whatever twoList holds at bind time; later first-level taps show up here only
            // after this row is bound again.
            classilyTwoTabView.load(((HotTypeListAdapter) adapter).twoList);
        }
    }
}
