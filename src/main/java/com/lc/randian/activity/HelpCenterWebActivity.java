package com.lc.randian.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lc.randian.R;
import com.fenrilio.helper.bound.BoundView;

/**
 * Shows the "id" extra under the "title" extra: a full URL as it is, else the help article of that id.
 */
public class HelpCenterWebActivity extends BaseActivity {

    @BoundView(R.id.help_center_web)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_help_center_web);
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        setTitleName(getIntent().getStringExtra("title"));
        String id = getIntent().getStringExtra("id");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(id.startsWith("http") ? id : getString(R.string.api_base_url) + "config/info_view?id=" + id);
    }
}
