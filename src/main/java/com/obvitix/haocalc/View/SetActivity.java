/*
 * Main settings hub. Tapping a row opens the history, save, font size, alignment, point, music or
 * skin screen, or a WebView page with the privacy agreement. Each switch is bound to one boolean
 * on the ParamData singleton and is persisted with ParamData.Save on every toggle. The summary
 * labels for font size, alignment and point are filled in onResume, because those values are
 * changed in sub-screens and this activity resumes when the user comes back from them.
 */
package com.obvitix.haocalc.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.baselib.basepage.BaseActivity;
import com.obvitix.baselib.page.WebViewActivity;
import com.obvitix.haocalc.Config.ParamData;
import com.obvitix.haocalc.R;
import com.obvitix.haocalc.View.History.HistoryActivity;
import com.obvitix.haocalc.View.Save.SaveActivity;

public class SetActivity extends BaseActivity {

    private Context context;
    private Activity activity;

    private Switch switch_keyword, switch_shishi, switch_danwei, switch_date, switch_qianfenwei;
    private TextView txt_zihao, txt_remarks, txt_point, txt_qianfenwei;
    private RelativeLayout nav_back;
    private LinearLayout view_huishou, view_cundang, view_zihao, view_remarks, view_point, view_music, view_skin, view_yinsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);

        setContentView(R.layout.activity_set);

        nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(view -> {
            activity.finish();
        });

        view_huishou = findViewById(R.id.view_huishou);
        view_huishou.setOnClickListener(view -> {
            HistoryActivity.start(context);
        });
        view_cundang = findViewById(R.id.view_cundang);
        view_cundang.setOnClickListener(view -> {
            SaveActivity.start(context);
        });

        // These switches are only looked up here; their state and listeners are bound further
        // down, after all views have been found.
        switch_keyword = findViewById(R.id.switch_keyword);
        switch_shishi = findViewById(R.id.switch_shishi);
        switch_danwei = findViewById(R.id.switch_danwei);
        switch_date = findViewById(R.id.switch_date);

        view_zihao = findViewById(R.id.view_zihao);
        txt_zihao = findViewById(R.id.txt_zihao);
        view_zihao.setOnClickListener((view) -> {
            ZihaoActivity.start(context);
        });

        view_remarks = findViewById(R.id.view_remarks);
        txt_remarks = findViewById(R.id.txt_remarks);
        view_remarks.setOnClickListener((view) -> {
            RemarksActivity.start(context);
        });

        view_point = findViewById(R.id.view_point);
        txt_point = findViewById(R.id.txt_point);
        view_point.setOnClickListener((view) -> {
            PointActivity.start(context);
        });

        switch_qianfenwei = findViewById(R.id.switch_qianfenwei);
        txt_qianfenwei = findViewById(R.id.txt_qianfenwei);

        view_music = findViewById(R.id.view_music);
        view_music.setOnClickListener(view -> {
            MusicActivity.start(context);
        });

        view_skin = findViewById(R.id.view_skin);
        view_skin.setOnClickListener(view -> {
            SkinActivity.start(context);
        });

        view_yinsi = findViewById(R.id.view_yinsi);
        // The "name" and "url" extras are the only input this row gives WebViewActivity.
        view_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", "隐私协议");
                intent.putExtra("url", "http://app.example/privacy.html");
                activity.startActivity(intent);
            }
        });

        // Every switch takes its stored value before its listener is attached, so this initial
        // state does not trigger a save.
        switch_keyword.setChecked(ParamData.getInstance(context).isfullkey);
        switch_keyword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ParamData.getInstance(context).isfullkey = isChecked;
            ParamData.Save(context);
        });
        switch_shishi.setChecked(ParamData.getInstance(context).isresult);
        switch_shishi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ParamData.getInstance(context).isresult = isChecked;
            ParamData.Save(context);
        });
        switch_danwei.setChecked(ParamData.getInstance(context).isunit);
        switch_danwei.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ParamData.getInstance(context).isunit = isChecked;
            ParamData.Save(context);
        });
        switch_date.setChecked(ParamData.getInstance(context).isdate);
        switch_date.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ParamData.getInstance(context).isdate = isChecked;
            ParamData.Save(context);
        });
        switch_qianfenwei.setChecked(ParamData.getInstance(context).isthou);
        // The label shows a sample number with or without a thousands separator to match the
        // switch, and the listener keeps it in sync when the switch is toggled.
        txt_qianfenwei.setText(ParamData.getInstance(context).isthou ? "千分位(66,666)" : "千分位(66666)");
        switch_qianfenwei.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ParamData.getInstance(context).isthou = isChecked;
            ParamData.Save(context);
            txt_qianfenwei.setText(isChecked ? "千分位(66,666)" : "千分位(66666)");
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The boxed Integer is unboxed for each == comparison with an int literal.
        Integer fontval = ParamData.getInstance(context).isfont;
        // Maps 1 to 5 to size names, e.g. 3 gives 正常. Any other value leaves the label's text as
        // it was.
        if (fontval == 1) {
            txt_zihao.setText("极小");
        } else if (fontval == 2) {
            txt_zihao.setText("小");
        } else if (fontval == 3) {
            txt_zihao.setText("正常");
        } else if (fontval == 4) {
            txt_zihao.setText("大");
        } else if (fontval == 5) {
            txt_zihao.setText("超大");
        }

        // Uses the same rule as RemarksActivity: only an exact "left" gives 左对齐.
        txt_remarks.setText(ParamData.getInstance(context).isfontalign.equals("left") ? "左对齐" : "右对齐");

        // -1 shows 默认; any other value is concatenated with 位, e.g. 2 gives "2位".
        txt_point.setText(ParamData.getInstance(context).pointval == -1 ? "默认" : ParamData.getInstance(context).pointval + "位");
    }

    /**
     * Launches this screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SetActivity.class);
        context.startActivity(starter);
    }

}
