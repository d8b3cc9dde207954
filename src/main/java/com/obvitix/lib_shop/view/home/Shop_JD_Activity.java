/*
 * Shows JD products in a two-column grid, fetched one page at a time with JdNet.GetProList and
 * parsed into ProductModel entries held in productlist, which the adapter shares. The first load
 * runs on the first onResume; pull-to-refresh and load-more then advance page and call loadData
 * again with different flags. Tapping a product calls JdNet.GetJdLink for a click URL and opens it
 * in the JD app through the Kepler SDK when that app is installed, otherwise in ShopWebActivity.
 * All loading dialogs and toasts go through mHandler messages: what 1 shows a dialog, and what 2
 * dismisses it and shows any non-empty text.
 */
package com.obvitix.lib_shop.view.home;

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
import com.jd.kepler.res.ApkResources;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.shop.jd.JdNet;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ObjectName: Shop_JD_Activity
 * @Note: 京东商城
 */
public class Shop_JD_Activity extends FragmentActivity {

    // region 全局变量

    private Activity activity;
    /**
     * Set to this activity in onCreate; the listeners use it to start other screens and to build
     * dialogs and toasts.
     */
    private Context context;
    /**
     * The loading dialog currently shown, if any; only mHandler creates, replaces or clears it.
     */
    XXToastLoading shoploading;

    private RecyclerView productListView;

    private RefreshLayout refreshLayout;

    //商品数据
    private ArrayList<ProductModel> productlist=new ArrayList<>();
    /**
     * Starts at 1 and is raised before each refresh or load-more request; loadData lowers it again
     * when that request fails or its response cannot be parsed, so a retry asks for the same page.
     */
    private int page=1;

    //适配器
    private ProductAdapter adapter;

    private RelativeLayout view_nav_close;
    private TextView txtrule;

    //搜索视图
    private LinearLayout view_search;

    // endregion

    // region 启动当前的activity(开放访问,数据可控制)

    /**
     * 启动当前的activity(开放访问,数据可控制)
     */
    public static void start(Context context){
        Intent intent=new Intent(context,Shop_JD_Activity.class);
        context.startActivity(intent);
    }

    // endregion

    // region OnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_cannel_jd);

        //状态栏颜色
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setDarkMode(this);
        //---------------------------控件初始化------------

        activity=this;
        context=this;

        //返回按钮
        view_nav_close = findViewById(R.id.view_nav_close);
        // Closes through the activity field assigned just above, so this listener depends on that
        // assignment running first.
        view_nav_close.setOnClickListener(v -> Shop_JD_Activity.this.activity.finish());
        //返现规则
        txtrule=findViewById(R.id.txtrule);
        // The cash-back rule link appears only when ShopConfig.isamount is set; otherwise it is
        // removed from the layout.
        txtrule.setVisibility(ShopConfig.isamount?View.VISIBLE:View.GONE);
        txtrule.setOnClickListener(v -> ShopWebActivity.start(context,"返现规则","http://shop.example/app/rule.html?1"));

        //搜索视图
        view_search = findViewById(R.id.view_search);
        view_search.setOnClickListener(v-> ShopSearchActivity.start(context,"jd"));

        //下拉刷新
        refreshLayout=findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // A pull-down also advances page, and passes isclear so a non-empty result replaces the
        // whole list with that page.
        refreshLayout.setOnRefreshListener(_refreshlayout -> {
            page++;
            loadData(true,true,false,_refreshlayout);
        });
        //上拉加载
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Load-more appends without clearing, and it marks the footer so loadData can finish it
        // and insert only the new rows.
        refreshLayout.setOnLoadMoreListener(_refreshlayout -> {
            page++;
            loadData(false,false,true,_refreshlayout);
        });

