/*
 * Sets up a page with a transparent, light status bar, titles the navigation bar from the "name"
 * extra and loads the "url" extra into a WebView with JavaScript and DOM storage turned on. A
 * WebChromeClient drives the progress bar from the page's load progress, and the back arrow
 * finishes the activity.
 */
package com.obvitix.baselib.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.baselib.R;
import com.obvitix.baselib.basepage.BaseActivity;
import com.obvitix.baselib.assembly.navigation.NavigationBarView;

/**
 * Shows the page of the "url" extra under a navigation bar titled with the "name" extra; the
 * back arrow closes it.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webview;
    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        //设置 状态栏透明
        StatusBarUtil.setTransparent(this);
        //设置状态栏黑色字体
        StatusBarUtil.setLightMode(this);

        Intent intent = getIntent();
        view_navigationbar = findViewById(R.id.view_navigationbar);
        view_navigationbar.setTitle(intent.getStringExtra("name"), "");
        view_navigationbar.setClickCallback(this::finish);

        // progressBar is assigned before the chrome client is attached, because onProgressChanged
        // reads it.
        progressBar = findViewById(R.id.progressBar);
        webview = findViewById(R.id.webview);
        // Links open inside this WebView instead of a browser.
        webview.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webview.getSettings();
        // JavaScript and DOM storage (localStorage) are both on, which pages built on scripts and
        // web storage need in order to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //加载进度条
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is removed from the layout; any lower value shows it and sets it,
                // e.g. 40 shows a bar at 40, and a later load that starts below 100 shows it
                // again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.loadUrl(intent.getStringExtra("url"));
    }
}
