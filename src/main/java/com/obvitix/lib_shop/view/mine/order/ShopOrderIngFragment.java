/*
 * Shows a paged, pull-to-refresh list of orders. onResume starts the first request once, the
 * refresh header reloads page one, and the load-more footer asks for the next page, all through
 * loadData. loadData calls MineNet.OrderPageList with the current page, turns each JSON item into
 * an OrderModel, appends it to orderlist, which the OrderAdapter holds by reference, and then
 * tells the adapter and the refresh layout what changed. Loading and toast messages go through
 * mHandler, where a toast message also dismisses the loading indicator. Tapping a row stores that
 * order in ShopCache.ordermodel before opening ShopOrderDetailActivity.
 */
package com.obvitix.lib_shop.view.mine.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class ShopOrderIngFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from getActivity() in onCreate and used for the header, footer, adapter, loading dialog
     * and toasts, so it is null until onCreate has run.
     */
    private Context context;
    XXToastLoading shoploading;

    private RecyclerView orderListView;
    private OrderAdapter adapter;
    /**
     * This same list instance is handed to OrderAdapter, so loadData only mutates it and then
     * notifies the adapter; assigning a new list to this field would leave the adapter bound to
     * the old one.
     */
    private ArrayList<OrderModel> orderlist = new ArrayList<>();
    /**
     * One-based page number sent to MineNet.OrderPageList; reset to 1 on refresh, advanced
     * before each load-more request and stepped back when that request fails.
     */
    private int page = 1;
    private RefreshLayout refreshLayout;
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.shop_fragment_order_ing, null);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
                page = 1;
                // Clearing is deferred until the response arrives, so a refresh that returns
                // nothing shows the empty row.
                loadData(true,true,false,refreshlayout);
            }
        });

        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override//上拉加载更多
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request; a failed load-more steps it back, so the next
                // pull asks for the same page again.
                page++;
                loadData(false,false,true,refreshlayout);
            }
        });
        orderListView = contentView.findViewById(R.id.orderListView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Passing false keeps the placeholder row hidden until the first successful response calls
        // SetData(true).
        adapter = new OrderAdapter(context,orderlist,false);
        orderListView.setLayoutManager(manager);
        orderListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The tapped order is handed over through the static ShopCache.ordermodel field,
                // which is written before the detail activity is started.
                ShopCache.ordermodel = orderlist.get(position);
                ShopOrderDetailActivity.start(context);
            }
        });
        return contentView;
    }
    /**
     * Makes onResume request data only on the first resume; later resumes, such as coming back
     * from the detail screen, keep the current list.
     */
    private boolean isload = false;
    @Override
    public void onResume() {
        super.onResume();
        if(!isload){
            showLoading("正在加载...");
            // For the initial load all flags are false and there is no RefreshLayout, so the
            // success and failure paths only notify the adapter or toast, and never touch the null
            // layout.
            loadData(false,false,false,null);
            isload = true;
        }
    }

    /**
     * The flags pick the finishing work: isclear empties orderlist before the new rows go in,
     * isRefresh finishes the header, and isFooter finishes the footer and may mark the end of
     * data. refreshlayout may be null only when both isRefresh and isFooter are false.
     */
    private void loadData(boolean isclear,boolean isRefresh,boolean isFooter,RefreshLayout refreshlayout){
        // The page field is read when the request is built, so a load-more sends the value its
        // listener has already incremented.
        MineNet.OrderPageList(1,
                page,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject result = (JSONObject) responseObj;
                        try {
                            boolean status = result.getBoolean("status");
                            if (status) {
                                // An empty message only dismisses the loading indicator; mHandler
                                // shows no toast for it.
                                showToast("");
                                JSONObject data = result.getJSONObject("data");
                                // optJSONArray gives null when the key is missing or is not an
                                // array; datalist.length() then throws, and the catch branch
                                // reports the error.
                                JSONArray datalist = data.optJSONArray("data");
                                // From here on, an empty list produces one placeholder row instead
                                // of none.
                                adapter.SetData(true);
                                if(datalist.length() > 0){
                                    // The list is cleared only after rows have arrived, so a
                                    // refresh that fails keeps the old list on screen.
                                    if(isclear){
                                        orderlist.clear();
                                    }
                                    for (int i = 0; i < datalist.length(); i++) {
                                        OrderModel model = new OrderModel();
                                        JSONObject item = datalist.getJSONObject(i);
                                        model.createdate = item.getString("ordercreatetime");
                                        // ordererror 1 gives the return-order label whatever
                                        // orderaccount holds; otherwise orderaccount 1 gives the
                                        // settled label, and any other value gives the
                                        // arriving-soon label.
                                        if(item.getInt("ordererror") == 1){
                                            model.statusname = "退货单";
                                        }else{
                                            if(item.getInt("orderaccount") == 1){
                                                model.statusname = "已结算";
                                            }else{
                                                model.statusname = "即将到账";
                                            }
                                        }
                                        model.propic = item.getString("goodthumbnailurl");
                                        model.goodname = item.getString("goodname");
                                        model.channel = item.getString("channel");
                                        // Cashback and order amount are kept as the server's
                                        // integers; OrderAdapter divides fanxian by 100 for
                                        // display.
                                        model.fanxian = item.getInt("fanamount");
                                        model.payamount = item.getInt("orderamount");
                                        model.orderid = item.getString("ordersn");
                                        model.ordererror = item.getInt("ordererror");
                                        model.orderaccount = item.getInt("orderaccount");
                                        orderlist.add(model);
                                    }

                                    if(isRefresh){
                                        refreshlayout.finishRefresh();
                                        adapter.notifyDataSetChanged();    //数据刷新
                                    }else if(isFooter){
                                        // A page shorter than 10 rows is taken as the last one.
                                        // For example, 7 rows ends load-more with no more data,
                                        // while exactly 10 leaves the footer ready for another
                                        // pull.
                                        if(datalist.length() < 10){
                                            refreshlayout.finishLoadMoreWithNoMoreData();
                                        }else {
                                            refreshlayout.finishLoadMore();
                                        }
                                        // The new rows sit at the end. With 20 rows before and 10
                                        // received, the size is 30, so the range starts at 30 - 10
                                        // = 20 with a count of 10.
                                        adapter.notifyItemRangeInserted(orderlist.size()-datalist.length(), datalist.length());  //数据插入
                                    }else{
                                        adapter.notifyDataSetChanged();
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
                                        refreshlayout.finishLoadMoreWithNoMoreData();
                                    }
                                    // On page one, including the initial load, this redraw shows
                                    // the placeholder row when the list is empty.
                                    if(page == 1){
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // When the server reports status false, the list is left unchanged
                                // and only the header or footer is finished.
                                showToast("出错了,请重试!");
                                if(isRefresh) refreshlayout.finishRefresh();
                                // The page>1 guard keeps page from dropping below one.
                                if(isFooter) { refreshlayout.finishLoadMore(); if(page>1) page-=1; }
                            }
                        } catch (Exception e) {
                            showToast("出错了,请重试!");
                            // Rows added before the error are shown, and the header or footer is
                            // finished.
                            adapter.notifyDataSetChanged();
                            if(isRefresh) refreshlayout.finishRefresh();
                            if(isFooter) { refreshlayout.finishLoadMore(); if(page>1) page-=1; }
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // The toast message also dismisses a loading indicator still showing from
                        // the initial load.
                        showToast("出错了,请重试");
                        if(isRefresh) refreshlayout.finishRefresh();
                        if(isFooter) { refreshlayout.finishLoadMore(); if(page>1) page-=1; }
                    }
                });
    }

    @Override
    public void onClick(View view) {
    }

    private void showLoading(String msg) {
        // Posting instead of acting directly makes the dialog work run on mHandler's thread,
        // whichever thread calls this.
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    private void showToast(String msg) {
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Message 1 builds and shows a new loading dialog with the given text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (shoploading != null) {
                        shoploading = null;
                    }
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2:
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
}
