/*
 * Wraps two kinds of calls. GetProTypeList and GetProSearchList sign their own requests to
 * ShopConfig.tb_url: the adzone id is cut from ShopConfig.tb_pid, and a secret-wrapped string of
 * key/value pairs in sorted key order is MD5-hashed by ShopMd5 into sign. typecode turns a
 * category name into the material_id for the first of these. ShouquanLink, GetShowQuan and
 * Taokouling instead send the app code plus member id or other input to UrlRequest endpoints,
 * retrying once against the matching *_new endpoint with the same params on failure. Every method
 * hands the response to the listener unchanged and reports final failure as false.
 */
package com.obvitix.lib_shop.api.shop.tb;

import com.obvitix.lib_network.okhttp.XXBaseNet;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_network.okhttp.request.RequestParams;
import com.obvitix.lib_shop.api.ShopExDate;
import com.obvitix.lib_shop.api.ShopMd5;
import com.obvitix.lib_shop.api.UrlRequest;
import com.obvitix.lib_shop.common.ShopConfig;

public class TbNet {
    /**
     * 淘宝客 - 按分类返回商品列表
     */
    public static void GetProTypeList(String type,int page,final DisposeDataListener listener){
        String tb_appkey=ShopConfig.tb_appkey;
        String tb_secret=ShopConfig.tb_secret;
        // pid 形如 mm_xxx_xxx_adzone，第四段为推广位 id
        String[] tb_pids=ShopConfig.tb_pid.split("[_]");
        // Needs at least four underscore-separated segments, otherwise indexing throws
        // ArrayIndexOutOfBoundsException; for example "mm_1_2_3" gives adzone_id "3".
        String adzone_id=tb_pids[3];
        // Uses ShopExDate.shop_now rather than the shop_timestamp used by the other signed API, so
        // the timestamp format here comes from that method.
        String timestamp=ShopExDate.shop_now();
        // Pages below 1 are clamped, so page 0 or -5 requests page 1.
        if(page<=0)page=1;
        String material_id=typecode(type);

        // 签名：secret + 按键名排序的键值对 + secret，再取 MD5
        String re=""+tb_secret;
        // Keys run in ascending order from adzone_id to v, and each one must match an entry put
        // into params below.
        re+="adzone_id"+adzone_id;
        re+="app_key"+tb_appkey;
        re+="format"+"json";
        re+="material_id"+material_id;
        re+="method"+"taobao.tbk.dg.optimus.material";
        re+="page_no"+String.valueOf(page);
        re+="page_size"+"10";
        re+="partner_id"+"top-apitools";
        re+="sign_method"+"md5";
        re+="timestamp"+timestamp;
        re+="v"+"2.0";
        re+=tb_secret;
        // sign itself is not part of the signed string; it is added to params last.
        String sign=ShopMd5.parseStrToMd5U32(re);

        RequestParams params = new RequestParams();
        params.put("adzone_id",adzone_id);
        params.put("app_key",tb_appkey);
        params.put("format","json");
        params.put("material_id",material_id);
        params.put("method","taobao.tbk.dg.optimus.material");
        params.put("page_no",String.valueOf(page));
        params.put("page_size","10");
        params.put("partner_id","top-apitools");
        params.put("sign_method","md5");
        params.put("timestamp",timestamp);
        params.put("v","2.0");
        params.put("sign",sign);
        // Responses are forwarded untouched, and any failure reason is replaced by false.
        XXBaseNet.postRequest(ShopConfig.tb_url,params, null, new DisposeDataListener() {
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
     * 淘宝客 - 搜索
     */
    public static void GetProSearchList(int page, String keyword, String sort, final DisposeDataListener listener){
        String tb_appkey=ShopConfig.tb_appkey;
        String tb_secret=ShopConfig.tb_secret;
        String[] tb_pids=ShopConfig.tb_pid.split("[_]");
        String adzone_id=tb_pids[3];
        String timestamp=ShopExDate.shop_now();
        if(page<=0)page=1;
        // Empty strings mark optional fields that are left out. sort "1" sets sort to
        // total_sales_desc, sort "2" sets has_coupon to true, and any other value sends neither.
        // sort must be non-null.
        String sort_type="";
        String has_coupon="";
        if(sort.equals("1")){
            sort_type="total_sales_desc";
        }
        if(sort.equals("2")){
            has_coupon="true";
        }

        String re=""+tb_secret;
        re+="adzone_id"+adzone_id;
        re+="app_key"+tb_appkey;
        re+="format"+"json";

        // has_coupon falls alphabetically between format and method, so it is inserted at this
        // point of the signature string.
        if(!has_coupon.equals("")){
            re+="has_coupon"+has_coupon;
        }
        re+="method"+"taobao.tbk.dg.material.optional";
        re+="page_no"+String.valueOf(page);
        re+="page_size"+"10";
        re+="partner_id"+"top-apitools";
        re+="platform"+"2";
        re+="q"+keyword;
        re+="sign_method"+"md5";
        // sort falls between sign_method and timestamp in key order.
        if(!sort_type.equals("")){
            re+="sort"+sort_type;
        }
        re+="timestamp"+timestamp;
        re+="v"+"2.0";
        re+=tb_secret;
        String sign=ShopMd5.parseStrToMd5U32(re);

        RequestParams params = new RequestParams();
        params.put("adzone_id",adzone_id);
        params.put("app_key",tb_appkey);
        params.put("format","json");
        params.put("method","taobao.tbk.dg.material.optional");
        params.put("page_no",String.valueOf(page));
        params.put("page_size","10");
        params.put("partner_id","top-apitools");
        params.put("platform","2");
        params.put("q",keyword);
        params.put("sign_method","md5");
        params.put("timestamp",timestamp);
        params.put("v","2.0");
        params.put("sign",sign);
        // Optional params are added after sign; their order in params does not affect the
        // signature, but their presence must match the signature block.
        if(!has_coupon.equals("")) {
            params.put("has_coupon", has_coupon);
        }
        if(!sort_type.equals("")){
            params.put("sort",sort_type);
        }
        XXBaseNet.postRequest(ShopConfig.tb_url,params, null, new DisposeDataListener() {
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
     * Maps a category name to a material_id string used by GetProTypeList. Unknown names fall back
     * to the same code as "tuijian", while a null type throws NullPointerException from equals.
     */
    public static String typecode(String type){
        String code="";
        if(type.equals("tuijian")){
            code = "13366";
        }else if(type.equals("nvzhuang")){
            code = "13367";
        }else if(type.equals("meizhuang")){
            code = "13371";
        }else if(type.equals("meishi")){
            code = "13375";
        }else if(type.equals("muyin")){
            code = "13374";
        }else if(type.equals("xiebao")){
            code = "13370";
        }else if(type.equals("neiyi")){
            code = "13373";
        }else if(type.equals("shuma")){
            code = "13369";
        }else if(type.equals("jiaju")){
            code = "13368";
        }else if(type.equals("nanzhuang")){
            code = "13372";
        }else if(type.equals("yundong")){
            code = "13376";
        }else if(type.equals("tuijianzonghe")){
            code = "28026";
        }else{
            code = "13366";
        }
        return code;
    }


    /**
     * 淘宝授权 - 获取用户授权链接
     */
    public static void ShouquanLink(final DisposeDataListener listener){
        // Declared final so the fallback request inside onFailure can reuse the same params.
        final RequestParams params = new RequestParams();
        params.put("appcode", ShopConfig.appcode);
        params.put("memberid",ShopConfig.memberid);
        XXBaseNet.getRequest(UrlRequest.tb_usershouquanlink,params,null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.getRequest(UrlRequest.tb_usershouquanlink_new,params,null, new DisposeDataListener() {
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
     * 淘宝授权 - 绑定用户
     */
    public static void GetShowQuan(String session,final DisposeDataListener listener){
        // The session argument is sent as the token parameter to both the primary and fallback
        // bind endpoints.
        final RequestParams params = new RequestParams();
        params.put("appcode", ShopConfig.appcode);
        params.put("memberid",ShopConfig.memberid);
        params.put("token",session);
        XXBaseNet.getRequest(UrlRequest.tb_binduser,params,null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.getRequest(UrlRequest.tb_binduser_new,params,null, new DisposeDataListener() {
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
     * 淘宝授权 - 淘口令转链
     */
    public static void Taokouling(String value,final DisposeDataListener listener){
        final RequestParams params = new RequestParams();
        params.put("appcode", ShopConfig.appcode);
        params.put("url",value);
        // Unlike the other authorization calls, this one and its fallback are sent as POST, and it
        // passes the input value under the key url with no member id.
        XXBaseNet.postRequest(UrlRequest.tb_taokouling,params,null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest(UrlRequest.tb_taokouling_new,params,null, new DisposeDataListener() {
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
