/*
 * Lists orders in a paged view with pull-to-refresh and load-more, using MineNet.OrderPageList
 * with 2 as the first argument and the shop_fragment_order_end layout. The first load starts once
 * from onResume. Header and footer listeners adjust the page counter and call loadData, whose
 * flags say whether to drop old rows and which indicator to finish. Each response is parsed into
 * OrderModel rows appended to orderlist, followed by an adapter notify. The loading dialog and
 * toasts are shown through mHandler messages, and tapping a row passes the order to the detail
 * screen through ShopCache.
 */
package com.obvitix.lib_shop.view.mine.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.mine.MineNet;
import com.obvitix.lib_shop.common.ShopCache;
import com.obvitix.lib_shop.model.OrderModel;
import com.obvitix.lib_shop.view.mine.ShopOrderDetailActivity;
import com.obvitix.lib_shop.view.mine.order.adapter.OrderAdapter;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.assembly.toast.XXToast;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopOrderEndFragment extends Fragment implements View.OnClickListener {
    private RecyclerView orderListView;
    private OrderAdapter adapter;
    /**
     * Rows behind the list. loadData is the only code that fills or clears them, and it notifies
     * the adapter after each change.
     */
    private ArrayList<OrderModel> orderlist = new ArrayList<>();
    private  RefreshLayout refreshLayout;
    /**
     * 1-based page counter. Refresh resets it to 1, and load-more increments it before the
     * request and steps it back if the request fails.
     */
    private int page=1;//当前page

    /**
     * Guards onResume so the first request and its dialog happen only on this instance's first
     * resume.
     */
    private boolean isload = false;

    private Context context;
    /**
     * Dialog created by a code-1 message and dismissed and cleared by every code-2 message.
     */
    XXToastLoading shoploading;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for the header, footer, adapter, detail screen
        // and toasts.
        context = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_fragment_order_end, null);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // A refresh clears the old rows when the new first page arrives, empty or not.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The counter is reset before loadData reads it to build the request.
                page=1;
                // isclear and isRefresh are true: old rows go away once the reply succeeds, and
                // only the header is finished.
                loadData(true,true, false,refreshLayout);
            }
        });
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Bumped before the request so the next page is asked for. For example, page 2
                // becomes 3, and a failed reply sets it back to 2.
                page+=1;
                // Keeps existing rows and finishes only the footer.
                loadData(false,false, true,refreshLayout);
            }
        });

        orderListView = view.findViewById(R.id.orderListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new OrderAdapter(context, orderlist, false);
        orderListView.setLayoutManager(linearLayoutManager);
        orderListView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            // The tapped order goes into the static ShopCache.ordermodel first, and only then is
            // the detail screen started.
            ShopCache.ordermodel = orderlist.get(position);
            ShopOrderDetailActivity.start(context);
        });
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isload) {
            // Shown before the request. The showToast made in every response path closes it.
            showLoading("正在加载...");
            // Both indicator flags are false, so loadData never uses the null layout on this path.
            // Nothing needs clearing on the first load.
            loadData(false,false, false,null);
            isload = true;
        }
    }


    /**
     * Fetches the page held in the field and merges the result into orderlist. Rows are cleared
     * only inside a successful reply, so a failed refresh leaves the current list visible. At most
     * one of isRefresh and isFooter is true at each call site.
     */
    private void loadData(boolean isclear,boolean isRefresh,boolean isFooter, RefreshLayout refreshlayout) {
        MineNet.OrderPageList(2, page, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject res = (JSONObject) responseObj;
                try {
                    if (res.getBoolean("status")) {
                        // Passing an empty string closes the loading dialog and shows no toast,
                        // since the handler ignores empty text.
                        showToast("");
                        adapter.SetData(true);
                        // When data.data is absent or not an array, optJSONArray returns null. The
                        // length call then throws into the catch block, which shows the error
                        // toast.
                        JSONArray jary_data = res.getJSONObject("data").optJSONArray("data");
                        if (jary_data.length() > 0) {
                            if(isclear){
                                orderlist.clear();
                            }
                            for (int w = 0; w < jary_data.length(); w++) {
                                OrderModel orderModel = new OrderModel();
                                JSONObject json = jary_data.getJSONObject(w);
                                orderModel.createdate = json.getString("ordercreatetime");
                                // An ordererror of 1 decides the label by itself. Only otherwise
                                // does orderaccount choose, with 1 giving the second label and
                                // anything else the third.
                                if (json.getInt("ordererror") == 1) {
                                    orderModel.statusname = "退货单";
                                } else {
                                    if (json.getInt("orderaccount") == 1) {
                                        orderModel.statusname = "已结算";
                                    } else {
                                        orderModel.statusname = "即将到账";
                                    }
                                }
                                orderModel.propic = json.getString("goodthumbnailurl");

                                orderModel.goodname = json.getString("goodname");
                                orderModel.channel = json.getString("channel");
                                // A missing or non-numeric field makes getInt throw mid-loop. Rows
                                // added before it stay in the list and are drawn by the catch
                                // block.
                                orderModel.fanxian = json.getInt("fanamount");
                                orderModel.payamount = json.getInt("orderamount");
                                orderModel.orderid = json.getString("ordersn");
                                orderModel.ordererror = json.getInt("ordererror");
                                orderModel.orderaccount = json.getInt("orderaccount");
                                orderlist.add(orderModel);
                            }
                            if(isRefresh){
                                refreshlayout.finishRefresh();
                                adapter.notifyDataSetChanged();
                            }else{
                                if(isFooter){
                                    // A page shorter than 10 rows is treated as the end. For
                                    // example, 20 rows held plus 4 returned gives 24, so insertion
                                    // starts at 24 − 4 = 20 for 4 items, and the footer shows no
                                    // more data.
                                    if (jary_data.length() < 10) refreshlayout.finishLoadMoreWithNoMoreData();
                                    else  refreshlayout.finishLoadMore();
                                    adapter.notifyItemRangeInserted(orderlist.size()-jary_data.length(), jary_data.length());
                                }else{
                                    // First load from onResume: no header or footer to finish, so
                                    // only a full redraw happens.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }else{
                            if(isclear){
                                // Clearing here makes an empty refresh show an empty list instead
                                // of stale rows.
                                orderlist.clear();
                            }
                            if(isRefresh){
                                refreshlayout.finishRefresh();
                                adapter.notifyDataSetChanged();
                            }
                            if(isFooter){
                                // An empty load-more reply tells the footer that no further pages
                                // exist.
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                            // Handles the first load, which sets neither flag, so an empty first
                            // reply still redraws the list.
                            if(page==1){
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }else{
                        // Status false: no rows change, the active indicator is finished, and a
                        // load-more request gives back its page step.
                        showToast("出错了,请重试!");
                        if(isRefresh) refreshlayout.finishRefresh();
                        if(isFooter) { refreshlayout.finishLoadMore(); if(page>1) page-=1; }
                    }
                } catch (Exception e) {
                    showToast("出错了,请重试!");
                    // Rows added before the error are shown, and the header or footer is finished.
                    adapter.notifyDataSetChanged();
                    if(isRefresh) refreshlayout.finishRefresh();
                    if(isFooter) { refreshlayout.finishLoadMore(); if(page>1) page-=1; }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Network failure recovers the same way as a false status. The page > 1 check
                // stops the counter from going below 1.
                showToast("出错了,请重试");
                if(isRefresh) refreshlayout.finishRefresh();
                if(isFooter) { refreshlayout.finishLoadMore(); if(page>1) page-=1; }

            }
        });
    }

    /**
     * Handles messages on the looper of the thread that built the fragment. Code 1 opens the
     * loading dialog and code 2 closes it and may show a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://显示等待狂
                    if (shoploading != null) {
                        shoploading = null;
                    }
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();

                    break;
                case 2://显示toast
                    // The dialog is closed for every code-2 message before any text check, so an
                    // empty message still ends the loading state.
                    if (shoploading != null) {
                        shoploading.dismiss();
                        shoploading = null;
                    }
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Sends code 1 carrying the dialog text.
     */
    private void showLoading(String text) {
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = text;
        mHandler.sendMessage(msg);

    }

    /**
     * Sends code 2. Empty text closes the dialog without a toast.
     */
    private void showToast(String text) {

        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = text;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {

    }


}
