/*
 * Holds the shop backend endpoint URLs as static strings, each built once when the class is
 * initialized. Every endpoint from pdd_isshowuquan down appears twice: once on serviceurl and
 * once, with a _new suffix and the same path, on serviceurl_new. This lets a caller try one host
 * and then the other, as MineNet and ElmNet do. helpurl is computed once from ShopConfig's
 * isamount and isframe flags, each written as 1 or 0, plus appcode. Values assigned to those
 * fields after this class is loaded are therefore not reflected in it.
 */
package com.obvitix.lib_shop.api;

import com.obvitix.lib_shop.common.ShopConfig;

/**
 * Constants only, with no methods or mutable state, so each URL stays fixed for the life of the
 * process.
 */
public class UrlRequest {

    //新域名
    public final static String serviceurl_new = "http://new-mall.example";

    //老域名
    public final static String serviceurl = "http://old-mall.example";

    //疑难解答
    public final static String questionurl = serviceurl + "/app/question.html?1";

    //用户规则
    public final static String ruleurl = serviceurl + "/app/rule.html?1";

    //帮助
    public final static String helpurl = serviceurl + "/app/help.html?" + "isamount=" + (ShopConfig.isamount ? "1" : "0") + "&isframe=" + (ShopConfig.isframe ? "1" : "0") + "&appname=" + ShopConfig.appcode;

    //获取是否显示授权---------------------
    public final static String pdd_isshowuquan = serviceurl + "/pdd/userisshouquanlink";
    /**
     * Same path as pdd_isshowuquan on the new host; when a route changes, both strings of the pair
     * need the same edit.
     */
    public final static String pdd_isshowuquan_new = serviceurl_new + "/pdd/userisshouquanlink";

    //授权链接------------------------------
    public final static String pdd_showuquan = serviceurl + "/pdd/usershouquanlink";
    public final static String pdd_showuquan_new = serviceurl_new + "/pdd/usershouquanlink";

    //拼多多商品链接--------------------------
    public final static String pdd_pro = serviceurl + "/pdd/prolink";
    public final static String pdd_pro_new = serviceurl_new + "/pdd/prolink";


    //拼多多商品搜索-------------------
    public final static String pdd_prolistsearch = serviceurl + "/pdd/prolistsearchlink";
    public final static String pdd_prolistsearch_new = serviceurl_new + "/pdd/prolistsearchlink";

    //拼多多热销推荐---------------
    public final static String pdd_prolisttj = serviceurl + "/pdd/prolisttjlink";
    public final static String pdd_prolisttj_new = serviceurl_new + "/pdd/prolisttjlink";

    //用户信息----------------------------
    public final static String shop_memberinfo = serviceurl + "/shop/memberinfo";
    /**
     * MineNet.GetMineInfo retries against this URL when shop_memberinfo fails.
     */
    public final static String shop_memberinfo_new = serviceurl_new + "/shop/memberinfo";

    //订单列表----------------------------
    public final static String shop_orderpage = serviceurl + "/shop/orderpagelist";
    /**
     * Retry target for MineNet.OrderPageList.
     */
    public final static String shop_orderpage_new = serviceurl_new + "/shop/orderpagelist";

    //收益明细列表-----------------------------
    public final static String shop_amountpage = serviceurl + "/shop/amountpagelist";
    /**
     * Retry target for MineNet.AmountPageList.
     */
    public final static String shop_amountpage_new = serviceurl_new + "/shop/amountpagelist";

    //提现
    public final static String shop_tixian = serviceurl + "/shop/tixian";
    /**
     * Retry target for MineNet.Tixian.
     */
    public final static String shop_tixian_new = serviceurl_new + "/shop/tixian";


    //淘宝底层接口

    //绑定父级
    public final static String tb_binduser = serviceurl + "/tb/binduser";
    public final static String tb_binduser_new = serviceurl_new + "/tb/binduser";

    //授权
    public final static String tb_usershouquanlink = serviceurl + "/tb/usershouquanlink";
    public final static String tb_usershouquanlink_new = serviceurl_new + "/tb/usershouquanlink";

    //分类商品链接
    public final static String tb_protypelist = serviceurl + "/tb/protypelistlink";
    public final static String tb_protypelist_new = serviceurl_new + "/tb/protypelistlink";

    //搜索商品链接
    public final static String tb_prosearchlist = serviceurl + "/tb/prosearchlistlink";
    public final static String tb_prosearchlist_new = serviceurl_new + "/tb/prosearchlistlink";


    //淘宝口令
    public final static String tb_taokouling = serviceurl + "/tb/taokouling";
    public final static String tb_taokouling_new = serviceurl_new + "/tb/taokouling";

    //饿了么商品链接-------------------------
    public final static String elm_urllink = serviceurl + "/elm/urllink";
    /**
     * Retry target for ElmNet.UrlLink.
     */
    public final static String elm_urllink_new = serviceurl_new + "/elm/urllink";

    //美团商品链接-------------------------
    public final static String mt_urllink = serviceurl + "/mt/urllink";
    public final static String mt_urllink_new = serviceurl_new + "/mt/urllink";


    //京东商品搜索-------------------
    public final static String jd_prolistsearch = serviceurl + "/jd/prolistsearchlink";
    public final static String jd_prolistsearch_new = serviceurl_new + "/jd/prolistsearchlink";


    //京东商品推荐列表-------------------
    public final static String jd_prolisttj = serviceurl + "/jd/prolistlink";
    /**
     * The path is /jd/prolistlink, unlike the prolisttjlink route used by pdd_prolisttj_new.
     */
    public final static String jd_prolisttj_new = serviceurl_new + "/jd/prolistlink";


    //京东商品链接-------------------
    public final static String jd_link = serviceurl + "/jd/prolink";
    /**
     * Same /jd/prolink path as jd_link, on serviceurl_new.
     */
    public final static String jd_link_new = serviceurl_new + "/jd/prolink";
}
