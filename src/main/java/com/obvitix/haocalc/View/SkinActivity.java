/*
 * Lets the user pick one of 13 themes, each a tappable row with a check image. The chosen number,
 * 1 to 13, is stored in the theme field of ParamData.getInstance(context), and then ParamData.Save
 * is called. setval then marks only the matching row. On opening, setval receives the current
 * theme, so the existing choice shows before any tap.
 */
package com.obvitix.haocalc.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.baselib.basepage.BaseActivity;
import com.obvitix.haocalc.Config.ParamData;
import com.obvitix.haocalc.R;

/***
 * 皮肤选择
 */
public class SkinActivity extends BaseActivity {

    private Context context;
    private Activity activity;

    private RelativeLayout nav_back;
    /**
     * Tappable rows: view_n selects theme n, so the row ids and the numbers in the listeners must
     * match.
     */
    private LinearLayout view_1,view_2,view_3,view_4,view_5,view_6,view_7,view_8,view_9,view_10,view_11,view_12,view_13;
    /**
     * Check marks: img_n is visible only while theme n is the chosen value.
     */
    private ImageView img_1,img_2,img_3,img_4,img_5,img_6,img_7,img_8,img_9,img_10,img_11,img_12,img_13;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        //修改状态栏颜色
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(activity);

        setContentView(R.layout.activity_skin);

        //页面操作开始=============================================================================
        nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(v -> activity.finish());

        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        view_5 = findViewById(R.id.view_5);
        view_6 = findViewById(R.id.view_6);
        view_7 = findViewById(R.id.view_7);
        view_8 = findViewById(R.id.view_8);
        view_9 = findViewById(R.id.view_9);
        view_10 = findViewById(R.id.view_10);
        view_11 = findViewById(R.id.view_11);
        view_12 = findViewById(R.id.view_12);
        view_13 = findViewById(R.id.view_13);

        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        img_4 = findViewById(R.id.img_4);
        img_5 = findViewById(R.id.img_5);
        img_6 = findViewById(R.id.img_6);
        img_7 = findViewById(R.id.img_7);
        img_8 = findViewById(R.id.img_8);
        img_9 = findViewById(R.id.img_9);
        img_10 = findViewById(R.id.img_10);
        img_11 = findViewById(R.id.img_11);
        img_12 = findViewById(R.id.img_12);
        img_13 = findViewById(R.id.img_13);

        // Marks the stored choice on opening; a stored value outside 1 to 13 leaves every check
        // hidden.
        setval(ParamData.getInstance(context).theme);
        // Each listener writes its number, saves, then redraws from the value read back from
        // ParamData rather than from the constant. The marks therefore show what ParamData now
        // holds.
        view_1.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 1;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        view_2.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 2;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        view_3.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 3;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        view_4.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 4;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        view_5.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 5;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        view_6.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 6;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        view_7.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 7;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        view_8.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 8;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        view_9.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 9;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        view_10.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 10;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        view_11.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 11;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        view_12.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 12;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        // Theme 13 is the highest value setval tests, so any larger value would leave every check
        // hidden.
        view_13.setOnClickListener(v -> {
            ParamData.getInstance(context).theme = 13;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).theme);
        });
        //页面操作结束=============================================================================
    }
    /**
     * Sets the visibility of all 13 images on each call, so exactly one check shows for values 1
     * to 13 and none otherwise. For val 4, only img_4 is VISIBLE and the other twelve are GONE,
     * which also removes their space from the layout.
     */
    public void setval(int val){
        img_1.setVisibility(val == 1 ? View.VISIBLE : View.GONE);
        img_2.setVisibility(val == 2 ? View.VISIBLE : View.GONE);
        img_3.setVisibility(val == 3 ? View.VISIBLE : View.GONE);
        img_4.setVisibility(val == 4 ? View.VISIBLE : View.GONE);
        img_5.setVisibility(val == 5 ? View.VISIBLE : View.GONE);
        img_6.setVisibility(val == 6 ? View.VISIBLE : View.GONE);
        img_7.setVisibility(val == 7 ? View.VISIBLE : View.GONE);
        img_8.setVisibility(val == 8 ? View.VISIBLE : View.GONE);
        img_9.setVisibility(val == 9 ? View.VISIBLE : View.GONE);
        img_10.setVisibility(val == 10 ? View.VISIBLE : View.GONE);
        img_11.setVisibility(val == 11 ? View.VISIBLE : View.GONE);
        img_12.setVisibility(val == 12 ? View.VISIBLE : View.GONE);
        img_13.setVisibility(val == 13 ? View.VISIBLE : View.GONE);
    }
    /**
     * Starts the page with no extras; the current theme comes from ParamData.
     */
    public static void start(Context context){
        Intent startIntent = new Intent(context, SkinActivity.class);
        context.startActivity(startIntent);
    }
}
