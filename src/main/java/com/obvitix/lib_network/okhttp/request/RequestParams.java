/*
 * Insertion-ordered string pairs for XXBaseNet; a null key or value is skipped, and a repeated key
 * keeps its first position with the new value.
 */
package com.obvitix.lib_network.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按放入的顺序发送
 */
public class RequestParams {

    public final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
