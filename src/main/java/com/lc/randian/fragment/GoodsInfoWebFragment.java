/*
 * Shows a goods detail page in a WebView whose URL comes from the fragment argument "str".
 * onActivityCreated configures the settings cache-first and with network images blocked, and then
 * loads the URL. GoodsDetailWebViewClient lifts the image block once the page finishes, so text
 * renders before pictures. The lifecycle overrides pause, resume and destroy the WebView along
 * with the fragment.
 */
package com.lc.randian.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.randian.R;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;

/**
 * 商品详情WebFragment
 */
public class GoodsInfoWebFragment extends AppV4Fragment {
    @BoundView(R.id.wv_detail)
    public WebView wv_detail;
    /**
     * Kept as a field so the nested client can switch network images back on after the page
     * finishes.
     */
    private WebSettings webSettings;

    private LayoutInflater inflater;

    @Override
    protected int layoutId() {
        return R.layout.fragment_item_info_web;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        webSettings = wv_detail.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 先阻止网络图片加载，页面加载完成后再打开
        webSettings.setBlockNetworkImage(true);
        webSettings.setUseWideViewPort(true);
        //优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wv_detail.setWebViewClient(new GoodsDetailWebViewClient());
        // With no arguments nothing is loaded, and the WebView stays blank.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString("str");
            wv_detail.loadUrl(url);
            Log.e("onActivityCreated: ",bundle.getString("str") );
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_detail != null) {
            // pauseTimers is process-wide in Android, so it pauses JavaScript timers of every
            // WebView in the app, not only this one.
            wv_detail.pauseTimers();
            wv_detail.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wv_detail != null) {
            wv_detail.resumeTimers();
            wv_detail.onResume();
        }
    }

    @Override
    public void onDestroy() {

        if (wv_detail != null) {
            // Destroyed before super.onDestroy so the WebView releases its resources while the
            // fragment still holds it.
            wv_detail.destroy();
        }
        super.onDestroy();
    }

    private class GoodsDetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != webSettings) {
                //页面加载完成打开图片加载
                webSettings.setBlockNetworkImage(false);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //拦截页面内的链接跳转
            return true;
        }
    }

}
