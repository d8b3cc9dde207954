package com.obvitix.lib_shop.view.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.UrlRequest;

/**
 * Shows the help page in a WebView with a progress bar that hides once loading completes.
 */
public class ShopHelpFragment extends Fragment implements View.OnClickListener {
    private ProgressBar progressbar;
    private WebView webview;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_fragment_help, null);
        webview=view.findViewById(R.id.webview);
        progressbar=view.findViewById(R.id.progressbar);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page is reloaded on every resume, so returning to this fragment always starts a
        // fresh load rather than keeping the previous scroll position.
        // Settings and the progress client are applied before loadUrl, so they hold for the first
        // resume's load too.
        WebSettings webSettings=webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存
        webview.setWebChromeClient(new WebChromeClient(){
            //显示进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 means loading finished; any other value shows the bar again, so a reload
                // after completion makes it reappear.
                if(newProgress==100){
                    progressbar.setVisibility(View.GONE);//加载完毕进度条消失
                }else{
                    progressbar.setVisibility(View.VISIBLE);//开始加载
                    progressbar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.loadUrl(UrlRequest.helpurl);//调用loadUrl方法为WebView加入链接
    }

    @Override
    public void onDestroyView() {
        webview.destroy();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

}
