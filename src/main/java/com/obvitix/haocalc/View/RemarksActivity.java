/*
 * Two-option screen for the isfontalign string on ParamData, which holds "left" or "right". A
 * click stores the value, persists it with ParamData.Save, and switches the two check images
 * directly without a helper method. When the marks are shown, any stored value other than "left"
 * counts as right.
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

public class RemarksActivity extends BaseActivity {

    private Context context;
    private Activity activity;

    private RelativeLayout nav_back;

    private LinearLayout view_left, view_right;
    private ImageView img_left, img_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);

        setContentView(R.layout.activity_remarks);

        nav_back = findViewById(R.id.nav_back);

        nav_back.setOnClickListener((view) -> activity.finish());

        view_left = findViewById(R.id.view_left);
        view_right = findViewById(R.id.view_right);

        img_left = findViewById(R.id.img_left);
        img_right = findViewById(R.id.img_right);

        // equals is called on the stored string, so isfontalign must not be null here; only an
        // exact "left" shows the left mark.
        if (ParamData.getInstance(context).isfontalign.equals("left")) {
            img_left.setVisibility(View.VISIBLE);
            img_right.setVisibility(View.GONE);
        } else {
            img_left.setVisibility(View.GONE);
            img_right.setVisibility(View.VISIBLE);
        }
        view_left.setOnClickListener((view) -> {
            // SetActivity shows "left" as 左对齐 and anything else as 右对齐 when it resumes.
            ParamData.getInstance(context).isfontalign = "left";
            ParamData.Save(context);
            img_left.setVisibility(View.VISIBLE);
            img_right.setVisibility(View.GONE);
        });
        view_right.setOnClickListener((view) -> {
            ParamData.getInstance(context).isfontalign = "right";
            ParamData.Save(context);
            img_left.setVisibility(View.GONE);
            img_right.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Launches this screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RemarksActivity.class);
        context.startActivity(starter);
    }

}
