/*
 * WebView used in the image-and-text details; it only supplies the XML constructor and changes no
 * WebView behaviour.
 */
package com.lc.randian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 图文详情里的 WebView
 */
public class ItemWebView extends WebView {

    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
