/*
 * Runs an authorization page in a WebView and turns its redirect into a server call. The page URL
 * and bar title arrive as intent extras. When a navigation URL carries an access_token, the token
 * is sent through TbNet.GetShowQuan, and on success, or on two specific server messages, the
 * shared flag ShopConfig.TbIsShowquan is set to "true". The screen then closes, whatever the
 * outcome. Loading and toast output go through a main-thread Handler as in the product screen.
 */
package com.obvitix.lib_shop.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.shop.tb.TbNet;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.assembly.toast.XXToast;

import org.json.JSONObject;

public class ShopTbShouquanActivity extends FragmentActivity {
    private Context context;
    private Activity activity;
    private RelativeLayout view_nav_close;
    private TextView txtnav;
    private ProgressBar progressbar;
    private WebView webview;
    /**
     * Both fields start as "" but are replaced by the extras in onCreate, which may be null if
     * start was not used.
     */
    private String str_title = "";
    private String str_url = "";

    /**
     * The extra keys "strtitle" and "strurl" must match the ones onCreate reads back.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, ShopTbShouquanActivity.class);
        starter.putExtra("strtitle",title);
        starter.putExtra("strurl",url);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_web);
        StatusBarUtil.setTransparent(ShopTbShouquanActivity.this);
        StatusBarUtil.setLightMode(ShopTbShouquanActivity.this);
        activity = this;
        context = this;
        Intent intent = getIntent();
        str_title = intent.getStringExtra("strtitle");
        str_url = intent.getStringExtra("strurl");

        view_nav_close = findViewById(R.id.view_nav_close);
        view_nav_close.setOnClickListener(view -> {
            activity.finish();
        });

        txtnav = findViewById(R.id.txtnav);
        progressbar = findViewById(R.id.progressbar);
        webview = findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(
                    WebView view, SslErrorHandler handler,
                    SslError error) {
                // reject pages with invalid certificates
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs that contain access_token are intercepted; all other navigation
                // continues normally inside the WebView.
                if(url.indexOf("access_token")>0) {
                    // Turning '#' into '&' moves fragment parameters into the query, but only when
                    // a '?' already comes earlier. "…?state=1#access_token=abc" becomes
                    // "…?state=1&access_token=abc" and yields "abc".
                    String accesstoken = Uri.parse(url.replace("#","&")).getQueryParameter("access_token");
                    showLoading("请稍等");
                    TbNet.GetShowQuan(accesstoken, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject res = (JSONObject)responseObj;
                            try{
                                if(res.getBoolean("status")){
                                    // The flag is a string that the product screen compares with
                                    // "true", so any other spelling counts as not authorized.
                                    ShopConfig.TbIsShowquan = "true";
                                    showToast("");
                                    activity.finish();
                                } else {
                                    // These two failure messages are handled the same as success:
                                    // the flag is set and the screen closes.
                                    if(res.getString("message").equals("memberdo error") || res.getString("message").equals("error")){
                                        ShopConfig.TbIsShowquan = "true";
                                        showToast("");
                                        activity.finish();
                                    } else {
                                        // Every other outcome posts an error toast and closes the
                                        // screen. The flag is left unchanged, so authorization can
                                        // be tried again later.
                                        showToast("出错了, 请重试!");
                                        activity.finish();
                                    }
                                }
                            } catch (Exception e){
                                showToast("出错了, 请重试!");
                                activity.finish();
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            showToast("出错了, 请重试!");
                            activity.finish();
                        }
                    });

                    // Returning true stops the WebView from loading the token URL itself; the
                    // screen closes once the server call finishes.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the page is reloaded from str_url each time the user comes back
        // to this screen.
        txtnav.setText(str_title);

        // A fixed zoom of 100 keeps the page's text size from following the system font scale.
        webview.getSettings().setTextZoom(100);
        webview.loadUrl(str_url);

        WebSettings settings = webview.getSettings();

        //打开JS权限
        settings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy even if it is stale, and goes to the
        // network only on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100 and shown again on the next partial value, so each
                // reload displays it afresh.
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
    XXToastLoading shoploading;
    private void  showLoading(String title){
            Message nMessage = mHandler.obtainMessage();
            nMessage.what = 1;
            nMessage.obj = title;
            mHandler.sendMessage(nMessage);
    }

    private void showToast(String title){
        Message nMessage = mHandler.obtainMessage();
        nMessage.what = 2;
        nMessage.obj = title;
        mHandler.sendMessage(nMessage);
    }
    /**
     * Same message protocol as the product screen: 1 opens a loading dialog with the given text, 2
     * closes it and shows a toast if the text is not empty.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(
                Message msg) {
            switch (msg.what) {
                case 1:
                    if (shoploading != null) {
                        shoploading = null;
                    }
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2:
                    if (shoploading != null) {
                        shoploading.dismiss();
                        shoploading = null;
                    }
                    if(msg.obj!=null && !msg.obj.equals("")){
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
