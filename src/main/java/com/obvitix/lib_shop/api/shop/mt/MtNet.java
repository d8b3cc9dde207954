/*
 * Fetches a link from the UrlRequest.mt_urllink endpoint using the app code. If that GET fails, it
 * retries once against mt_urllink_new with the same params. The caller's listener gets the first
 * successful response, or false if both requests fail.
 */
package com.obvitix.lib_shop.api.shop.mt;

import com.obvitix.lib_network.okhttp.XXBaseNet;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_network.okhttp.request.RequestParams;
import com.obvitix.lib_shop.api.UrlRequest;
import com.obvitix.lib_shop.common.ShopConfig;

public class MtNet {
    /**
     * 获取美团链接地址，主地址失败时改用备用地址
     */
    public static void UrlLink(final DisposeDataListener listener){
        // Declared final so the failure callback can reuse these exact params for the fallback
        // request.
        final RequestParams params = new RequestParams();
        params.put("appcode", ShopConfig.appcode);
        XXBaseNet.getRequest(UrlRequest.mt_urllink,params,null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.getRequest(UrlRequest.mt_urllink_new,params,null, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.onFailure(false);
                    }
                });
            }
        });
    }
}
