/*
 * Shows a web page in a full-screen WebView with a title bar, a close button and a load progress
 * bar. start passes the title and URL as intent extras, and onCreate reads them back under the
 * same keys. onCreate wires the views and a WebViewClient that cancels any load with an SSL error.
 * onResume sets the title, loads the URL, enables JavaScript and DOM storage, and attaches a
 * progress listener, so these steps run again on every resume. A main-thread Handler turns
 * showLoading and showToast requests into a loading dialog or a toast.
 */
package com.obvitix.lib_shop.view.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.lib_shop.R;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.assembly.toast.XXToast;

public class ShopWebActivity extends FragmentActivity {

    /**
     * The "strtitle" and "strurl" keys must match the ones read in onCreate.
     */
    public static void start(Context context, String str_title, String str_url) {
        Intent intent = new Intent(context, ShopWebActivity.class);
        intent.putExtra("strtitle", str_title);
        intent.putExtra("strurl", str_url);
        context.startActivity(intent);
    }

    private String str_title = "";
    private String str_url = "";

    private Context context;
    private Activity activity;

    private RelativeLayout view_nav_close;
    private TextView txtnav;
    private ProgressBar progressbar;
    private WebView webview;

    XXToastLoading shoploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.shop_activity_web);
        //设置 状态栏透明
        StatusBarUtil.setTransparent(this);
        //设置状态栏黑色字体
        StatusBarUtil.setLightMode(this);

        activity = this;
        context = this;

        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, replacing the empty defaults.
        str_title = intent.getStringExtra("strtitle");
        str_url = intent.getStringExtra("strurl");

        //创建控件
        view_nav_close = findViewById(R.id.view_nav_close);
        // Closing just finishes the activity; no result is returned to the caller.
        view_nav_close.setOnClickListener(v -> activity.finish());

        txtnav = findViewById(R.id.txtnav);
        progressbar = findViewById(R.id.progressbar);
        webview = findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes a page whose certificate check fails stop loading instead of
                // continuing.
                handler.cancel();
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onResume() {
        super.onResume();
        txtnav.setText(str_title);

        //设置显示比例
        webview.getSettings().setTextZoom(100);
        //加载Url地址
        webview.loadUrl(str_url);

        //启动webview
        WebSettings webSettings = webview.getSettings();
        //开启javascript
        webSettings.setJavaScriptEnabled(true);
        // Cached content is used when present, even if stale, and the network is used only on a
        // miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置加载模式
        webSettings.setDomStorageEnabled(true); //设置是否启用了DOM storage API功能
        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小

        //加载进度条
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value makes it visible again and updates its
                // progress, so a reload brings it back.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Created during field initialisation on the main thread, so its messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be non-null here because toString is called on it.
                case 1://显示加载框
                    if (shoploading != null) {
                        shoploading = null;
                    }
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2://显示提示
                    // Closes any open loading dialog first. A null or empty message then only
                    // dismisses it.
                    if (shoploading != null) {
                        shoploading.dismiss();
                        shoploading = null;
                    }
                    if (msg.obj != null && !msg.obj.equals(""))
                        XXToast.showText(context, msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Posts through mHandler so the dialog is always created on the main thread.
     */
    private void showLoading(String message) {
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    private void showToast(String message) {
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }
}
