/*
 * Fragment that fills the same layout as ShopMineActivity with the settled, unsettled and total
 * amounts, and opens the amount, order, question and rule pages. onResume and pull-to-refresh both
 * call loadNetData. loadNetData fetches through MineNet, stores the amounts in ShopCache and the
 * authorization flag in ShopConfig, and updates the labels. Here authorization counts as granted
 * only when both tb_relation_id and tb_special_id are non-empty. Tapping the Taobao entry while it
 * reads unauthorized fetches a link through TbNet and opens ShopTbShouquanActivity, with loading
 * and toast feedback queued through mHandler.
 */
package com.obvitix.lib_shop.view.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

public class ShopMineFragment extends Fragment implements View.OnClickListener {

    private TextView txtsettledamount, txtunsettledamount, txtallamount;
    private LinearLayout view_amount, view_order, view_ques, view_taobao, view_newlook;
    private TextView txt_taobao_info;
    /**
     * Set from getActivity in onCreate, so onCreateView, the click lambdas and the handler's
     * toasts all use the host activity.
     */
    private Context context;
    private RefreshLayout refreshLayout;
    /**
     * Set on the first onResume so only the first load shows the loading indicator.
     */
    private boolean isload = false;

    XXToastLoading shoploading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null root, the layout's root view gets no LayoutParams from container; the
        // fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.shop_fragment_mine, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // A pull passes the layout so loadNetData can stop the animation; onResume passes null
        // instead.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadNetData(refreshLayout);
            }
        });

        view_amount = view.findViewById(R.id.view_amount);
        view_amount.setOnClickListener(v -> {
            ShopAmountActivity.start(context);
        });

        txtsettledamount = view.findViewById(R.id.txtsettledamount);
        txtunsettledamount = view.findViewById(R.id.txtunsettledamount);
        txtallamount = view.findViewById(R.id.txtallamount);

        view_order = view.findViewById(R.id.view_order);
        view_order.setOnClickListener(v -> {
            ShopOrderActivity.start(context);
        });

        view_ques = view.findViewById(R.id.view_ques);
        view_ques.setOnClickListener(v -> {
            ShopWebActivity.start(context, "常见问题", "http://mall.example/app/question.html?1");
        });

        view_taobao = view.findViewById(R.id.view_taobao);
        // The Taobao entry is handled by this fragment's onClick; the other entries use lambdas.
        view_taobao.setOnClickListener(this);
        txt_taobao_info = view.findViewById(R.id.txt_taobao_info);

        view_newlook = view.findViewById(R.id.view_newlook);
        view_newlook.setOnClickListener(v -> {
            ShopWebActivity.start(context, "返现规则", "http://mall.example/app/rule.html?1");
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!isload) {
            showLoading("加载中...");
            isload = true;
        }

        // Reloads on every resume, so coming back from a screen opened here refreshes the amounts
        // and the authorization label.
        loadNetData(null);
    }

    public void loadData() {
        loadNetData(null);
    }

    /**
     * Every callback path calls finishRefresh when a layout was passed, so a pull never stays
     * spinning, and each path calls showToast, which also dismisses the loading indicator.
     */
    public void loadNetData(final RefreshLayout refreshLayout) {
        MineNet.GetMineInfo(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject result = (JSONObject) responseObj;
                try {
                    Boolean status = result.getBoolean("status");
                    if (status) {
                        // Empty text dismisses the loading indicator without a toast.
                        showToast("");
                        JSONObject resultdata = result.getJSONObject("data");
                        // Cached before the labels are set, so a later JSON error leaves the
                        // cache, and any labels already filled, updated.
                        ShopCache.settledamount = resultdata.getInt("settledamount");
                        ShopCache.unsettledamount = resultdata.getInt("unsettledamount");
                        ShopCache.allamount = resultdata.getInt("allamount");

                        // The integer and 0.01 go through ShopTools.mul, and "0.00" always prints
                        // two decimals, e.g. 5.0 shows as "5.00".
                        txtsettledamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(resultdata.getInt("settledamount"), 0.01).doubleValue()));
                        txtunsettledamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(resultdata.getInt("unsettledamount"), 0.01).doubleValue()));
                        txtallamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(resultdata.getInt("allamount"), 0.01).doubleValue()));

                        // Both ids are read with getString, so a missing key throws into the catch
                        // branch. Either one empty means unauthorized: relation id "123" with
                        // special id "" still sets "false".
                        String tbrelationid = resultdata.getString("tb_relation_id");
                        String tb_special_id = resultdata.getString("tb_special_id");
                        if (tbrelationid.equals("") || tb_special_id.equals("")) {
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
                    // Any exception in the parsing block ends here with the generic error toast.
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
        if (v.getId() == R.id.view_taobao) {
            // The label text set by loadNetData is the only state checked; with an authorized
            // label the tap does nothing.
            if (txt_taobao_info.getText().equals("未授权")) {
                showLoading("加载中...");

                TbNet.ShouquanLink(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject result = (JSONObject) responseObj;
                        try {
                            // A false status shows the error toast, and a missing status or data
                            // key throws into the catch branch, which shows the same toast;
                            // neither opens the page.
                            if (result.getBoolean("status")) {
                                showToast("");
                                ShopTbShouquanActivity.start(context, "淘宝授权", result.getString("data"));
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
     * Posts message 1 so the indicator is created on the handler's thread.
     */
    private void showLoading(String loadtext) {
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = loadtext;
        mHandler.sendMessage(message);
    }

    /**
     * Posts message 2. The handler's queue keeps send order, so this message runs after an earlier
     * loading message and dismisses that indicator.
     */
    private void showToast(String toastMsg) {
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = toastMsg;
        mHandler.sendMessage(message);
    }

    /**
     * Built with the no-argument constructor while the fragment is constructed, so it uses that
     * thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (shoploading != null) {
                        shoploading = null;
                    }
                    // The field always holds the latest indicator shown.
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
