/*
 * Shows a two-column grid of PDD products that PddNet.GetProList fetches page by page, parses into
 * ProductModel objects and hands to ProductAdapter. onResume triggers the first load once, while
 * pull-to-refresh and load-more both advance the shared page counter before calling loadData,
 * which rolls the counter back when a request fails. Tapping a product makes sure the static
 * ShopConfig.PddIsShowquan flag has been checked or refreshed through GetShowQuan, then asks
 * GetPddLink for a schema link and opens it in the installed marketplace app. The loading view and
 * toasts are driven only through mHandler messages, so every network callback shows and closes
 * them the same way.
 */
package com.obvitix.lib_shop.view.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.shop.pdd.PddNet;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.common.ShopTools;
import com.obvitix.lib_shop.model.ProductModel;
import com.obvitix.lib_shop.view.home.product.adapter.ProductAdapter;
import com.obvitix.lib_shop.view.search.ShopSearchActivity;
import com.obvitix.lib_shop.view.web.ShopWebActivity;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.assembly.toast.XXToast;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shop_PDD_Activity extends FragmentActivity {
    private Activity activity;
    private Context context;
    public static void start(Context c){
        c.startActivity(new Intent(c,Shop_PDD_Activity.class));
    }
    private RelativeLayout view_nav_close;
    /**
     * The same list object is passed to ProductAdapter and then mutated in place by loadData, with
     * an adapter notification after each change, so it must stay this one instance.
     */
    private ArrayList<ProductModel> productlist = new ArrayList<ProductModel>();
    private RecyclerView productListView;
    private ProductAdapter adapter;
    /**
     * Page the next loadData requests; the first load uses 1, and each refresh or load-more
     * increments it before the request and decrements it again if that request fails.
     */
    private int page = 1;
    private RefreshLayout refreshLayout;
    /**
     * Loading view currently on screen, or null; only mHandler creates, dismisses or clears it.
     */
    XXToastLoading shoploading;
    /**
     * Sent as the list id on every GetProList call; nothing in this class assigns it, so it stays
     * empty.
     */
    private String listid = "";
    private TextView txtrule;
    /**
     * Set after the first onResume load, so returning to this screen does not fetch and add page 1
     * again.
     */
    private boolean isload = false;
    private LinearLayout view_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_cannel_pdd);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setDarkMode(this);
        activity = this;context=this;
        view_nav_close = findViewById(R.id.view_nav_close);
        view_nav_close.setOnClickListener(v -> activity.finish());
        txtrule = findViewById(R.id.txtrule);
        // ShopConfig.isamount is read once here, so a later change to it does not show or hide the
        // rule link until the activity is recreated.
        txtrule.setVisibility(ShopConfig.isamount ? View.VISIBLE : View.GONE);
        txtrule.setOnClickListener(v -> ShopWebActivity.start(context, "返现规则", "http://shop.example/app/rule.html?1"));
        view_search = findViewById(R.id.view_search);
        view_search.setOnClickListener(v -> ShopSearchActivity.start(context,"pdd"));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Refresh does not go back to page 1: it advances the page and clears the list before
        // adding the results, e.g. with page 1 shown, a pull fetches page 2, which replaces it.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page++;
            loadData(true, true, false, refreshlayout);
        });
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Load-more also advances the page but keeps the list, so the new page is appended below
        // the current items.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page++;
            loadData(false, false, true, refreshlayout);
        });
        productListView = findViewById(R.id.productListView);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ProductAdapter(context, productlist);
        productListView.setLayoutManager(layout);
        // This grid manager replaces the vertical linear one set just above, giving two columns.
        productListView.setLayoutManager(new GridLayoutManager(this, 2));
        productListView.setAdapter(adapter);
        // The loading view is shown before either branch; the paths below close it again through
        // showToast, whose empty text only dismisses it.
        adapter.setOnItemClickListener(position -> {
            ProductModel model = productlist.get(position);
            showLoading("加载中...");
            // PddIsShowquan is a static string shared beyond this screen; once it is "true" the
            // authority query is skipped on every later click.
            if(ShopConfig.PddIsShowquan.equals("true")){
                loadProdetail(model);
            }else{
                PddNet.GetShowQuan(new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject responseObject = (JSONObject) responseObj;
                        try {
                            JSONObject obj = responseObject.getJSONObject("authority_query_response");
                            // A bind of 1 stores "true"; any other value stores "false", which
                            // does not match "true", so the query runs again on the next click,
                            // but the link is requested in both cases.
                            if(obj.getInt("bind")==1){
                                ShopConfig.PddIsShowquan = "true";
                            }else{
                                ShopConfig.PddIsShowquan = "false";
                            }
                            loadProdetail(model);
                        }catch (Exception e){
                            showToast("出错了,请重试!");
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        showToast("出错了,请重试!");
                    }
                });
            }
        });
    }

    /**
     * Requests a promotion link for the product's goods_sign and search_id and opens the first
     * entry's schema_url as an ACTION_VIEW intent. Any missing key in the response lands in the
     * catch and shows an error toast.
     */
    public void loadProdetail(ProductModel model){
        PddNet.GetPddLink(model.goods_sign, model.search_id, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject responseObject = (JSONObject) responseObj;
                try {
                    // Empty text closes the loading view without showing a toast, as case 2 in
                    // mHandler skips empty messages.
                    showToast("");
                    JSONObject goods = responseObject.getJSONObject("goods_promotion_url_generate_response");
                    JSONArray goods_promotion_url_list = goods.getJSONArray("goods_promotion_url_list");
                    // Only the first entry of the returned list is used; an empty list is treated
                    // as an error.
                    if(goods_promotion_url_list.length()>0){
                        JSONObject goods_promotion_url = goods_promotion_url_list.getJSONObject(0);
                        String schema_url = goods_promotion_url.getString("schema_url");
                        if(!schema_url.equals("")){
                            // The schema link is opened only when that package is installed;
                            // without this check ACTION_VIEW might find no activity to handle it,
                            // and startActivity would throw ActivityNotFoundException.
                            if(ShopTools.checkHasApp(context,"com.xunmeng.pinduoduo")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema_url));
                                startActivity(intent);
                            }else{
                                showToast("未安装拼多多应用，请先安装");
                            }
                        }else{
                            showToast("出错了，请重试!");
                        }
                    }else{
                        showToast("出错了，请重试!");
                    }
                }catch (Exception e){
                    showToast("出错了,请重试");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("出错了,请重试");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isload){
            showLoading("正在加载...");
            // The null layout is never dereferenced here, because loadData only touches
            // refreshlayout when isRefresh or isFooter is true.
            loadData(false, false, false, null);
            isload = true;
        }
    }

    /**
     * isclear empties the list before adding the new page, isRefresh and isFooter say which
     * RefreshLayout animation to end and how to notify the adapter, and with all three false it is
     * the plain first load.
     */
    private void loadData(boolean isclear, boolean isRefresh, boolean isFooter,final RefreshLayout refreshlayout) {
        PddNet.GetProList(page, listid, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject responseObject = (JSONObject) responseObj;
                try {
                    showToast("");
                    JSONObject data = responseObject.getJSONObject("goods_basic_detail_response");
                    JSONArray list = data.getJSONArray("list");
                    if (list.length() > 0) {
                        // The list is cleared only once a non-empty page has arrived, so an empty
                        // refresh result keeps the current items.
                        if (isclear) productlist.clear();
                        for (int i = 0; i < list.length(); i++) {
                            ProductModel model = new ProductModel();
                            JSONObject obj = list.getJSONObject(i);
                            // Each getString, getLong and getBoolean throws if its key is missing,
                            // which abandons the rest of the page and jumps to the catch below.
                            model.cannel = "拼多多";
                            model.channeltype = "pinduoduo";
                            model.goods_name = obj.getString("goods_name");
                            model.goods_thumbnail_url = obj.getString("goods_thumbnail_url");
                            model.sales_tip = obj.getString("sales_tip");
                            model.goods_desc = obj.getString("goods_desc");
                            model.search_id = obj.getString("search_id");
                            model.has_coupon = obj.getBoolean("has_coupon");
                            model.promotion_rate = obj.getLong("promotion_rate");
                            model.coupon_discount = obj.getLong("coupon_discount");
                            model.min_normal_price = obj.getLong("min_normal_price");
                            model.min_group_price = obj.getLong("min_group_price");
                            model.mall_name = obj.getString("mall_name");
                            model.goods_sign = obj.getString("goods_sign");

                            productlist.add(model);
                        }
                        if (isRefresh) {
                            refreshlayout.finishRefresh();
                            adapter.notifyDataSetChanged();
                        } else if (isFooter) {
                            refreshlayout.finishLoadMore();
                            // Only the appended range is announced: with 20 items shown and 20 new
                            // ones, size is 40 and the insert starts at 40 - 20 = 20 with a count
                            // of 20.
                            adapter.notifyItemRangeInserted(productlist.size() - list.length(), list.length());
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        // An empty page on load-more marks the footer as having no more data,
                        // which stops further load-more callbacks; an empty refresh just ends.
                        if (isFooter) refreshlayout.finishLoadMoreWithNoMoreData();
                        else if (isRefresh) refreshlayout.finishRefresh();
                    }
                } catch (Exception e) {
                    // Items added before the failing entry are already in the list (and a refresh
                    // has already cleared it), so the whole data set is re-announced to keep the
                    // adapter in step.
                    adapter.notifyDataSetChanged();
                    // Rolling the page back makes a retry fetch the same page, e.g. load-more
                    // moved 2 to 3, failed, and the next pull asks for 3 again.
                    if (isRefresh) {refreshlayout.finishRefresh(); page--;}
                    if (isFooter) {refreshlayout.finishLoadMore(); page--;}
                    showToast("发生错误,请重试");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // The first load (both flags false) leaves page at 1 and only shows the error
                // toast.
                if (isRefresh) {refreshlayout.finishRefresh(); page--;}
                if (isFooter) {refreshlayout.finishLoadMore(); page--;}
                showToast("发生错误,请重试");
            }
        });
    }
    /**
     * Created during activity construction, so it handles messages on that thread's looper;
     * network callbacks go through showLoading and showToast so the dialog work happens there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Any earlier loading view is dismissed first, so overlapping loads never
                    // stack two of them.
                    if(shoploading !=null)shoploading.dismiss();
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2:
                    if (shoploading != null) {
                        shoploading.dismiss();
                        shoploading = null;
                    }
                    // An empty or null text only closes the loading view; any other text is also
                    // shown as a toast.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };
    private void showLoading(String txt) {
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = txt;
        mHandler.sendMessage(msg);
    }
    private void showToast(String txt) {
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = txt;
        mHandler.sendMessage(msg);
    }
}
