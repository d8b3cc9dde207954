package com.obvitix.lib_shop.model;

/**
 * Plain holder with empty and zero defaults so readers never meet null strings.
 */
public class AmountModel {
    public int status = 0;//状态
    public String datetime = "";//时间
    public int amount = 0;//金额
    public String errorinfo = "";//错误信息
}
