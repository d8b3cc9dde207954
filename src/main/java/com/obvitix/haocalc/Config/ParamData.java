/*
 * Holds the display and input preferences as one lazily created singleton. The first `getInstance`
 * call fills the public fields from the "paramdata" preferences file, using the defaults shown
 * there for missing keys. Screens read and change the fields directly. `Save` then writes all
 * eleven back under the same key names, so a key renamed in one place must be renamed in the
 * other.
 */
package com.obvitix.haocalc.Config;

import android.content.Context;
import android.content.SharedPreferences;

public class ParamData {
    private static ParamData instance = null;

    public static synchronized ParamData getInstance(Context context) {
        if (instance == null)
            instance = new ParamData(context);
        return instance;
    }

    private ParamData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("paramdata", Context.MODE_PRIVATE);
        isfullkey = sp.getBoolean("isfullkey", false);
        isresult = sp.getBoolean("isresult", false);
        isunit = sp.getBoolean("isunit", true);
        isdate = sp.getBoolean("isdate", false);
        // The int defaults 3, -1 and 1 apply only when the key has never been saved.
        isfont = sp.getInt("isfont", 3);
        isfontalign = sp.getString("isfontalign", "left");
        pointval = sp.getInt("pointval", -1);
        isthou = sp.getBoolean("isthou", false);
        theme = sp.getInt("theme", 1);
        music = sp.getInt("music", 0);
        zhendong = sp.getBoolean("zhendong", false);
    }

    /**
     * `commit` writes synchronously on the calling thread. If any boxed Integer field has been set
     * to null, unboxing it for `putInt` throws before `commit`. The exception is swallowed and
     * none of the values are stored.
     */
    public static void Save(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("paramdata", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isfullkey", instance.isfullkey);
            editor.putBoolean("isresult", instance.isresult);
            editor.putBoolean("isunit", instance.isunit);
            editor.putBoolean("isdate", instance.isdate);
            editor.putInt("isfont", instance.isfont);
            editor.putString("isfontalign", instance.isfontalign);
            editor.putInt("pointval", instance.pointval);
            editor.putBoolean("isthou", instance.isthou);
            editor.putInt("theme", instance.theme);
            editor.putInt("music", instance.music);
            editor.putBoolean("zhendong", instance.zhendong);
            editor.commit();
        } catch (Exception e) {
            // Do nothing
        }
    }

    public boolean isfullkey; //完整键盘
    public boolean isresult; //带到输入
    public boolean isunit; //尾部单位
    public boolean isdate; //记录日期
    /**
     * Boxed type, unlike the boolean fields, so it can hold null in memory even though the stored
     * value is always an int.
     */
    public Integer isfont; //字号大小
    public String isfontalign; //主要显示
    public Integer pointval; //小数点位
    public boolean isthou;//千分位
    public Integer theme; //皮肤颜色
    public Integer music; //按键声音
    public boolean zhendong; //是否震动
}
