/*
 * Shows a paged list of orders with pull-to-refresh and load-more, filled from
 * MineNet.OrderPageList with 0 as its first argument. onResume starts the first load once. The
 * refresh header and load-more footer call loadData with flags that say whether to clear the list
 * and which indicator to finish. loadData turns each JSON order into an OrderModel, appends it to
 * orderlist and notifies the adapter, and the shared page counter decides which page is requested.
 * The loading dialog and toasts go through mHandler as messages, and tapping a row hands that
 * order to the detail screen through ShopCache.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopOrderAllFragment extends Fragment {
    private RecyclerView orderListView;
    private OrderAdapter adapter;
    /**
     * Rows shown in the list. Only loadData adds or clears them, and each change is followed by an
     * adapter notify call.
     */
    private ArrayList<OrderModel> orderlist = new ArrayList<>();
    private  RefreshLayout refreshLayout;
    /**
     * Page is 1-based. Pull-to-refresh resets it to 1 and load-more increments it before the
     * request; a failed load-more steps it back, so the next pull asks for the same page.
     */
    private int page=1;//当前page
    /**
     * Set once the first load has started in onResume, so later resumes of this instance neither
     * reload nor show the dialog again.
     */
    private boolean isload = false;
    private Context context;
    /**
     * Dialog opened by a code-1 message; any code-2 message dismisses it and clears this field.
     */
    XXToastLoading shoploading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for the refresh header and footer, the adapter, the
        // detail screen and both kinds of toast.
        context = getActivity();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_fragment_order_all, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Refresh clears the list when its first page arrives, so an empty first page shows the
        // empty row.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Page goes back to 1 before loadData, which reads the field when it builds the
            // request.
            page=1;
            // Arguments are isclear, isRefresh and isFooter: clear the old rows and finish the
            // header, not the footer.
            loadData(true,true, false,refreshLayout);
        });
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented first so the request asks for the next page. For example, after two
            // pages it becomes 3, and a failure steps it back to 2.
            page+=1;
            // Appends without clearing and finishes only the footer.
            loadData(false,false, true,refreshLayout);
        });
        orderListView = view.findViewById(R.id.orderListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new OrderAdapter(context, orderlist, false);
        orderListView.setLayoutManager(linearLayoutManager);
        orderListView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            // The tapped order is stored in the static ShopCache.ordermodel before the detail
            // screen starts, so it is already there when that screen opens.
            ShopCache.ordermodel = orderlist.get(position);
            ShopOrderDetailActivity.start(context);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isload) {
            // The dialog is shown first. The showToast call made when the response arrives
            // dismisses it.
            showLoading("正在加载...");
            // A null refresh layout is allowed here only because isRefresh and isFooter are both
            // false, so no path in loadData touches it. isclear is false because the list starts
            // empty.
            loadData(false,false, false,null);
            isload = true;
        }
    }


    /**
     * Requests the current page and merges it into orderlist. isclear empties the list only after
     * a successful response, so a failed refresh keeps the old rows. isRefresh and isFooter choose
     * which indicator to finish, and each call site sets at most one of them.
     */
    private void loadData(boolean isclear,boolean isRefresh,boolean isFooter, RefreshLayout refreshlayout) {
        MineNet.OrderPageList(0, page, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject res = (JSONObject) responseObj;
                try {
                    if (res.getBoolean("status")) {
                        // An empty text dismisses the loading dialog without a toast, because the
                        // handler skips empty strings.
                        showToast("");
                        // optJSONArray gives null when data.data is missing or not an array. The
                        // length call then throws, and the catch block reports the error.
                        JSONArray jary_data = res.getJSONObject("data").optJSONArray("data");
                        adapter.SetData(true);
                        if (jary_data.length() > 0) {
                            if(isclear){
                                orderlist.clear();
                            }
                            for (int w = 0; w < jary_data.length(); w++) {
                                OrderModel orderModel = new OrderModel();
                                JSONObject json = jary_data.getJSONObject(w);
                                orderModel.createdate = json.getString("ordercreatetime");
                                // ordererror 1 takes precedence and picks the first label.
                                // Otherwise orderaccount 1 picks the second label, and any other
                                // value picks the third.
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
                                // getInt throws on a missing or non-numeric field. That ends the
                                // loop in the catch block, with the rows parsed so far already in
                                // the list.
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
                                    // Fewer than 10 rows marks the last page, so the footer stops
                                    // offering more. For example, with 10 rows held and 7 returned
                                    // the list grows to 17, insertion starts at 17 − 7 = 10 for 7
                                    // items, and the footer reports no more data.
                                    if (jary_data.length() < 10) refreshlayout.finishLoadMoreWithNoMoreData();
                                    else  refreshlayout.finishLoadMore();
                                    adapter.notifyItemRangeInserted(orderlist.size()-jary_data.length(), jary_data.length());
                                }else{
                                    // Initial load from onResume: there is no indicator to finish,
                                    // only a full redraw.
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }else{
                            if(isclear){
                                orderlist.clear();
                            }
                            if(isRefresh){
                                refreshlayout.finishRefresh();
                                adapter.notifyDataSetChanged();
                            }
                            if(isFooter){
                                // An empty page returned for load-more stops the footer from
                                // offering further pages.
                                refreshlayout.finishLoadMoreWithNoMoreData();
                            }
                            // Covers the initial load, which sets neither flag, so an empty first
                            // result still redraws the list.
                            if(page==1){
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }else{
                        // The server reported failure: the list is left unchanged, and only the
                        // active indicator is finished.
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
                showToast("出错了,请重试");
                if(isRefresh) refreshlayout.finishRefresh();
                // The page > 1 guard keeps the counter from dropping below 1 when the step back is
                // undone.
                if(isFooter) { refreshlayout.finishLoadMore(); if(page>1) page-=1; }

            }
        });
    }

    /**
     * Runs dialog and toast work on the looper of the thread that created the fragment. Code 1
     * comes from showLoading and code 2 from showToast.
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
                    // Every toast message, even an empty one, first dismisses and clears the
                    // loading dialog.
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
     * Posts code 1 with the dialog text.
     */
    private void showLoading(String text) {
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = text;
        mHandler.sendMessage(msg);
    }

    /**
     * Posts code 2. An empty text only dismisses the dialog.
     */
    private void showToast(String text) {
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = text;
        mHandler.sendMessage(msg);
    }

}
