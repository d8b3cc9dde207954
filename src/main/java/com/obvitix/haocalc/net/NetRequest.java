/*
 * Holds endpoint address constants: one group built by appending fixed /haocalc paths to baseurl,
 * and a parallel _new group built the same way on baseurl_new. All are static final strings, so
 * callers read them without an instance.
 */
package com.obvitix.haocalc.net;

public class NetRequest {

    public static final String baseurl = "https://calc-server.example";
    public static final String payurl=baseurl+"/haocalc/wechatorder";
    public static final String paysuccessforwechaturl=baseurl+"/haocalc/wechatsearchorder";
    public static final String nicknameurl=baseurl+"/haocalc/nickname";
    public static final String loginautourl=baseurl+"/haocalc/loginauto";
    /**
     * shareurl is the bare base address with no path appended.
     */
    public static final String shareurl=baseurl;
    public static final String loginurl=baseurl+"/haocalc/login";
    public static final String userxieyiurl=baseurl+"/haocalc/yonghuxieyi.html";
    public static final String yinsixieyiurl=baseurl+"/haocalc/yinsixieyi.html";

    /**
     * The _new group repeats only five paths of the first group; shareurl and the two .html pages
     * have no _new counterpart.
     */
    public static final String baseurl_new = "https://calc-server-new.example";
    public static final String payurl_new=baseurl_new+"/haocalc/wechatorder";
    public static final String paysuccessforwechaturl_new=baseurl_new+"/haocalc/wechatsearchorder";
    public static final String nicknameurl_new=baseurl_new+"/haocalc/nickname";
    public static final String loginautourl_new=baseurl_new+"/haocalc/loginauto";
    public static final String loginurl_new=baseurl_new+"/haocalc/login";
}
