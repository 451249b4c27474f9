/*
 * Asynchronous content area for a screen; it adds nothing to the library's AsyViewLayout beyond
 * the XML constructor.
 */
package com.lc.randian.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.view.asy.AsyViewLayout;

/**
 * 页面的异步内容区，请求无数据时显示无数据状态
 */
public class AsyActivityView extends AsyViewLayout {

    public AsyActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
