/*
 * Pages a list of image URLs, one ImageView per page, each loaded through GlideLoader.
 * instantiateItem builds and attaches each page and returns that ImageView as the page key, so
 * isViewFromObject compares by identity and destroyItem casts the key back to a View. When a
 * fragment is given, tapping a page opens GoodBannerGalleryActivity on the same list at that page.
 */
package com.lc.randian.adapter;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrilio.helper.glide.GlideLoader;
import com.lc.randian.activity.GoodBannerGalleryActivity;
import com.lc.randian.fragment.GoodsInfoFragment;

import java.util.List;

/**
 * 一页一张图片地址：商品详情首图（点开看大图），也是看大图的页面
 */
public class MyPagerAdapter extends PagerAdapter {
    /**
     * Kept by reference, not copied, so getCount reads its current size; after changing it, call
     * notifyDataSetChanged.
     */
    private List<String> list;
    private GoodsInfoFragment fragment;

    public MyPagerAdapter(List<String> list, GoodsInfoFragment fragment) {
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(container.getContext());
        GlideLoader.getInstance().get(imageView, list.get(position), imageView);
        // 看大图时没有 fragment，图片不再可点
        if (fragment != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole list goes to the gallery along with the tapped index; for example,
                    // tapping page 2 of 5 opens it at index 2.
                    GoodDetailsAdapter.AdvertItem advertItem = new GoodDetailsAdapter.AdvertItem();
                    advertItem.list.addAll(list);
                    fragment.startActivity(new Intent(fragment.getContext(), GoodBannerGalleryActivity.class).putExtra("images", advertItem).putExtra("position", position));
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
