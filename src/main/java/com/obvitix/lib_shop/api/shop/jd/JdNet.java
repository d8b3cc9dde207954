/*
 * Calls the jd.union.open methods directly at ShopConfig.jd_url for recommended goods, keyword
 * search and link conversion, without going through the shop backend. Each method builds a JSON
 * string for 360buy_param_json and signs the request. The signature is the secret, then each
 * parameter name followed by its value, then the secret again, hashed with ShopMd5. The signed
 * params are then POSTed. There is no second host: a failure reaches the listener as
 * onFailure(false), and a success passes the raw response through.
 */
package com.obvitix.lib_shop.api.shop.jd;

import com.obvitix.lib_network.okhttp.XXBaseNet;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_network.okhttp.request.RequestParams;
import com.obvitix.lib_shop.api.ShopExDate;
import com.obvitix.lib_shop.api.ShopMd5;
import com.obvitix.lib_shop.common.ShopConfig;

public class JdNet {

    /**
     * 商品推荐
     */
    public static void GetProList(final int pageIndex, final DisposeDataListener listener) {

        String appkey = ShopConfig.jd_appkey;
        String secretkey = ShopConfig.jd_appsecret;
        String pid = ShopConfig.jd_pid;

        // Read once so the same timestamp appears in both the signature and the timestamp param.
        String timestamp = ShopExDate.shop_now();
        // Page size is fixed at 10 and eliteId at 1; pageIndex is inserted as given, without the
        // clamp GetProSearchList applies.
        String json_param = "{\"goodsReq\":{\"eliteId\":1,\"pageIndex\":" + pageIndex + ",\"pageSize\":10,\"pid\":\"" + pid + "\"}}";
        // Names appear in alphabetical order (360buy_param_json, app_key, format, method,
        // sign_method, timestamp, v), each followed directly by its value, so the tail reads
        // timestamp, its value, v1.0, then the secret. Every name and value here must match the
        // params set below character for character.
        String sign = secretkey +
                "360buy_param_json" + json_param +
                "app_key" + appkey +
                "format" + "json" +
                "method" + "jd.union.open.goods.jingfen.query" +
                "sign_method" + "md5" +
                "timestamp" + timestamp + "v1.0" + secretkey;
        // The hash of that string is sent as sign; sign itself is not part of the signed text.
        String sign_result = ShopMd5.parseStrToMd5U32(sign);

        RequestParams params = new RequestParams();
        params.put("360buy_param_json", json_param);
        params.put("app_key", appkey);
        params.put("format", "json");
        params.put("method", "jd.union.open.goods.jingfen.query");
        params.put("sign_method", "md5");
        params.put("timestamp", timestamp);
        params.put("v", "1.0");
        params.put("sign", sign_result);

        // Posts to jd_url with no fallback host.
        XXBaseNet.postRequest(ShopConfig.jd_url, params, null, new DisposeDataListener() {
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
     * 商品搜索
     */
    public static void GetProSearchList(int pageIndex, String tag, String sorttype, final DisposeDataListener listener) {
        String appkey = ShopConfig.jd_appkey;
        String secretkey = ShopConfig.jd_appsecret;
        String pid = ShopConfig.jd_pid;

        String timestamp = ShopExDate.shop_now();
        // Exactly one of the three branches below assigns this; sorttype must be non-null, because
        // equals is called on it.
        String json_param;
        // Non-positive pages are raised to 1, e.g. 0 or -3 becomes 1, and larger values pass
        // unchanged.
        if (pageIndex <= 0) {
            pageIndex = 1;
        }

        //关键字放入 JSON 字符串前先转义反斜杠和引号
        String keyword = tag == null ? null : tag.replace("\\", "\\\\").replace("\"", "\\\"");

        //空 默认，1 销量，其他 优惠券
        if (sorttype.equals("")) {
            // Empty sorttype sends only keyword and pid; a null tag ends up as the four letters
            // null inside the quotes, i.e. keyword "null".
            json_param = "{\"goodsReqDTO\":{\"pageIndex\":" + pageIndex + ",\"pageSize\":10,\"keyword\":\"" + keyword + "\",\"pid\":\"" + pid + "\"}}";
        } else {
            if (sorttype.equals("1")) {
                // sorttype "1" sorts by inOrderCount30Days, descending.
                json_param = "{\"goodsReqDTO\":{\"pageIndex\":" + pageIndex + ",\"pageSize\":10,\"keyword\":\"" + keyword + "\",\"pid\":\"" + pid + "\",\"sortName\":\"inOrderCount30Days\",\"sort\":\"desc\"}}";
            } else {
                // Any other non-empty sorttype, e.g. "2", adds isCoupon 1 instead of a sort.
                json_param = "{\"goodsReqDTO\":{\"pageIndex\":" + pageIndex + ",\"pageSize\":10,\"keyword\":\"" + keyword + "\",\"pid\":\"" + pid + "\",\"isCoupon\":1}}";
            }
        }

        // Same signing layout as GetProList but with method jd.union.open.goods.query, which must
        // equal the method param below.
        String sign = secretkey +
                "360buy_param_json" + json_param +
                "app_key" + appkey +
                "format" + "json" +
                "method" + "jd.union.open.goods.query" +
                "sign_method" + "md5" +
                "timestamp" + timestamp + "v1.0" + secretkey;
        String sign_result = ShopMd5.parseStrToMd5U32(sign);

        RequestParams params = new RequestParams();
        params.put("360buy_param_json", json_param);
        params.put("app_key", appkey);
        params.put("format", "json");
        params.put("method", "jd.union.open.goods.query");
        params.put("sign_method", "md5");
        params.put("timestamp", timestamp);
        params.put("v", "1.0");
        params.put("sign", sign_result);

        XXBaseNet.postRequest(ShopConfig.jd_url, params, null, new DisposeDataListener() {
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
     * 短链接转换
     */
    public static void GetJdLink(String proId, String couponlink, final DisposeDataListener listener) {
        // Uses jd_appid as siteId and, below, ShopConfig.memberid as subUnionId, instead of a pid.
        String appkey = ShopConfig.jd_appkey;
        String secretkey = ShopConfig.jd_appsecret;
        String union_id = ShopConfig.jd_appid;
        String timestamp = ShopExDate.shop_now();
        String json_param;
        // couponlink must be non-null; an empty string leaves couponUrl out, and any other value
        // is added as couponUrl.
        if (couponlink.equals("")) {
            json_param = "{\"promotionCodeReq\":{\"materialId\":\"" + proId + "\",\"siteId\":\"" + union_id + "\",\"subUnionId\":\"" + ShopConfig.memberid + "\"}}";
        } else {
            json_param = "{\"promotionCodeReq\":{\"materialId\":\"" + proId + "\",\"siteId\":\"" + union_id + "\",\"subUnionId\":\"" + ShopConfig.memberid + "\",\"couponUrl\":\"" + couponlink + "\"}}";
        }
        // The signature covers json_param, so it differs depending on whether couponUrl was
        // included.
        String sign = secretkey +
                "360buy_param_json" + json_param +
                "app_key" + appkey +
                "format" + "json" +
                "method" + "jd.union.open.promotion.common.get" +
                "sign_method" + "md5" +
                "timestamp" + timestamp + "v1.0" + secretkey;
        String sign_result = ShopMd5.parseStrToMd5U32(sign);

        RequestParams params = new RequestParams();
        params.put("360buy_param_json", json_param);
        params.put("app_key", appkey);
        params.put("format", "json");
        params.put("method", "jd.union.open.promotion.common.get");
        params.put("sign_method", "md5");
        params.put("timestamp", timestamp);
        params.put("v", "1.0");
        params.put("sign", sign_result);

        // As in the other two calls, the response object is passed on untouched.
        XXBaseNet.postRequest(ShopConfig.jd_url, params, null, new DisposeDataListener() {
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
