/*
 * GalleryView under its own class name for the goods-detail banner; it adds no behaviour.
 */
package com.lc.randian.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商品详情首图的全屏看图
 */
public class GoodBannerGalleryView extends GalleryView {

    public GoodBannerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
