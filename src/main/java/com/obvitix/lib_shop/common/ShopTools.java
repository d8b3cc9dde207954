/*
 * Stateless static helpers: checking whether a package is installed, converting dp to pixels,
 * exact decimal addition and multiplication of doubles, turning a date-time string into epoch
 * milliseconds, and reading the host app's label.
 */
package com.obvitix.lib_shop.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShopTools {
    /**
     * 判断手机是否安装指定应用
     */
    public static boolean checkHasApp(Context context, String packageName) {
        boolean checkinstall = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Both exception branches leave checkinstall false, so a missing package or a failed
            // lookup returns false instead of throwing.
            packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS);
            checkinstall = true;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (RuntimeException e) {
        }
        return checkinstall;
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel; for
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * BigDecimal的加法运算
     */
    public static BigDecimal add(double v1, double v2) {
        // Going through Double.toString keeps the short decimal form, so add(0.1, 0.2) gives
        // exactly 0.3 rather than the binary error that new BigDecimal(0.1) would carry.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2);
    }

    /**
     * BigDecimal的乘法运算
     */
    public static BigDecimal mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2);
    }

    /**
     * 将时间转换为时间戳
     */
    public static String dateToStamp(String s) throws ParseException {
        // Parsed in the device's default time zone; input that doesn't match the pattern throws
        // ParseException to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        return String.valueOf(ts);
    }

    //获取App名称
    public static String getAppName(Context context) {
        String appname = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = pi.applicationInfo.labelRes;
            // If any step here throws, the trace is printed and the empty default name is
            // returned.
            appname = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appname;
    }
}
