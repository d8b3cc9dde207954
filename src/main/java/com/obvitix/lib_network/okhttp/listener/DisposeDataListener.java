package com.obvitix.lib_network.okhttp.listener;

/**
 * 网络请求回调，两个方法都在主线程执行
 */
public interface DisposeDataListener {

    /**
     * 请求成功，responseObj 为返回的 JSONObject
     */
    void onSuccess(Object responseObj);

    /**
     * 请求失败（网络错误、非 2xx 或返回的不是 JSON 对象）
     */
    void onFailure(Object reasonObj);
}
