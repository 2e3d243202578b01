/*
 * Opens a web view that POSTs the data extra to the url extra, with JavaScript on and links kept
 * inside the view. The back key walks back through the page history before it leaves the screen,
 * and onDestroy releases the web view.
 */
package com.alvirel.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;

import finals.head.AppBar;

/**
 * Hosts the bank's web payment page (the "url" extra, posted with the "data" extra) under the
 * "title" extra. The page does the payment; this screen reports no result of its own, so the
 * order stays unpaid until the pay result query says otherwise.
 */
public class CMBWebPayActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmb_web_pay);
        AppBar mAppBar = (AppBar) findViewById(R.id.app_bar);
        String title = getIntent().getStringExtra("title");
        mAppBar.setTitle(title == null ? "" : title);
        mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int type, View view) {
                // Head click type 0 closes the screen; every other type does nothing.
                if (type == 0)
                    finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        String data = getIntent().getStringExtra("data");
        if (url != null) {
            // Without a url nothing loads, and a null data posts an empty body. getBytes uses the
            // platform's default charset.
            mWebView.postUrl(url, (data == null ? "" : data).getBytes());
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The field is nulled after destroy so the null check in onBackPressed skips the dead
            // view.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
