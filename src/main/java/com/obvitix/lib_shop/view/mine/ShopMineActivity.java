/*
 * Shows the user's settled, unsettled and total amounts and a Taobao authorization status on a
 * pull-to-refresh screen, with entries that open the amount page, the order page and two web
 * pages. Each onResume and each pull-to-refresh calls loadNetData. loadNetData fetches the data
 * through MineNet, writes the three amounts into ShopCache and the authorization flag into
 * ShopConfig, and fills the labels. Tapping the Taobao entry while its label reads unauthorized
 * fetches a link through TbNet and opens ShopTbShouquanActivity with it. All loading and toast
 * feedback goes through mHandler as queued messages, so an indicator shown by showLoading stays up
 * until a later showToast call dismisses it.
 */
package com.obvitix.lib_shop.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.mine.MineNet;
import com.obvitix.lib_shop.api.shop.tb.TbNet;
import com.obvitix.lib_shop.common.ShopCache;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.common.ShopTools;
import com.obvitix.lib_shop.view.home.ShopTbShouquanActivity;
import com.obvitix.lib_shop.view.web.ShopWebActivity;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.assembly.toast.XXToast;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class ShopMineActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * Each amount label shows a server integer scaled by 0.01 with two decimals.
     */
    private TextView txtsettledamount, txtunsettledamount, txtallamount;
    private LinearLayout view_amount, view_order, view_ques, view_taobao, view_newlook;
    /**
     * Becomes true on the first onResume, so the loading indicator appears only for the first load
     * and later resumes reload without it.
     */
    private boolean isload = false;
    /**
     * Its text doubles as the authorization state that onClick checks.
     */
    private TextView txt_taobao_info;
    private RefreshLayout refreshLayout;
    private RelativeLayout view_nav, view_nav_close;

    private Activity activity;
    private Context context;
    /**
     * Latest loading indicator; handler message 1 creates it, and message 2 dismisses it and sets
     * it to null.
     */
    XXToastLoading shoploading;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShopMineActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_fragment_mine);

        StatusBarUtil.setTransparent(this);

        view_nav = findViewById(R.id.view_nav);
        view_nav.setVisibility(View.VISIBLE);
        view_nav_close = findViewById(R.id.view_nav_close);
        // The activity field is assigned a few lines below, but the lambda reads it only when
        // tapped, after onCreate has finished.
        view_nav_close.setOnClickListener(v -> {
            activity.finish();
        });

        this.activity = this;
        this.context = this;
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // A pull passes the layout in so loadNetData can end the refresh animation on every
        // outcome.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadNetData(refreshLayout);
            }
        });

        view_amount = findViewById(R.id.view_amount);
        view_amount.setOnClickListener(v -> {
            ShopAmountActivity.start(context);
        });
        txtsettledamount = findViewById(R.id.txtsettledamount);
        txtunsettledamount = findViewById(R.id.txtunsettledamount);
        txtallamount = findViewById(R.id.txtallamount);

        view_order = findViewById(R.id.view_order);
        view_order.setOnClickListener(v -> {
            ShopOrderActivity.start(context);
        });

        view_ques = findViewById(R.id.view_ques);
        view_ques.setOnClickListener(v -> {
            ShopWebActivity.start(context, "常见问题", "http://mall.example/app/question.html?1");
        });

        view_taobao = findViewById(R.id.view_taobao);
        view_taobao.setOnClickListener(this);
        txt_taobao_info = findViewById(R.id.txt_taobao_info);

        view_newlook = findViewById(R.id.view_newlook);
        view_newlook.setOnClickListener(v -> {
            ShopWebActivity.start(context, "返现规则", "http://mall.example/app/rule.html?1");
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isload) {
            showLoading("加载中...");
            isload = true;
        }

        // Every resume reloads, including the first one after onCreate; null tells loadNetData
        // there is no refresh animation to stop.
        loadNetData(null);
    }

    /**
     * Public reload that leaves any refresh animation alone.
     */
    public void loadData() {
        loadNetData(null);
    }

    /**
     * Every path through both callbacks calls finishRefresh when a layout was given, so a pull
     * never stays spinning, and each path calls showToast, which dismisses any loading indicator.
     */
    public void loadNetData(final RefreshLayout refreshLayout) {
        MineNet.GetMineInfo(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject result = (JSONObject) responseObj;
                try {
                    Boolean status = result.getBoolean("status");
                    if (status) {
                        // Empty text makes handler message 2 dismiss the loading indicator without
                        // showing a toast.
                        showToast("");
                        JSONObject resultdata = result.getJSONObject("data");
                        // The cache is written before the labels, so if a later key is missing or
                        // not the right type, the catch branch runs with ShopCache already
                        // updated.
                        ShopCache.settledamount = resultdata.getInt("settledamount");
                        ShopCache.unsettledamount = resultdata.getInt("unsettledamount");
                        ShopCache.allamount = resultdata.getInt("allamount");

                        // The raw integer and 0.01 go through ShopTools.mul, and DecimalFormat
                        // "0.00" prints exactly two decimals with at least one integer digit, e.g.
                        // 5.0 becomes "5.00" and 0.5 becomes "0.50".
                        txtsettledamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(resultdata.getInt("settledamount"), 0.01).doubleValue()));
                        txtunsettledamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(resultdata.getInt("unsettledamount"), 0.01).doubleValue()));
                        txtallamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(resultdata.getInt("allamount"), 0.01).doubleValue()));

                        // Only tb_relation_id decides the state here: an empty string means
                        // unauthorized, and a missing key throws into the catch branch.
                        // ShopConfig.TbIsShowquan stores the result as the string "true" or
                        // "false".
                        if (resultdata.getString("tb_relation_id").equals("")) {
                            ShopConfig.TbIsShowquan = "false";
                            txt_taobao_info.setText("未授权");
                        } else {
                            ShopConfig.TbIsShowquan = "true";
                            txt_taobao_info.setText("已授权");
                        }

                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }

                    } else {
                        showToast("出错了,请重试1!");
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }
                } catch (Exception e) {
                    showToast("出错了,请重试!");
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("出错了,请重试!");
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the Taobao entry is wired to this listener; the other entries use their own
        // lambdas.
        if (v.getId() == R.id.view_taobao) {
            // Authorization starts only when the label set by loadNetData reads unauthorized; with
            // an authorized label the tap does nothing.
            if (txt_taobao_info.getText().equals("未授权")) {
                // This indicator is dismissed by whichever showToast call the request ends with.
                showLoading("加载中...");

                TbNet.ShouquanLink(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject result = (JSONObject) responseObj;
                        try {
                            Boolean status = result.getBoolean("status");
                            if (status) {
                                showToast("");
                                String rdata = result.getString("data");
                                // The response's data string is passed unchanged as the third
                                // argument.
                                ShopTbShouquanActivity.start(context, "淘宝授权", rdata);
                            } else {
                                showToast("出错了, 请重试!");
                            }
                        } catch (Exception e) {
                            showToast("出错了, 请重试!");
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        showToast("出错了, 请重试!");
                    }
                });

            }
        }
    }

    /**
     * Posts message 1, so the indicator is created on the handler's thread rather than in the
     * caller's callback.
     */
    private void showLoading(String loadtext) {
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = loadtext;
        mHandler.sendMessage(message);
    }

    /**
     * Posts message 2. The handler processes messages in the order they were sent, so a toast sent
     * after showLoading dismisses that indicator.
     */
    private void showToast(String toastMsg) {
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = toastMsg;
        mHandler.sendMessage(message);
    }

    /**
     * Built with the no-argument constructor while the activity object is constructed, so it runs
     * on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (shoploading != null) {
                        shoploading = null;
                    }
                    // The field always holds the most recently shown indicator.
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2:
                    if (shoploading != null) {
                        shoploading.dismiss();
                        shoploading = null;
                    }
                    // Null or empty text only dismisses the indicator.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };
}
