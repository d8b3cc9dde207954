package com.obvitix.lib_shop.model;

/**
 * Amounts are int, so values are whole units; fields default to empty or zero rather than null.
 */
public class OrderModel {
    public String orderid ="";//订单号
    public String createdate ="";//订单时间
    public String statusname ="";//订单状态
    public String propic ="";//商品图片
    public String goodname ="";//商品名称
    public int fanxian = 0;//反现金额
    public int payamount = 0;//实付金额
    public String channel = "";//电商平台 PDD JD TB
    public int ordererror = 0;//是否异常（0正常，订单重复时：1异常）
    public int orderaccount = 0;//当前订单是否包含在累计收益内（0否 1是）
}
