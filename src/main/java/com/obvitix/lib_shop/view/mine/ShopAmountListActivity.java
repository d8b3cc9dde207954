/*
 * Shows a paged history of amount records fetched with MineNet.AmountPageList, with
 * pull-to-refresh, load-more and the cached total shown in the header. The page field is shared by
 * all requests: refresh resets it to 1 and replaces the list, and load-more increments it and
 * appends. The first load runs once from onResume behind isload and opens a loading dialog. Every
 * successful response posts an empty toast message, which closes that dialog. Rows are parsed into
 * AmountModel objects in amountlist, which the adapter reads from.
 */
package com.obvitix.lib_shop.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.mine.MineNet;
import com.obvitix.lib_shop.common.ShopCache;
import com.obvitix.lib_shop.common.ShopTools;
import com.obvitix.lib_shop.model.AmountModel;
import com.obvitix.lib_shop.view.mine.order.adapter.AmountAdapter;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.assembly.toast.XXToast;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 【账户余额】
 */
public class ShopAmountListActivity extends FragmentActivity {

    /**
     * Loading dialog handled only by mHandler: created on message 1, dismissed and cleared on
     * message 2.
     */
    XXToastLoading shoploading;
    private Activity activity; private Context context;
    private RelativeLayout view_nav_close;
    private TextView txtallamount;

    private RefreshLayout refreshLayout;
    private RecyclerView amountListView; private AmountAdapter adapter;
    /**
     * amountlist is handed to AmountAdapter at construction; loadData changes this same list and
     * then notifies the adapter. page holds the page number the next request sends.
     */
    private ArrayList<AmountModel> amountlist = new ArrayList<>(); private int page = 1;

    /**
     * Makes sure the initial load runs only on the first onResume, not each time the screen comes
     * back into view.
     */
    private boolean isload = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShopAmountListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_amount_list);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        activity = this; context = this;

        view_nav_close = findViewById(R.id.view_nav_close);
        view_nav_close.setOnClickListener(v -> activity.finish());

        txtallamount = findViewById(R.id.txtallamount);
        // Total from the cache in hundredths, for example 250 shown as 2.50, with no currency
        // suffix on this screen.
        txtallamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(ShopCache.allamount, 0.01).doubleValue()));

        //刷新
        refreshLayout = this.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Reset before the call so the request asks for page 1, and isclear makes the new rows
            // replace the old ones.
            page = 1;
            loadData(true, true, false, refreshlayout);
        });
        refreshLayout.setRefreshFooter(new ClassicsFooter(context)); //加载更多
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Incremented before the request so the call fetches the next page; the new rows are
            // appended. A failed load-more steps it back, so the next pull asks for the same page.
            page += 1;
            loadData(false, false,true, refreshlayout);
        });
        //列表
        amountListView = findViewById(R.id.amountListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new AmountAdapter(context, amountlist, false);
        amountListView.setLayoutManager(layoutManager);
        amountListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isload == false) {
            showLoading("正在加载...");
            // Both flags are false and page is 1, so none of the branches in loadData reach the
            // null refreshlayout.
            loadData(false, false, false, null);
            isload = true;
        }
    }

    /**
     * Callers pass (false,false,false,null) for the first load, (true,true,false,layout) for
     * pull-to-refresh and (false,false,true,layout) for load-more. isclear decides whether to
     * replace the list, and isRefresh or isFooter decides which indicator to finish.
     */
    private void loadData(boolean isclear, boolean isRefresh,  boolean isFooter, RefreshLayout refreshlayout) {
        MineNet.AmountPageList(page, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject result = (JSONObject) responseObj;
                try {
                    Boolean status = result.getBoolean("status");
                    if (status) {
                        // Empty text closes the loading dialog from the first load without showing
                        // a toast.
                        showToast("");
                        JSONObject dataObj = result.getJSONObject("data");
                        // optJSONArray returns null when the key is absent, so the length() call
                        // below throws and is handled by the catch as an error.
                        JSONArray json_arr = dataObj.optJSONArray("data");
                        adapter.SetData(true);
                        if (json_arr.length() > 0) {
                            if (isclear) { amountlist.clear(); }
                            for(int i = 0; i < json_arr.length(); i++ ){
                                AmountModel model = new AmountModel();
                                JSONObject jo = json_arr.getJSONObject(i);
                                // The T that separates date and time in createdate is replaced by
                                // a space for display.
                                model.datetime = jo.getString("createdate").replace("T", " ");
                                model.status = jo.getInt("status");
                                model.amount = jo.getInt("amount");
                                model.errorinfo = jo.getString("msgerror");
                                amountlist.add(model);
                            }
                            //下拉刷新
                            if (isRefresh) {
                                refreshlayout.finishRefresh();
                                adapter.notifyDataSetChanged();
                                //加载更多
                            } else if (isFooter) {
                                //如果不够 显示没有更多的数据
                                if (json_arr.length() < 15) {
                                    refreshlayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshlayout.finishLoadMore();
                                }
                                //通知新插入的数据
                                adapter.notifyItemRangeInserted(amountlist.size() - json_arr.length(), json_arr.length());
                                //首次加载
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            //为空
                            if (isclear) { amountlist.clear(); }
                            if (isRefresh) {
                                refreshlayout.finishRefresh();
                                adapter.notifyDataSetChanged();
                            }
                            if (isFooter) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                            // On page 1 with no rows, the adapter is still notified so the list is
                            // redrawn even when it is empty.
                            if (page == 1) { adapter.notifyDataSetChanged(); } //第一页加载数据
                        }
                    } else {
                        showToast("出错了,请重试!");
                        if (isRefresh) { refreshlayout.finishRefresh(); }
                        if (isFooter) { refreshlayout.finishLoadMore(); if (page > 1) { page -= 1; } }
                    }
                } catch (Exception e) {
                    // The active indicator is finished so the refresh header or load-more footer
                    // does not keep spinning after an error; rows added before the error are shown.
                    showToast("出错了,请重试!");
                    adapter.notifyDataSetChanged();
                    if (isRefresh) { refreshlayout.finishRefresh(); }
                    if (isFooter) { refreshlayout.finishLoadMore(); if (page > 1) { page -= 1; } }
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                showToast("出错了,请重试");
                if (isRefresh) { refreshlayout.finishRefresh(); }
                if (isFooter) { refreshlayout.finishLoadMore(); if (page > 1) { page -= 1; } }
            }
        });
    }

    /*************/
    /**Toast消息**/
    /************/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgvalue = "";
            switch (msg.what) {
                case 1: // 显示加载
                    if (shoploading != null) { shoploading = null; }
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2: // 关闭加载并提示
                    if (shoploading != null) { shoploading.dismiss(); shoploading = null; }
                    if (msg.obj != null && !msg.obj.equals("")) {
                        msgvalue = msg.obj.toString();
                        XXToast.showText(context, msgvalue);
                    }
                    break;
            }
        }
    };
    /**
     * Posts message 1, which replaces the shoploading field with a new dialog showing message.
     */
    private void showLoading(String message) {
        Message msgv = mHandler.obtainMessage();
        msgv.what = 1;
        msgv.obj = message;
        mHandler.sendMessage(msgv);
    }
    private void showToast(String mg) {
        Message msgv = mHandler.obtainMessage();
        msgv.what = 2;
        msgv.obj = mg;
        mHandler.sendMessage(msgv);
    }

}
