/*
 * Builds signed POST requests to ShopConfig.pdd_url for five API operations: recommended goods,
 * keyword search, authority query, authority-link generation and promotion-link conversion. Each
 * method reads the client id, secret, pid and member id from ShopConfig and takes a fresh
 * timestamp from ShopExDate. It concatenates the secret, every other parameter as key then value
 * in ascending key order, and the secret again, then hashes that string with ShopMd5 to get sign.
 * The same keys and values, plus sign, go into RequestParams. Responses reach the caller's
 * listener unchanged, and any failure becomes onFailure(false) with the reason dropped.
 */
package com.obvitix.lib_shop.api.shop.pdd;

import com.obvitix.lib_network.okhttp.XXBaseNet;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_network.okhttp.request.RequestParams;
import com.obvitix.lib_shop.api.ShopExDate;
import com.obvitix.lib_shop.api.ShopMd5;
import com.obvitix.lib_shop.common.ShopConfig;

public class PddNet {
    /**
     * 多多进宝 - 返回推荐商品
     */
    public static void GetProList(int page,String keyword,final DisposeDataListener listener){
        String pdd_client_id=ShopConfig.pdd_client_id;
        String pdd_client_secret=ShopConfig.pdd_client_secret;
        String timestamp=ShopExDate.shop_timestamp();
        // JSON object carrying the member id as both uid and sid; memberid "42" gives
        // {"uid":"42","sid":"42"}. The identical string must appear in the signature and in the
        // params.
        String custom_parameters="{\"uid\":\""+ ShopConfig.memberid+"\",\"sid\":\""+ShopConfig.memberid+"\"}";
        String pdd_pid=ShopConfig.pdd_pid;
        // Converts the 1-based page into a row offset for pages of 10: page 1 gives "0" and page 3
        // gives "20". There is no clamping here, so page 0 yields "-10".
        String offset=String.valueOf((page-1)*10);

        // 签名：secret + 按键名排序的键值对 + secret，再取 MD5
        String re=""+pdd_client_secret;
        // Keys are appended in ascending order without separators. Any change to a value or key
        // here must be mirrored in params below, or the server-side signature check will not
        // match.
        re+="channel_type"+"6";
        re+="client_id"+pdd_client_id;
        re+="custom_parameters"+custom_parameters;
        re+="goods_img_type"+"1";
        re+="limit"+"10";
        re+="offset"+offset;
        re+="pid"+pdd_pid;
        re+="timestamp"+timestamp;
        re+="type"+"pdd.ddk.goods.recommend.get";
        re+=pdd_client_secret;
        String sign=ShopMd5.parseStrToMd5U32(re);

        RequestParams params = new RequestParams();
        params.put("channel_type","6");
        params.put("client_id",pdd_client_id);
        params.put("custom_parameters",custom_parameters);
        params.put("goods_img_type","1");
        params.put("limit","10");
        params.put("offset",offset);
        params.put("pid",pdd_pid);
        params.put("timestamp",timestamp);
        params.put("type","pdd.ddk.goods.recommend.get");
        params.put("sign",sign);
        // The response is passed through untouched; parsing is left to the caller.
        XXBaseNet.postRequest(ShopConfig.pdd_url,params, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // The caller receives Boolean false rather than the network layer's reason object.
                listener.onFailure(false);
            }
        });
    }

    /**
     * 多多进宝 - 搜索
     */
    public static void GetProSearchList(int page, String list_id, String keyword, String sort, DisposeDataListener listener){
        String pdd_client_id=ShopConfig.pdd_client_id;
        String pdd_client_secret=ShopConfig.pdd_client_secret;
        String pdd_pid=ShopConfig.pdd_pid;
        String timestamp=ShopExDate.shop_timestamp();
        String custom_parameters="{\"uid\":\""+ShopConfig.memberid+"\",\"sid\":\""+ShopConfig.memberid+"\"}";
        // sort and list_id are called with equals, so both must be non-null.
        String with_coupon="";
        String sort_type=sort;
        // "-1" 表示只看有券商品，按默认排序
        if(sort.equals("-1")){
            sort_type="0";
        }
        // Only "-1" turns on the coupon filter. Any other sort value is sent as sort_type
        // unchanged with with_coupon "false", so sort "3" gives sort_type "3" and with_coupon
        // "false".
        if(sort.equals("-1")){
            with_coupon="true";
        }else{
            with_coupon="false";
        }

        String re=""+pdd_client_secret;
        re+="client_id"+pdd_client_id;
        re+="custom_parameters"+custom_parameters;
        re+="goods_img_type"+"1";
        re+="keyword"+keyword;
        // An empty list_id is left out of both the signature and the params. It sits between
        // keyword and page here to keep the keys in sorted order.
        if(!list_id.equals("")){
            re+="list_id"+list_id;
        }
        // Unlike GetProList, this operation takes the page number directly instead of an offset.
        re+="page"+String.valueOf(page);
        re+="page_size"+"10";
        re+="pid"+pdd_pid;
        re+="sort_type"+sort_type;
        re+="timestamp"+timestamp;
        re+="type"+"pdd.ddk.goods.search";
        re+="with_coupon"+with_coupon;
        re+=pdd_client_secret;
        String sign=ShopMd5.parseStrToMd5U32(re);

        RequestParams params = new RequestParams();
        params.put("client_id",pdd_client_id);
        params.put("custom_parameters",custom_parameters);
        params.put("goods_img_type","1");
        params.put("keyword",keyword);
        // The check must match the one in the signature block; adding list_id to only one side
        // would break the sign.
        if(!list_id.equals("")){
            params.put("list_id",list_id);
        }
        params.put("page",String.valueOf(page));
        params.put("page_size","10");
        params.put("pid",pdd_pid);
        params.put("sort_type",sort_type);
        params.put("timestamp",timestamp);
        params.put("type","pdd.ddk.goods.search");
        params.put("with_coupon",with_coupon);
        params.put("sign",sign);
        XXBaseNet.postRequest(ShopConfig.pdd_url,params, null, new DisposeDataListener() {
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


    /**
     * 多多进宝 - 查询推广位的授权状态
     */
    public static void GetShowQuan(final DisposeDataListener listener){
        String pdd_client_id=ShopConfig.pdd_client_id;
        String pdd_client_secret=ShopConfig.pdd_client_secret;
        String pdd_pid=ShopConfig.pdd_pid;
        String timestamp=ShopExDate.shop_timestamp();
        String custom_parameters="{\"uid\":\""+ShopConfig.memberid+"\",\"sid\":\""+ShopConfig.memberid+"\"}";

        // Signs just the five fields this query sends, in the same sorted order as the params.
        String re=""+pdd_client_secret;
        re+="client_id"+pdd_client_id;
        re+="custom_parameters"+custom_parameters;
        re+="pid"+pdd_pid;
        re+="timestamp"+timestamp;
        re+="type"+"pdd.ddk.member.authority.query";
        re+=pdd_client_secret;
        String sign=ShopMd5.parseStrToMd5U32(re);

        RequestParams params = new RequestParams();
        params.put("client_id",pdd_client_id);
        params.put("custom_parameters",custom_parameters);
        params.put("pid",pdd_pid);
        params.put("timestamp",timestamp);
        params.put("type","pdd.ddk.member.authority.query");
        params.put("sign",sign);
        XXBaseNet.postRequest(ShopConfig.pdd_url,params, null, new DisposeDataListener() {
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

    /**
     * 多多进宝 - 生成授权链接
     */
    public static void SetShowQuan(final DisposeDataListener listener){
        String pdd_client_id=ShopConfig.pdd_client_id;
        String pdd_client_secret=ShopConfig.pdd_client_secret;
        String pdd_pid=ShopConfig.pdd_pid;
        String custom_parameters="{\"uid\":\""+ShopConfig.memberid+"\",\"sid\":\""+ShopConfig.memberid+"\"}";
        // One-element JSON array holding the configured pid, for example pid "p1" gives ["p1"].
        String p_id_list="[\""+pdd_pid+"\"]";
        String timestamp=ShopExDate.shop_timestamp();

        String re=""+pdd_client_secret;
        // The channel_type value is fixed and differs from the recommend call; it is included in
        // both the signature and the params.
        re+="channel_type"+"10";
        re+="client_id"+pdd_client_id;
        re+="custom_parameters"+custom_parameters;
        re+="generate_schema_url"+"true";
        re+="generate_short_url"+"true";
        re+="p_id_list"+p_id_list;
        re+="timestamp"+timestamp;
        re+="type"+"pdd.ddk.rp.prom.url.generate";
        re+=pdd_client_secret;
        String sign=ShopMd5.parseStrToMd5U32(re);

        RequestParams params = new RequestParams();
        params.put("channel_type","10");
        params.put("client_id",pdd_client_id);
        params.put("custom_parameters",custom_parameters);
        params.put("generate_schema_url","true");
        params.put("generate_short_url","true");
        params.put("p_id_list",p_id_list);
        params.put("timestamp",timestamp);
        params.put("type","pdd.ddk.rp.prom.url.generate");
        params.put("sign",sign);
        XXBaseNet.postRequest(ShopConfig.pdd_url,params, null, new DisposeDataListener() {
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

    /**
     * 多多进宝 - 转换成推广链接
     */
    public static void GetPddLink(String goods_sign,String search_id,final DisposeDataListener listener){
        String pdd_client_id=ShopConfig.pdd_client_id;
        String pdd_client_secret=ShopConfig.pdd_client_secret;
        String pdd_pid=ShopConfig.pdd_pid;
        String timestamp=ShopExDate.shop_timestamp();
        String custom_parameters="{\"uid\":\""+ShopConfig.memberid+"\",\"sid\":\""+ShopConfig.memberid+"\"}";
        // Reads ShopConfig.PddIsShowquan. Only the exact string "true" switches
        // generate_authority_url to "false"; any other value, including "", asks the server for an
        // authority URL.
        String generate_authority_url="";
        // 已授权时不再生成授权链接
        if(ShopConfig.PddIsShowquan.equals("true")){
            generate_authority_url="false";
        }else{
            generate_authority_url="true";
        }
        // Wraps the single goods_sign in a JSON array, so goods_sign "abc" becomes ["abc"].
        String goods_sign_list="[\""+goods_sign+"\"]";

        String re=""+pdd_client_secret;
        re+="client_id"+pdd_client_id;
        re+="custom_parameters"+custom_parameters;
        re+="generate_authority_url"+generate_authority_url;
        re+="generate_schema_url"+"true";
        re+="generate_short_url"+"true";
        re+="goods_sign_list"+goods_sign_list;
        // This operation names the key p_id rather than pid, and it sorts between goods_sign_list
        // and search_id.
        re+="p_id"+pdd_pid;
        // search_id is concatenated as given; a null would be signed as the text "null".
        re+="search_id"+search_id;
        re+="timestamp"+timestamp;
        re+="type"+"pdd.ddk.goods.promotion.url.generate";
        re+=pdd_client_secret;
        String sign=ShopMd5.parseStrToMd5U32(re);

        RequestParams params = new RequestParams();
        params.put("client_id",pdd_client_id);
        params.put("custom_parameters",custom_parameters);
        params.put("generate_authority_url",generate_authority_url);
        params.put("generate_schema_url","true");
        params.put("generate_short_url","true");
        params.put("goods_sign_list",goods_sign_list);
        params.put("p_id",pdd_pid);
        params.put("search_id",search_id);
        params.put("timestamp",timestamp);
        params.put("type","pdd.ddk.goods.promotion.url.generate");
        params.put("sign",sign);
        XXBaseNet.postRequest(ShopConfig.pdd_url,params, null, new DisposeDataListener() {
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
}
