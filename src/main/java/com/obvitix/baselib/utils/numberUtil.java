/*
 * Strips trailing zeros after a decimal point, then a bare point: "3.00" becomes "3".
 */
package com.obvitix.baselib.utils;

public class numberUtil {

    //去掉小数点最后无用的0
    public static String delete0(String mtext) {
        if (mtext.indexOf(".") > 0) {
            mtext = mtext.replaceAll("0+?$", "");
            mtext = mtext.replaceAll("[.]$", "");
        }
        return mtext;
    }


}
