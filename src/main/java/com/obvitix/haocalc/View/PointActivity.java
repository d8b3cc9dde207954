/*
 * Settings screen for the pointval option: a default choice stored as -1, or one of the codes 1 to
 * 8. Each option row writes its code to the ParamData singleton, persists it with ParamData.Save,
 * and then calls setval with the stored value so that only that row's check image shows.
 * SetActivity reads pointval again when it resumes, so its summary label shows the new choice
 * after the user goes back.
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

public class PointActivity extends BaseActivity {

    private Context context;
    private Activity activity;

    private RelativeLayout nav_back;

    /**
     * Rows and check images are paired by suffix; view_default and img_default stand for code -1.
     */
    private LinearLayout view_default, view_1, view_2, view_3, view_4, view_5, view_6, view_7, view_8;
    private ImageView img_default, img_1, img_2, img_3, img_4, img_5, img_6, img_7, img_8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);

        setContentView(R.layout.activity_point);

        nav_back = findViewById(R.id.nav_back);

        nav_back.setOnClickListener((view) -> activity.finish());

        view_default = findViewById(R.id.view_default);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 = findViewById(R.id.view_4);
        view_5 = findViewById(R.id.view_5);
        view_6 = findViewById(R.id.view_6);
        view_7 = findViewById(R.id.view_7);
        view_8 = findViewById(R.id.view_8);

        img_default = findViewById(R.id.img_default);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);
        img_4 = findViewById(R.id.img_4);
        img_5 = findViewById(R.id.img_5);
        img_6 = findViewById(R.id.img_6);
        img_7 = findViewById(R.id.img_7);
        img_8 = findViewById(R.id.img_8);

        // Marks the stored choice when the screen opens, before any listener is attached.
        setval(ParamData.getInstance(context).pointval);
        view_default.setOnClickListener((view) -> {
            // -1 is the code for the default row; SetActivity shows it as 默认 and shows any other
            // value as the number followed by 位.
            ParamData.getInstance(context).pointval = -1;
            ParamData.Save(context);
            // Re-reads the singleton instead of passing the literal, so the mark always matches
            // the stored value.
            setval(ParamData.getInstance(context).pointval);
        });
        view_1.setOnClickListener((view) -> {
            // Rows 1 to 8 repeat the same store, save and re-mark steps, each with its own code.
            ParamData.getInstance(context).pointval = 1;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).pointval);
        });
        view_2.setOnClickListener((view) -> {
            ParamData.getInstance(context).pointval = 2;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).pointval);
        });
        view_3.setOnClickListener((view) -> {
            ParamData.getInstance(context).pointval = 3;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).pointval);
        });
        view_4.setOnClickListener((view) -> {
            ParamData.getInstance(context).pointval = 4;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).pointval);
        });
        view_5.setOnClickListener((view) -> {
            ParamData.getInstance(context).pointval = 5;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).pointval);
        });
        view_6.setOnClickListener((view) -> {
            ParamData.getInstance(context).pointval = 6;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).pointval);
        });
        view_7.setOnClickListener((view) -> {
            ParamData.getInstance(context).pointval = 7;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).pointval);
        });
        view_8.setOnClickListener((view) -> {
            ParamData.getInstance(context).pointval = 8;
            ParamData.Save(context);
            setval(ParamData.getInstance(context).pointval);
        });
    }

    /**
     * Each image is visible only when type equals its code; e.g. type 5 shows img_5 alone. Type 0,
     * or any value outside -1 to 8, hides every image.
     */
    public void setval(int type) {
        img_default.setVisibility((type == -1 ? View.VISIBLE : View.GONE));
        img_1.setVisibility((type == 1 ? View.VISIBLE : View.GONE));
        img_2.setVisibility((type == 2 ? View.VISIBLE : View.GONE));
        img_3.setVisibility((type == 3 ? View.VISIBLE : View.GONE));
        img_4.setVisibility((type == 4 ? View.VISIBLE : View.GONE));
        img_5.setVisibility((type == 5 ? View.VISIBLE : View.GONE));
        img_6.setVisibility((type == 6 ? View.VISIBLE : View.GONE));
        img_7.setVisibility((type == 7 ? View.VISIBLE : View.GONE));
        img_8.setVisibility((type == 8 ? View.VISIBLE : View.GONE));
    }

    /**
     * Launches this screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PointActivity.class);
        context.startActivity(starter);
    }

}
