/*
 * Requests the elm product link from the backend, sending only appcode. It uses the same two-host
 * pattern as MineNet: old host first, the new host on any failure, and onFailure(false) if both
 * fail.
 */
package com.obvitix.lib_shop.api.shop.elm;

import com.obvitix.lib_network.okhttp.XXBaseNet;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_network.okhttp.request.RequestParams;
import com.obvitix.lib_shop.api.UrlRequest;
import com.obvitix.lib_shop.common.ShopConfig;

public class ElmNet {

    /**
     * 底层商品链接
     */
    public static void UrlLink(final DisposeDataListener listener) {
        // final so the failure handler can reuse it for the retry.
        final RequestParams params = new RequestParams();
        params.put("appcode", ShopConfig.appcode);

        XXBaseNet.getRequest(UrlRequest.elm_urllink, params, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.getRequest(UrlRequest.elm_urllink_new, params, null, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // The new host's reason is dropped; callers only see false.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }
}
