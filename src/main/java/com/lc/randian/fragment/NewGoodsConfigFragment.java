/*
 * Shows a product detail page in a WebView: the URL comes from the "str" argument, and the
 * WebView's timers and lifecycle follow the fragment's pause, resume and destroy. The fragment
 * expects to be attached to NormalGoodDetailsActivity, which it keeps in activity.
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
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;

public class NewGoodsConfigFragment  extends AppV4Fragment {
    public ListView lv_config;
    public NormalGoodDetailsActivity activity;
    @BoundView(R.id.new_wv_detail)
    public WebView wv_detail;
    private WebSettings webSettings;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is any other activity, so this fragment
        // can only be attached to NormalGoodDetailsActivity.
        activity = (NormalGoodDetailsActivity) context;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_new_item_info_web;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every step is skipped if the WebView was not bound. With no arguments, the client is
        // still set but no page loads.
        if (wv_detail != null) {
            webSettings = wv_detail.getSettings();
            wv_detail.setWebViewClient(new GoodsDetailWebViewClient());
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            wv_detail.loadUrl(bundle.getString("str"));
            Log.e("onActivityCreated:2 ", bundle.getString("str"));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_detail != null) {
            // pauseTimers applies to every WebView in the process, not just this one, so other
            // pages' timers also stop until onResume calls resumeTimers.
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
            // Destroys the WebView before super.onDestroy; the view must not be used after this.
            wv_detail.destroy();
        }
        super.onDestroy();
    }

    private class GoodsDetailWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true marks every navigation as handled, so links tapped inside the page
            // load nothing and the first URL stays shown.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != wv_detail) {
                // Lets network images load once the page has finished.
                webSettings.setBlockNetworkImage(false);
            }
        }
    }

}
