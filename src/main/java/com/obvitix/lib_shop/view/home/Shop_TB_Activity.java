/*
 * Lists TB products in a two-column grid, paging through TbNet.GetProTypeList with one fixed
 * category key and turning each map_data entry into a ProductModel. Optional fields get defaults
 * inside small try blocks, while required ones abort the whole page into the outer catch. Decimal
 * amounts such as price, coupon and commission rate are passed through ShopTools.mul with 100 and
 * cut to whole numbers. Tapping an item stores its model in the static ShopCache.promodel and
 * opens ShopProductDetailActivity without a network call. The page counter, the first-load guard
 * and the mHandler-driven loading and toast flow follow the same rules as the PDD screen.
 */
package com.obvitix.lib_shop.view.home;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.shop.tb.TbNet;
import com.obvitix.lib_shop.common.ShopCache;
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

public class Shop_TB_Activity extends FragmentActivity implements View.OnClickListener {
    private Activity activity;
    private Context context;
    public static void start(Context c){
        c.startActivity(new Intent(c,Shop_TB_Activity.class));
    }
    private RelativeLayout view_nav_close;
    /**
     * Shared by reference with ProductAdapter; loadData mutates it in place and then notifies the
     * adapter.
     */
    private ArrayList<ProductModel> productlist = new ArrayList<ProductModel>();
    private RecyclerView productListView;
    private ProductAdapter adapter;
    /**
     * Starts at 1; refresh and load-more increment it before requesting and decrement it when the
     * request fails.
     */
    private int page = 1;
    private RefreshLayout refreshLayout;
    XXToastLoading shoploading;
    private TextView txtrule;
    private LinearLayout view_search;
    /**
     * Guards onResume so the first page is fetched only once per activity instance.
     */
    private boolean isload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_cannel_tb);
        StatusBarUtil.setTransparent(this);
        activity = this;
        context=this;
        view_nav_close = findViewById(R.id.view_nav_close);
        view_nav_close.setOnClickListener(v -> activity.finish());
        txtrule = findViewById(R.id.txtrule);
        txtrule.setVisibility(ShopConfig.isamount ? View.VISIBLE : View.GONE);
        txtrule.setOnClickListener(v -> ShopWebActivity.start(context, "返现规则", "http://shop.example/app/rule.html?1"));
        view_search = findViewById(R.id.view_search);
        view_search.setOnClickListener(v -> ShopSearchActivity.start(context,"tb"));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // Refresh fetches the next page and replaces the list with it, rather than going back to
        // page 1.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            page++;
            loadData(true, true, false, refreshlayout);
        });
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Load-more fetches the next page and appends it.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            page++;
            loadData(false, false, true, refreshlayout);
        });
        productListView = findViewById(R.id.productListView);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ProductAdapter(context, productlist);
        productListView.setLayoutManager(layout);
        productListView.setLayoutManager(new GridLayoutManager(this, 2));
        productListView.setAdapter(adapter);
        // The selected model is passed through the static ShopCache.promodel field, not through
        // the Intent, so it is overwritten by each click.
        adapter.setOnItemClickListener(position -> {
            ProductModel model = productlist.get(position);
            ShopCache.promodel = model;
            ShopProductDetailActivity.start(context);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!isload) {
            showLoading("正在加载...");
            loadData(false, false, false, null);
            isload = true;
        }
    }
    /**
     * Same flag meanings as the PDD version; refreshlayout may be null only when isRefresh and
     * isFooter are both false.
     */
    private void loadData(boolean isclear, boolean isRefresh, boolean isFooter,final RefreshLayout refreshlayout) {
        TbNet.GetProTypeList("tuijianzonghe", page,new DisposeDataListener(){
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject responseObject = (JSONObject) responseObj;
                try {
                    showToast("");
                    // The response is read through three nested levels; if any level is missing,
                    // the exception goes to the outer catch and no items are added.
                    JSONObject obj = responseObject.getJSONObject("tbk_dg_optimus_material_response");
                    JSONObject rel = obj.getJSONObject("result_list");
                    JSONArray map_data = rel.getJSONArray("map_data");
                    if(map_data.length()>0){
                        if(isclear)productlist.clear();
                        for(int i=0;i<map_data.length();i++){
                            ProductModel model = new ProductModel();
                            JSONObject prodata = map_data.getJSONObject(i);
                            model.channeltype = "taobao";
                            // click_url is required, but a non-empty coupon_share_url takes its
                            // place; the "null" check covers a JSON null, which org.json's
                            // getString returns as the text "null".
                            model.click_url = prodata.getString("click_url");
                            try{
                                if(!prodata.getString("coupon_share_url").equals("") && !prodata.getString("coupon_share_url").equals("null")){
                                    model.click_url = prodata.getString("coupon_share_url");
                                }
                            }catch (Exception e){}
                            try{
                                // Extra images are optional: a missing small_images object leaves
                                // imgdetail as it was, and entries read before a failure stay
                                // added.
                                JSONObject small_images = prodata.getJSONObject("small_images");
                                JSONArray string = small_images.getJSONArray("string");
                                for(int j=0;j<string.length();j++){
                                    model.imgdetail.add(string.getString(j));
                                }
                            }catch (Exception e){}
                            model.goods_image_url = prodata.getString("pict_url");
                            if(model.goods_image_url.indexOf("http")!=0){
                                model.goods_image_url = "https:"+model.goods_image_url;
                            }
                            // Missing coupon times become empty strings instead of aborting the
                            // item.
                            try {
                                model.coupon_start_time = prodata.getString("coupon_start_time");
                            } catch (Exception e) {model.coupon_start_time ="";}
                            try {
                                model.coupon_end_time = prodata.getString("coupon_end_time");
                            } catch (Exception e) {model.coupon_end_time = "";}
                            try{
                                model.goods_thumbnail_url = model.goods_image_url;
                                model.has_coupon = false;
                            }catch (Exception e){}
                            // has_coupon was reset to false just above and turns true only for a
                            // positive coupon_amount; if reading it fails, the discount is 0 and
                            // has_coupon stays false.
                            try{
                                if(prodata.getInt("coupon_amount")>0){
                                    model.has_coupon = true;
                                }
                                // The mul result is turned into text and cut at the first dot, so
                                // a result printed as 550.0 becomes 550; text that cannot be
                                // parsed gives 0.
                                model.coupon_discount = Integer.parseInt(ShopTools.mul(Double.valueOf(prodata.getString("coupon_amount")), 100).toString().split("[.]")[0]);
                            }catch (Exception e){model.coupon_discount = 0;}
                            model.goods_name = prodata.getString("title");
                            // user_type 0 and 1 map to their own labels, and any other value maps
                            // to the third; a missing user_type throws and ends the page in the
                            // outer catch.
                            model.cannel = prodata.getInt("user_type")==0 ? "淘宝" :( prodata.getInt("user_type")==1 ? "天猫" : "特价");
                            model.mall_name = prodata.getString("shop_title");
                            model.sales_tip= prodata.getString("volume");
                            // These fields have no value in this response and are set to empty
                            // strings on the shared ProductModel.
                            model.search_id = "";
                            model.goods_desc = "";
                            try{
                                model.promotion_rate = Integer.parseInt(ShopTools.mul(Double.valueOf(prodata.getString("commission_rate")), 100).toString().split("[.]")[0]);
                            }catch (Exception e){model.promotion_rate = 0;}//佣金*100
                            try {
                                model.min_group_price = Integer.parseInt(ShopTools.mul(Double.valueOf(prodata.getString("zk_final_price")), 100).toString().split("[.]")[0]);
                            } catch (Exception e) {model.min_group_price = 0;}//最小售价*100
                            productlist.add(model);
                        }
                    }else{
                        // The page counter is not rolled back for an empty page.
                        if (isFooter) refreshlayout.finishLoadMoreWithNoMoreData();
                        else if (isRefresh) refreshlayout.finishRefresh();
                        // An empty page returns before any adapter notification. The list stays
                        // as it was.
                        return;
                    }
                    if (isRefresh) {
                        refreshlayout.finishRefresh();
                        adapter.notifyDataSetChanged();
                    } else if (isFooter) {
                        refreshlayout.finishLoadMore();
                        // Announces only the appended block, e.g. 40 items after appending 20
                        // means an insert at 20 with count 20.
                        adapter.notifyItemRangeInserted(productlist.size() - map_data.length(), map_data.length());
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Items added before the failure are already in the list, so the full data set
                    // is re-announced before the page is rolled back.
                    adapter.notifyDataSetChanged();
                    if (isRefresh) {refreshlayout.finishRefresh(); page--;}
                    if (isFooter) {refreshlayout.finishLoadMore(); page--;}
                    showToast("发生错误,请重试");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed first load leaves page at 1 and only shows the error toast.
                if (isRefresh) {refreshlayout.finishRefresh(); page--;}
                if (isFooter) {refreshlayout.finishLoadMore(); page--;}
                showToast("发生错误,请重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if(shoploading !=null)shoploading = null;
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2:
                    if (shoploading != null) {
                        shoploading.dismiss();
                        shoploading = null;
                    }
                    // Empty text only closes the loading view; this is how a successful load hides
                    // it silently.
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
