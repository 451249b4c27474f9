/*
 * Home banner carousel built on the library's Carousel; its one override, loadItem, fills a page's
 * ImageView by loading the banner's picUrl through GlideLoader with this view's context.
 */
package com.lc.randian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.pager.Carousel;
import com.lc.randian.adapter.HomeAdapter;

/**
 * 首页轮播图
 */
public class HomeAdvertView extends Carousel<HomeAdapter.BannerItem.Banner> {

    public HomeAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void loadItem(ImageView imageView, HomeAdapter.BannerItem.Banner item) {
        GlideLoader.getInstance().get(getContext(), item.picUrl, imageView);
    }
}