        //商品列表
        productListView=findViewById(R.id.productListView);
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //新建适配器
       adapter=new ProductAdapter(context,productlist);
        // GridLayoutManager is set two lines below, and that two-column grid is the one the list
        // uses.
        productListView.setLayoutManager(mLayoutManager);
        //设置布局视图
        productListView.setLayoutManager(new GridLayoutManager(this, 2));
        productListView.setAdapter(adapter);
        //商品详情
        adapter.setOnItemClickListener(position ->{
            // The position indexes productlist, the same list object handed to the adapter, so the
            // click sees exactly what the grid shows.
            loadProdetail(productlist.get(position));
        });
    }

    // endregion

    // region 点击事件
    /**
     * 详情
     */
    public void loadProdetail(ProductModel pro){
        // The dialog stays until a showToast message arrives, and every path of the callback below
        // sends one.
        showLoading("加载中...");
        JdNet.GetJdLink(pro.materialId, pro.couponUrl, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject object = (JSONObject) responseObj;
                try {
                    // An empty message only dismisses the loading dialog, because the handler
                    // shows no toast for "".
                    showToast("");
                    JSONObject responce = object.getJSONObject("jd_union_open_promotion_common_get_responce");
                    // getResult holds JSON as a string, so it is parsed a second time before
                    // data.clickURL is read; any missing key throws and lands in the catch below.
                    String getResult= responce.getString("getResult");
                    JSONObject desc= new JSONObject(getResult);
                    JSONObject data = desc.getJSONObject("data");
                    String clickURL = data.getString("clickURL");
                    if(!clickURL.equals("")){
                        //打开京东app
                        if(ShopTools.checkHasApp(context,"com.jingdong.app.mall"))
                        {
                            try {
                                // The returned task is kept in mKelperTask, and mOpenAppAction
                                // receives the status codes for this open request.
                                mKelperTask = KeplerApiManager.getWebViewService()
                                        .openAppWebViewPage(context, clickURL,
                                                mKeplerAttachParameter, mOpenAppAction, 1, status -> {});
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else{
                            ShopWebActivity.start(context,"京东购物",clickURL);
                        }

                    }
                    else{
                        showToast("出错了，请重试!");
                    }

                } catch (Exception e) {
                    showToast("出错了,请重试");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("出错了,请重试");
            }
        });
    }


    /**
     * url打开
     */
    OpenAppAction mOpenAppAction = new OpenAppAction(){

        @Override
        public void onStatus(final int status,final String url) {
            // The status callback is posted to mHandler so that the field change and the toasts
            // run on the handler's thread, in order with the other handler messages.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Every status other than 1 drops the task reference; 0 clears it without a
                    // toast.
                    if (status != 1) {
                        mKelperTask = null;
                    }
                    if (status == 3) {
                        showToast( "您未安装京东app，你可以手动打开以下链接地址：" +  url + " ,code=" + status);
                    } else if (status == 4) {
                        showToast( "url不在白名单，你可以手动打开以下链接地址：" +  url + " ,code=" + status);
                    } else if (status == 2) {
                        showToast( "呼起协议异常 ,code=" + status);
                    } else if (status == 0) {
                        // 成功时不提示
                    } else if (status == 5) {
                        showToast("缺少依赖文件，请检查libs文件夹中文件完整性，重新进行集成");
                    } else if(status == -1100){
                        showToast( ApkResources.getSingleton().getString("kepler_check_net")+" ,code=" + status + " ,url=" + url);
                    }
                }
            });
        }
    };

    // endregion

    // region 数据加载
    @Override
    protected void onResume() {
        super.onResume();
        //加载数据
        if(!isload){
            showLoading("正在加载...");
            // The initial load passes no flags, so it neither clears the list nor touches
            // refreshlayout, which is null here and used only when isRefresh or isFooter is set.
            loadData(false,false,false,null);
            isload=true;
        }
    }

    private boolean isload;
    /**
     * 加载网络数据
     */
    private void loadData(boolean isclear,boolean isRefresh,boolean isFooter,RefreshLayout refreshlayout){
        JdNet.GetProList(page, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject object = (JSONObject) responseObj;

                try {
                    // Dismisses the loading dialog shown in onResume; for refresh and load-more it
                    // has no visible effect.
                    showToast("");
                    JSONObject responce = object.getJSONObject("jd_union_open_goods_jingfen_query_responce");
                    String queryResult= responce.getString("queryResult");

                    // queryResult is JSON stored as a string, so it is parsed again to reach the
                    // data array.
                    JSONObject desc=new JSONObject(queryResult);
                    JSONArray data=desc.getJSONArray("data");

                    // An empty page returns before clearing, so the current list stays as it is.
                    // A load-more call marks the footer as having no more data; a refresh ends.
                    if(data.length()<=0)
                    {
                        if(isFooter){
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }else if(isRefresh){
                            refreshlayout.finishRefresh();
                        }
                        // On the initial load an empty page finishes nothing and notifies nothing,
                        // so the grid stays empty.
                        return;
                    }
                    if(isclear){
                        productlist.clear();
                    }
                    // The size before appending marks where new rows begin: with 20 items already
                    // shown and 10 parsed, load-more calls notifyItemRangeInserted(20, 10).
                    int start=productlist.size();
                    for (int i = 0; i < data.length(); i++) {
                        try {
                            ProductModel pro=new ProductModel();
                            JSONObject item = data.getJSONObject(i);
                            //标记商品为京东商品
                            pro.channeltype="jingdong";
                            //图片
                            JSONArray imageList=item.getJSONObject("imageInfo").getJSONArray("imageList");
                            // The image URL is set only when imageList has an entry, and the
                            // thumbnail copies whatever value that leaves.
                            if(imageList.length()>0){
                                JSONObject image = imageList.getJSONObject(0);
                                pro.goods_image_url = image.getString("url");
                            }
                            pro.goods_thumbnail_url=pro.goods_image_url;
                            //名称
                            pro.goods_name=item.getString("skuName");
                            //店铺
                            pro.mall_name = item.getJSONObject("shopInfo").getString("shopName");
                            //优惠列表
                            JSONArray couponList=item.getJSONObject("couponInfo").getJSONArray("couponList");

                            // Keeps the largest discount in cents along with its link. For
                            // discounts 5.0, 10.0 and 10.0 the values are 500, 1000 and 1000, and
                            // the first 1000 wins because a tie does not replace it.
                            if(couponList.length()>0)
                            {
                                pro.has_coupon=true;
                                // Because cur starts at 0, a discount of 0 or less is never
                                // chosen, and coupon_discount and couponUrl then keep their
                                // defaults even though has_coupon is true.
                                long cur=0;//当前比较基数
                                for (int j2=0;j2<couponList.length();j2++) {
                                    JSONObject coupon = couponList.getJSONObject(j2);
                                    // Converts yuan to an integer of cents with ShopTools.mul
                                    // (BigDecimal) and keeps the digits before the dot, so 19.9
                                    // becomes "1990.00" and then 1990.
                                    long discount =Integer.parseInt(ShopTools.mul(coupon.getDouble("discount"),100).toString().split("[.]")[0]);
                                    if (discount > cur)
                                    {
                                        cur = discount;
                                        pro.coupon_discount = discount;
                                        pro.couponUrl = coupon.getString("link");
                                    }
                                }
                            }
                            else{
                                pro.has_coupon=false;
                                pro.couponUrl = "";
                            }
                            //平台名称
                            pro.cannel="京东";
                            //价格信息
                            pro.min_normal_price=Integer.parseInt(ShopTools.mul(item.getJSONObject("priceInfo").getDouble("price"),100).toString().split("[.]")[0]);
                            // The group price is not read from the response; it copies the normal
                            // price.
                            pro.min_group_price=pro.min_normal_price;
                            //说明为空
                            pro.goods_desc="";
                            //搜索id为空
                            pro.search_id="";
                            // 30 天销量
                            pro.sales_tip=String.valueOf(item.getInt("inOrderCount30Days"));
                            //地址为空
                            pro.address="";
                            //商品链接
                            pro.materialId=item.getString("materialUrl");
                            JSONObject commissionInfo=item.getJSONObject("commissionInfo");
                            //预设返利金额
                            pro.promotion_amount=0;
                            // When commission is missing or fails to convert, the amount stays 0
                            // and couponCommission is never tried. When both are present
                            // couponCommission wins, so 1.5 and 2.0 give 200, and a failed
                            // couponCommission leaves the commission value.
                            try{
                                pro.promotion_amount=Integer.parseInt(ShopTools.mul(commissionInfo.getDouble("commission"),100).toString().split("[.]")[0]);
                                //有券佣金时优先使用
                                try{
                                    pro.promotion_amount=Integer.parseInt(ShopTools.mul(commissionInfo.getDouble("couponCommission"),100).toString().split("[.]")[0]);
                                }
                                catch (Exception ex){

                                }
                            }
                            catch(Exception e){
                                pro.promotion_amount=0;
                            }
                            // A product is appended only after every required field has parsed, so
                            // one malformed item drops only that item.
                            productlist.add(pro);
                        }
                        catch(Exception ex){
                            //跳过解析失败的商品
                        }
                    }
                    // A refresh ends and falls through to a full notify. Load-more ends, inserts
                    // just the new range and returns. The initial load only does the full notify.
                    if (isRefresh) {
                        refreshlayout.finishRefresh();
                    } else if (isFooter) {
                        refreshlayout.finishLoadMore();
                        //使用动画效果,只通知实际加入的商品
                        adapter.notifyItemRangeInserted(start, productlist.size() - start);
                        return;
                    }
                    //不使用动画效果
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // The list may already hold some items from this response, so the whole grid
                    // is redrawn before the flags roll back page.
                    adapter.notifyDataSetChanged();
                    if(isRefresh){refreshlayout.finishRefresh();page--;}
                    if(isFooter){refreshlayout.finishLoadMore();page--;}
                    showToast("发生错误,请重试");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A network failure rolls page back the same way as a parse error, and the toast
                // also dismisses any loading dialog.
                if(isRefresh){refreshlayout.finishRefresh();page--;}
                if(isFooter){refreshlayout.finishLoadMore();page--;}
                showToast("发生错误,请重试");
            }
        });
    }

    // endregion

    // region 弹出i动画
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 swaps out any dialog already showing, so at most one loading dialog is held
            // at a time.
            switch (msg.what) {
                case 1:
                    String value = msg.obj.toString();
                    if(shoploading != null) {
                        shoploading.dismiss();
                    }
                    shoploading = new XXToastLoading(context,value);
                    shoploading.show();
                    break;
                case 2:
                    if (shoploading != null) {
                        shoploading.dismiss();
                        shoploading = null;
                    }
                    String msgtext = "";
                    // Dismissal always happens, but the toast shows only for non-null, non-empty
                    // text.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        msgtext = msg.obj.toString();
                        XXToast.showText(context, msgtext);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set when Kepler opens a link and cleared in mOpenAppAction for any status except 1.
     */
    KelperTask mKelperTask;
    /**
     * Passed unchanged to every openAppWebViewPage call.
     */
    KeplerAttachParameter mKeplerAttachParameter = new  KeplerAttachParameter();

    /**
     * 显示dlg
     */
    private void showLoading(String msg) {
        // The loading and toast helpers post messages instead of touching views, so they can be
        // called from the network callbacks, and mHandler handles them in the order they were
        // sent.
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * 显示Toast
     */
    private void showToast(String msg) {
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    // endregion
}
