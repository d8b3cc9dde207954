/*
 * Holds process-wide static state shared between screens: the product and order being viewed, two
 * cached code strings, and wallet totals kept as integers.
 */
package com.obvitix.lib_shop.common;

import com.obvitix.lib_shop.model.OrderModel;
import com.obvitix.lib_shop.model.ProductModel;

public class ShopCache {
    public static ProductModel promodel;//商品详情
    public static OrderModel ordermodel;//订单详情
    public static String tkl_model = "";//缓存口令
    public static String tkl_password_simple = "";//缓存口令

    //缓存钱包详情
    public static int allamount;//累计收益（分）
    public static int settledamount;
    public static int unsettledamount;
}
