/*
 * Image pager: each setItemList call installs a new MyPagerAdapter over the given addresses,
 * passing null as its second argument.
 */
package com.lc.randian.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.lc.randian.adapter.MyPagerAdapter;

import java.util.List;

/**
 * 全屏看图：一页一张图片地址
 */
public class GalleryView extends ViewPager {

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<String> list) {
        setAdapter(new MyPagerAdapter(list, null));
    }
}
