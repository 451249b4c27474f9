/*
 * Loads the URL passed as argument "str" into a WebView and ties the WebView's timers and
 * lifecycle to the fragment's pause, resume and destroy.
 */
package com.lc.randian.fragment;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.randian.R;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;

public class NewGoodsInfoWebFragment extends AppV4Fragment {

    @BoundView(R.id.new_wv_detail)
    public WebView wv_detail;
    private WebSettings webSettings;

    @Override
    protected int layoutId() {
        return R.layout.fragment_new_item_info_web;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Assumes wv_detail is already bound here, since it is used before any null check. The
        // client is set even when no arguments were given.
        webSettings = wv_detail.getSettings();
        wv_detail.setWebViewClient(new GoodsDetailWebViewClient());
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        wv_detail.loadUrl(bundle.getString("str"));
        Log.e("onActivityCreated: ", bundle.getString("str"));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_detail != null) {
            // pauseTimers affects every WebView in the process, not only this one; onResume undoes
            // it with resumeTimers.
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
            // Releases the WebView before the fragment's own teardown runs.
            wv_detail.destroy();
        }
        super.onDestroy();
    }

    private class GoodsDetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true consumes each link navigation, so the page stays on the URL loaded in
            // onActivityCreated.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != wv_detail) {
                // Allows network images once loading is done; the guard checks only the view, and
                // webSettings was assigned together with the client.
                webSettings.setBlockNetworkImage(false);
            }
        }
    }

}
