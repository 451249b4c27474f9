/*
 * Shows a web page titled with the intent's "title" and loads its "url" on creation. Unlike the
 * other screens, it sets its layout synchronously.
 */
package com.lc.randian.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrilio.helper.bound.BoundView;
import com.lc.randian.R;

/**
 * 网页：标题为 "title"，地址为 "url"
 */
public class WebActivity extends BaseActivity {

    @BoundView(R.id.web_view)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitleName(getIntent().getStringExtra("title"));
        // With a WebViewClient set, links load inside this WebView instead of going to an external
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
