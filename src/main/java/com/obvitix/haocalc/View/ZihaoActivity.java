/*
 * Lets the user pick one of five font-size options, numbered 1 to 5, each shown as a row with a
 * check image. A tap stores the number in the isfont field of ParamData.getInstance(context) and
 * calls ParamData.Save. setval then redraws the checks from the stored value, which is also shown
 * when the page opens.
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
 * 字号选择
 */
public class ZihaoActivity extends BaseActivity {

    private Context context;
    private Activity activity;

    private RelativeLayout nav_back;
    /**
     * view_n selects option n, and the img_n below is its check mark; the numbers in the listeners
     * must match this pairing.
     */
    private LinearLayout view_1,view_2,view_3,view_4,view_5;
    private ImageView img_1,img_2,img_3,img_4,img_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        //修改状态栏颜色
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(activity);

        setContentView(R.layout.activity_zihao);

        //页面操作开始=============================================================================
        nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(v -> activity.finish());


        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        view_5 = findViewById(R.id.view_5);


        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        img_4 = findViewById(R.id.img_4);
        img_5 = findViewById(R.id.img_5);


        // A stored value outside 1 to 5 shows no check on opening.
        setval(ParamData.getInstance(context).isfont);
        // Like the other four listeners, this redraws from the value read back from ParamData
        // after saving, not from the constant it wrote.
        view_1.setOnClickListener(v -> {
            ParamData.getInstance(context).isfont = 1;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).isfont);
        });
        view_2.setOnClickListener(v -> {
            ParamData.getInstance(context).isfont = 2;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).isfont);
        });
        view_3.setOnClickListener(v -> {
            ParamData.getInstance(context).isfont = 3;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).isfont);
        });
        view_4.setOnClickListener(v -> {
            ParamData.getInstance(context).isfont = 4;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).isfont);
        });
        view_5.setOnClickListener(v -> {
            ParamData.getInstance(context).isfont = 5;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).isfont);
        });

        //页面操作结束=============================================================================
    }
    /**
     * Updates all five images on each call: for val 3, only img_3 is VISIBLE and the other four
     * are GONE.
     */
    public void setval(int val){
        img_1.setVisibility(val == 1 ? View.VISIBLE : View.GONE);
        img_2.setVisibility(val == 2 ? View.VISIBLE : View.GONE);
        img_3.setVisibility(val == 3 ? View.VISIBLE : View.GONE);
        img_4.setVisibility(val == 4 ? View.VISIBLE : View.GONE);
        img_5.setVisibility(val == 5 ? View.VISIBLE : View.GONE);
    }
    /**
     * No extras are passed; the page reads its state from ParamData.
     */
    public static void start(Context context){
        Intent startIntent = new Intent(context, ZihaoActivity.class);
        context.startActivity(startIntent);
    }
}
