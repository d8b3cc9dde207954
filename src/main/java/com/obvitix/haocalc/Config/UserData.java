/*
 * Holds user-level state in one lazily created singleton loaded from the "UserInfo" preferences
 * file. The state covers an identifier, display switches and membership flags. Static helpers read
 * or change that singleton and persist it through `Save`, which rewrites every key at once.
 * `isvip` combines a paid flag with a time-limited trial whose start time `setadvip` records.
 * `GetUUid` creates the identifier on first use and stores it.
 */
package com.obvitix.haocalc.Config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UserData {
    private static UserData instance = null;

    public static synchronized UserData getInstance(Context context) {
        if (instance == null)
            instance = new UserData(context);
        return instance;
    }

    private UserData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        uuid = sp.getString("uuid", "");
        showthousandth = sp.getBoolean("showthousandth", false);
        showmagnitude = sp.getBoolean("showmagnitude", true);
        sound = sp.getInt("sound", 0);
        shock = sp.getBoolean("shock", true);
        baifenhao = sp.getBoolean("baifenhao", false);
        kuohao = sp.getBoolean("kuohao", false);
        showresult = sp.getBoolean("showresult", false);
        showdate = sp.getBoolean("showdate", true);
        infoalign = sp.getString("infoalign", "left");
        decmial = sp.getInt("decmial", -1);
        vip = sp.getBoolean("vip", false);
        orderid = sp.getString("orderid", "");
        isadvip = sp.getBoolean("isadvip", false);
        // Zero by default, so with no recorded trial the elapsed time is the full current epoch
        // time and the trial check fails.
        advipdate = sp.getLong("advipdate", 0);
    }

    /**
     * Counts only the paid flag and ignores the trial window, unlike `isvip`.
     */
    public static boolean ispayvip(Context context){
        if (UserData.getInstance(context).vip) return true;
        return false;
    }

    //包括激励试用三天
    public static boolean isvip(Context context){
        // A paid membership wins regardless of the trial fields.
        if (UserData.getInstance(context).vip) return true;
        if (UserData.getInstance(context).isadvip){
            long putdate=UserData.getInstance(context).advipdate;
            //1天=86400000  3天=259200000
            if (System.currentTimeMillis()-putdate < 259200000){
                return true;
            }
        }
        return false;
    }

    /**
     * Setting the flag and timestamp and then saving restarts the three-day window from now, even
     * if a trial was already running.
     */
    public static void setadvip(Context context){ //记录看广告充值vip日期
        UserData.getInstance(context).isadvip=true;
        UserData.getInstance(context).advipdate=System.currentTimeMillis();
        Save(context);
    }

    public static String GetUUid(Context context){
        String uuid = UserData.getInstance(context).uuid;
        // Null or empty means no identifier yet. A random UUID is generated, kept in memory and
        // saved, so later calls return the same string.
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            UserData.getInstance(context).uuid = uuid;
            Save(context);
        }
        return uuid;
    }

    /**
     * Reads the singleton instance, so `getInstance` must have been called first. A failure
     * anywhere is caught silently and `commit` is skipped.
     */
    public static void Save(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
            editor.putString("uuid", instance.uuid);
            editor.putBoolean("showthousandth", instance.showthousandth);
            editor.putBoolean("showmagnitude", instance.showmagnitude);
            editor.putInt("sound", instance.sound);
            editor.putBoolean("shock", instance.shock);
            editor.putBoolean("baifenhao", instance.baifenhao);
            editor.putBoolean("kuohao", instance.kuohao);
            editor.putBoolean("showresult", instance.showresult);
            editor.putBoolean("showdate", instance.showdate);
            editor.putString("infoalign", instance.infoalign);
            editor.putInt("decmial", instance.decmial);
            editor.putBoolean("vip", instance.vip);
            editor.putString("orderid", instance.orderid);
            editor.putBoolean("isadvip", instance.isadvip);
            editor.putLong("advipdate", instance.advipdate);
            editor.commit();
        } catch (Exception e) {
            // Do nothing
        }
    }

    public String uuid;
    public boolean showthousandth; //千分位 Switch
    public boolean showmagnitude;  //数量级 Switch
    public int sound; //声音特效 点击
    public boolean shock; //键盘震动 Switch
    public boolean baifenhao; //%号 Switch
    public boolean kuohao; //( Switch
    public boolean showresult; //带到输入 Switch
    public boolean showdate;  //日期图标
    public String infoalign;  //主要显示
    public int decmial; //小数点位
    public boolean vip;  //是否VIP
    public String orderid; //订单号
    public boolean isadvip; //是否广告VIP
    public long advipdate; //广告VIP日期
}
