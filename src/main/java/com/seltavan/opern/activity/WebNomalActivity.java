package com.seltavan.opern.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltavan.opern.R;
import com.seltavan.opern.tools.activity.BaseActivity;

/**
 * Shows the web page of the "url" extra (privacy, zan, cloud, thanks pages).
 */
public class WebNomalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        initTitle(getString(R.string.app_name));
        WebView webView = findViewById(R.id.webview);
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
