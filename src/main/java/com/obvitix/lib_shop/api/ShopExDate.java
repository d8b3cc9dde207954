/*
 * Gives the current time for shop API requests, either as a formatted date-time string or as whole
 * Unix seconds.
 */
package com.obvitix.lib_shop.api;

import com.obvitix.baselib.utils.dateUtils;

public class ShopExDate {

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss（京东、淘宝接口）
     */
    public static String shop_now() {
        return dateUtils.GetDateNow();
    }

    /**
     * 当前 Unix 时间戳，秒（拼多多接口）
     */
    public static String shop_timestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
