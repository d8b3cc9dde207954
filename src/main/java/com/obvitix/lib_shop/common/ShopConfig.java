/*
 * Keeps library-wide settings in mutable static fields that any class can read or overwrite: the
 * host app code, member id and token, switches for the cart, earnings lookup and coupon display,
 * and each platform's gateway URL, keys and promotion id. setparam replaces five of them in one
 * call, so it must run before any screen that reads those fields. The two coupon-display strings
 * start empty and are filled at run time, for example by ShopActivity's onResume.
 */
package com.obvitix.lib_shop.common;

public class ShopConfig {
    public static String appcode = "";
    public static boolean isframe = false;//购物车
    public static boolean isjd = false;//是否有京东APP
    public static boolean isamount = false;//是否开启收益查询
    public static String memberid = "";
    public static String token = "";
    public static boolean isamount_tb = false;//是否开启收益查询

    /**
     * Kept as text rather than a boolean; ShopActivity compares it with "true", so an empty value
     * counts as not yet confirmed.
     */
    public static String PddIsShowquan = "";//拼多多是否显示优惠券
    public static String TbIsShowquan = "";//淘宝是否显示优惠券

    //京东信息
    public static String jd_appkey = "YOUR_JD_APP_KEY";
    public static String jd_appsecret = "YOUR_JD_APP_SECRET";
    public static String jd_appid = "YOUR_JD_APP_ID";
    public static String jd_url = "https://api.jd.com/routerjson";
    public static String jd_pid="YOUR_JD_PID";

    //拼多多
    public static String pdd_url="https://gw-api.pinduoduo.com/api/router";
    public static String pdd_client_id="YOUR_PDD_CLIENT_ID";
    public static String pdd_client_secret="YOUR_PDD_CLIENT_SECRET";
    public static String pdd_pid="YOUR_PDD_PID";

    //淘宝
    public static String tb_url="https://eco.taobao.com/router/rest";
    public static String tb_appkey="YOUR_TB_APP_KEY";
    public static String tb_secret="YOUR_TB_SECRET";
    public static String tb_pid = "YOUR_TB_PID";

    //京东初始化
    public static void setparam(String appcode, boolean isamount, boolean isframe, String jd_appkey, String jd_appsecret){
        ShopConfig.appcode = appcode;
        ShopConfig.isamount = isamount;
        ShopConfig.isframe = isframe;
        ShopConfig.jd_appkey = jd_appkey;
        ShopConfig.jd_appsecret = jd_appsecret;
    }
}
