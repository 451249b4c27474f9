/*
 * Displays one web page in an ItemWebView. The address comes from the "str" argument, and this
 * fragment may be created with no arguments at all. Its client keeps every in-page link from
 * loading and clears the network-image block when a page finishes. The pause, resume and destroy
 * hooks forward the fragment's lifecycle to the WebView.
 */
package com.lc.randian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.lc.randian.R;
import com.lc.randian.activity.NormalGoodDetailsActivity;
import com.lc.randian.view.ItemWebView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;

public class GoodsConfigFragment extends AppV4Fragment {
    public NormalGoodDetailsActivity activity;

    @BoundView(R.id.wv_detail)
    public ItemWebView wv_detail;

    private WebSettings webSettings;

    public ListView lv_config;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a NormalGoodDetailsActivity or this cast throws.
        activity = (NormalGoodDetailsActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved so the client can change image blocking after the page finishes.
        webSettings = wv_detail.getSettings();

        wv_detail.setWebViewClient(new GoodsDetailWebViewClient());
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Arguments are read only once, here, so setting new arguments later does not reload
            // the page.
            wv_detail.loadUrl(bundle.getString("str"));
            Log.e("onActivityCreated: ",bundle.getString("str"));
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_item_info_web;
    }

    private class GoodsDetailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links inside the page are not followed
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Allow network images once the page has loaded
            webSettings.setBlockNetworkImage(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_detail != null) {
            // pauseTimers stops JavaScript and layout timers for every WebView in the process, not
            // just this one; onResume restarts them.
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
        // The WebView is destroyed before the super call, and its reference is left in place.
        if (wv_detail != null) {
            wv_detail.destroy();
        }
        super.onDestroy();
    }
}
