/*
 * Fetches the member's profile, order pages and earnings pages, and submits a withdrawal, each as
 * a GET to the shop backend. Every method builds one RequestParams holding ShopConfig's appcode,
 * memberid and token, sends it to the old-host URL, and on failure resends that same object to the
 * _new URL. A success from either host is forwarded unchanged. Only the second attempt's failure
 * reaches the caller, and then as onFailure(false), with no underlying reason.
 */
package com.obvitix.lib_shop.api.mine;

import com.obvitix.lib_network.okhttp.XXBaseNet;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_network.okhttp.request.RequestParams;
import com.obvitix.lib_shop.api.UrlRequest;
import com.obvitix.lib_shop.common.ShopConfig;

/**
 * Keeps no fields of its own; calls share only what they read from ShopConfig.
 */
public class MineNet {


    /**
     * 用户信息
     */
    public static void GetMineInfo(final DisposeDataListener listener) {

        // Declared final so the anonymous failure handler can capture it and send the very same
        // object in the retry.
        final RequestParams params = new RequestParams();
        params.put("appcode", ShopConfig.appcode);
        params.put("memberid", ShopConfig.memberid);
        params.put("token", ShopConfig.token);

        // First attempt goes to the old host.
        XXBaseNet.getRequest(UrlRequest.shop_memberinfo, params, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // A first-host success ends the call, and the new host is never contacted.
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Any failure from the old host, whatever reasonObj holds, triggers exactly one
                // retry on the new host; there is no third attempt.
                XXBaseNet.getRequest(UrlRequest.shop_memberinfo_new, params, null, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // The caller gets only false, never reasonObj from either attempt, so a
                        // network error and a server rejection look the same.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }


    /**
     * 订单列表
     */
    public static void OrderPageList(int type, int index, final DisposeDataListener listener) {

        final RequestParams params = new RequestParams();
        params.put("appcode", ShopConfig.appcode);
        params.put("memberid", ShopConfig.memberid);
        params.put("token", ShopConfig.token);
        // Page and type go out as decimal strings with no range check, e.g. index 2 becomes
        // page=2, and zero or negative values are sent as they are.
        params.put("page", String.valueOf(index));
        params.put("type", String.valueOf(type));

        XXBaseNet.getRequest(UrlRequest.shop_orderpage, params, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // The retry carries the identical page and type values.
                XXBaseNet.getRequest(UrlRequest.shop_orderpage_new, params, null, new DisposeDataListener() {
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


    /**
     * 明细列表
     */
    public static void AmountPageList(int index, final DisposeDataListener listener) {

        final RequestParams params = new RequestParams();
        params.put("appcode", ShopConfig.appcode);
        params.put("memberid", ShopConfig.memberid);
        params.put("token", ShopConfig.token);
        // Unlike OrderPageList there is no type parameter; only the page varies.
        params.put("page", String.valueOf(index));

        XXBaseNet.getRequest(UrlRequest.shop_amountpage, params, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.getRequest(UrlRequest.shop_amountpage_new, params, null, new DisposeDataListener() {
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


    /**
     * 提现
     */
    public static void Tixian(String amount, String alipayusername, String alipayrealname, final DisposeDataListener listener) {

        final RequestParams params = new RequestParams();
        params.put("appcode", ShopConfig.appcode);
        params.put("memberid", ShopConfig.memberid);
        params.put("token", ShopConfig.token);
        // amount, alipayusername and alipayrealname are sent exactly as passed, with no format or
        // empty check here.
        params.put("amount", amount);
        params.put("alipayusername", alipayusername);
        params.put("alipayrealname", alipayrealname);

        XXBaseNet.getRequest(UrlRequest.shop_tixian, params, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed first attempt is resent with the same params to the new host, so one
                // call can reach both hosts.
                XXBaseNet.getRequest(UrlRequest.shop_tixian_new, params, null, new DisposeDataListener() {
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
