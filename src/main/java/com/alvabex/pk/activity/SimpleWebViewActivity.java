/*
 * Opens one web page in a WebView with JavaScript on; ActivityWebViewClient gets the page's
 * loading events, and the back button goes through WebViewCloseListener.
 */
package com.alvabex.pk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alvabex.pk.R;

import app.ui.action.ActivityWebViewClient;
import app.ui.action.WebViewCloseListener;

/**
 * Shows the web page in the "key_url" extra, for http(s) links in the app's texts.
 */
public class SimpleWebViewActivity extends BaseActivity {
    public WebView webView;

    public View loadingProgressBar;

    /** Zeroed by ActivityWebViewClient when a page starts and when it finishes. */
    public int loadTimer = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simplewebview_activity);

        findViewById(R.id.title_bar_btn_back).setOnClickListener(new WebViewCloseListener(this));
        loadingProgressBar = findViewById(R.id.etl_loading_progressbar);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Set before loadUrl, so the client also sees the events of the first page load.
        webView.setWebViewClient(new ActivityWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("key_url"));

        afterCreate();
    }
}
