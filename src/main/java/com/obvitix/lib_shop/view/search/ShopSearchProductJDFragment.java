/*
 * Shows product search results from the JD union goods query in a pull-to-refresh, load-more list
 * and opens a chosen product through a promotion link. Searches, sort tabs, pulls and load-mores
 * all set the shared page, keywordstr and sorttype fields and then call loadData. loadData turns
 * each JSON item into a ProductModel and appends it to productlist, which the adapter shares, then
 * tells the adapter what changed. Loading dialogs and toasts are raised by posting what-1 and
 * what-2 messages to mHandler, and a what-2 message also closes any loading dialog.
 */
package com.obvitix.lib_shop.view.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.obvitix.lib_shop.view.search.adapter.ProductSearchProductAdapter;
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
 * Fragment whose view must be created before loadData's callback runs, because the callback uses
 * adapter and viewgoodempty, which onCreateView assigns.
 */
public class ShopSearchProductJDFragment extends Fragment{
    private RefreshLayout refreshLayout;
    private RecyclerView productListView;
    private ProductSearchProductAdapter adapter;
    /**
     * The same list object is passed to the adapter, so loadData changes it in place and never
     * replaces it.
     */
    private ArrayList<ProductModel> productlist = new ArrayList<>();
    private Context context;
    private TextView txtsortzh,txtsortxl,txtsortyhq;
    private LinearLayout viewgoodempty;
    /**
     * The last searched keyword, reused by every sort, refresh and load-more request.
     */
    private String keywordstr = "";
    /**
     * 1-based page number sent with each request; reset to 1 by every new search, sort change and
     * pull-to-refresh.
     */
    private int page = 1;
    /**
     * Empty for the first sort tab, "1" or "2" for the other two, and passed unchanged to the
     * search request.
     */
    private String sorttype = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned here and used later for the list's layout manager, refresh header and footer,
        // adapter, dialogs and toasts, all of which run after onCreate.
        context = getActivity();
    }

    /**
     * Skips the reload only when the keyword equals the current one and ShopConfig.PddIsShowquan
     * is exactly "true". In every other case it runs a fresh first-page search.
     */
    public void searchprocut(String searchname)
    {
        if(!keywordstr.equals(searchname) || !ShopConfig.PddIsShowquan.equals("true"))
        {
            searchpro(searchname);
        }
    }

    /**
     * Unlike searchprocut, this always starts a new search from page 1, clearing the list and
     * showing the loading dialog.
     */
    public void searchpro(String searchname)
    {
        page = 1;
        showLoading("正在加载...");

        keywordstr = searchname;
        loadData(true,false,false,null);
    }

    /**
     * isclear empties productlist before appending, when the response has at least one item or
     * when it is the first page, even an empty one. isRefresh and isFooter choose which
     * refreshlayout animation to finish. refreshlayout is null for searches started from code or
     * from a sort tab.
     */
    public void loadData(boolean isclear, boolean isRefresh, boolean isFooter,final RefreshLayout refreshlayout)
    {
        // The request carries the current page, keywordstr and sorttype. The callbacks read page
        // again when the response arrives, so they see any change made in between.
        JdNet.GetProSearchList(page, keywordstr,sorttype,new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                // The listener's result is cast straight to JSONObject; a cast failure would be
                // thrown outside the try below.
                JSONObject obj = (JSONObject)result;

                try {
                    // An empty text only closes the loading dialog, because mHandler shows no
                    // toast for an empty string.
                    showToast("");
                    // queryResult holds a JSON document as a string, so it is parsed a second time
                    // to reach the data array.
                    JSONObject jdobj = new JSONObject(obj.getJSONObject("jd_union_open_goods_query_responce").getString("queryResult"));
                    JSONArray array = jdobj.getJSONArray("data");
                    int num = 0;
                    // The first page is handled even when empty, so the list is cleared and the
                    // empty view is shown. An empty later page goes to the else branch and leaves
                    // the list alone.
                    if(array.length() > 0 || page == 1) {
                        if(isclear)
                        {
                            productlist.clear();
                        }

                        // Each item is parsed inside its own try. An item missing a required field
                        // is dropped and not counted in num, while the other items are still
                        // added.
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                ProductModel item = new ProductModel();
                                JSONObject tempobj = array.getJSONObject(i);

                                item.channeltype = "jingdong";
                                JSONArray jsonArray = tempobj.getJSONObject("imageInfo").getJSONArray("imageList");
                                if(jsonArray.length() > 0){
                                    item.goods_image_url = jsonArray.getJSONObject(0).getString("url");
                                }

                                item.goods_thumbnail_url = item.goods_image_url;
                                item.goods_name = tempobj.getString("skuName");
                                item.mall_name = tempobj.getJSONObject("shopInfo").getString("shopName");

                                // When several coupons exist, the one with the largest discount
                                // wins. For discounts 5.0 and 10.0, tempdiscount is 500 and then
                                // 1000, so coupon_discount ends at 1000 with the second coupon's
                                // link. On a tie the earlier coupon is kept, since the test is
                                // strictly greater.
                                JSONArray couponarry = tempobj.getJSONObject("couponInfo").getJSONArray("couponList");
                                if(couponarry.length() > 0)
                                {
                                    long discount = 0;
                                    item.has_coupon = true;

                                    for(int j=0;j<couponarry.length();j++) {
                                        JSONObject couponobj = couponarry.getJSONObject(j);
                                        Double chajia = couponobj.getDouble("discount");
                                        // Converts to hundredths with ShopTools.mul (BigDecimal), so
                                        // 19.9 becomes "1990.00" and the part before the dot is 1990.
                                        long tempdiscount = Integer.parseInt( ShopTools.mul(couponobj.getDouble("discount"),100).toString().split("[.]")[0] );
                                        if(tempdiscount > discount)
                                        {
                                            discount = tempdiscount;
                                            item.coupon_discount = discount;
                                            item.couponUrl = couponobj.getString("link");
                                        }
                                    }
                                }
                                else
                                {
                                    item.has_coupon = false;
                                    item.couponUrl = "";
                                }

                                item.cannel = "京东";
                                // Price is stored in hundredths in the same way; a price of 59.5
                                // becomes 5950. Group price is given the same value.
                                item.min_normal_price = Integer.parseInt(ShopTools.mul(tempobj.getJSONObject("priceInfo").getDouble("price"),100).toString().split("[.]")[0]);
                                item.min_group_price = item.min_normal_price;
                                item.goods_desc = "";
                                item.search_id = "";
                                // Sales tip is the 30-day order count as text; a missing count
                                // throws and drops the item.
                                item.sales_tip = String.valueOf(tempobj.getInt("inOrderCount30Days"));
                                item.address = "";
                                item.materialId = tempobj.getString("materialUrl");
                                // promotion_amount falls back in steps. It starts at 0, takes
                                // commission if that parses, and is then replaced by
                                // couponCommission if that parses. So couponCommission wins when
                                // present, commission is used otherwise, and the value is 0 when
                                // both fail.
                                JSONObject jsonObject = tempobj.getJSONObject("commissionInfo");
                                item.promotion_amount = 0;
                                try {
                                    item.promotion_amount = Integer.parseInt(ShopTools.mul(jsonObject.getDouble("commission"),100).toString().split("[.]")[0]);
                                }
                                catch (Exception e){
                                    item.promotion_amount = 0;
                                }
                                try {
                                    item.promotion_amount = Integer.parseInt(ShopTools.mul(jsonObject.getDouble("couponCommission"),100).toString().split("[.]")[0]);
                                }
                                catch (Exception e){
                                }
                                productlist.add(item);

                                // num counts only items that were actually added. It sizes the
                                // inserted range and decides whether the empty view is shown.
                                num++;
                            }
                            catch (Exception e)
                            {
                            }
                        }

                        // A refresh replaces the whole list, so the adapter is fully redrawn. A
                        // load-more with a layout only announces the new range.
                        if(isRefresh && refreshlayout != null){
                            refreshlayout.finishRefresh();
                            adapter.notifyDataSetChanged();
                        }
                        else if(isFooter){
                            if(refreshlayout != null)
                            {
                                refreshlayout.finishLoadMore();
                                if(num > 0){
                                    // New items sit at the end of the list. If 20 items were shown
                                    // and 10 were added, size is 30 and the range starts at 20
                                    // with a count of 10.
                                    adapter.notifyItemRangeInserted(productlist.size()-num, num);
                                }
                            }
                            else{
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else{
                            adapter.notifyDataSetChanged();
                        }

                        // The empty view is shown only for a first page that produced no usable
                        // item. Any page with items, or any later page, hides it.
                        if(page == 1 && num == 0)
                        {
                            viewgoodempty.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            viewgoodempty.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        // With an empty later page the list and adapter are left as they are. Only
                        // the refresh or load-more animation is stopped and a load-more's page is
                        // rolled back.
                        if(isRefresh && refreshlayout != null){
                            refreshlayout.finishRefresh();
                        }
                        else if(isFooter){
                            if(refreshlayout != null){
                                refreshlayout.finishLoadMore();
                            }
                            if(page > 1) page--;
                        }
                    }
                }
                catch (Exception e)
                {
                    // A parse failure is treated like a network failure. The error toast closes
                    // the dialog, the pull or load-more animation is finished, and a load-more's
                    // page advance is undone.
                    showToast("出错了,请重试!");
                    if(isRefresh && refreshlayout != null){
                        refreshlayout.finishRefresh();
                    }
                    else if(isFooter){
                        if(refreshlayout != null){
                            refreshlayout.finishLoadMore();
                        }
                        if(page > 1) page--;
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Same recovery as a failed parse, so a load-more that failed asks for the same
                // page next time.
                showToast("出错了,请重试!");
                if(isRefresh && refreshlayout != null){
                    refreshlayout.finishRefresh();
                }
                else if(isFooter){
                    if(refreshlayout != null){
                        refreshlayout.finishLoadMore();
                    }
                    if(page > 1) page--;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the layout parameters of its root are not
        // applied against the container.
        View view = inflater.inflate(R.layout.shop_fragment_search_product_pdd,null);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        txtsortzh = view.findViewById(R.id.txtsortzh);
        // Each sort tab reloads only when its value differs from the current sorttype. It
        // highlights itself in one colour, sets the other two tabs to another, and restarts from
        // page 1 with the list cleared.
        txtsortzh.setOnClickListener(v -> {
            if(!sorttype.equals("")){
                page = 1;
                sorttype = "";
                txtsortzh.setTextColor(Color.parseColor("#EA5404"));
                txtsortxl.setTextColor(Color.parseColor("#838383"));
                txtsortyhq.setTextColor(Color.parseColor("#838383"));

                showLoading("正在加载...");
                loadData(true,false,false,null);
            }
        });
        txtsortxl = view.findViewById(R.id.txtsortxl);
        txtsortxl.setOnClickListener(v -> {
            if(!sorttype.equals("1")){
                page = 1;
                sorttype = "1";
                txtsortzh.setTextColor(Color.parseColor("#838383"));
                txtsortxl.setTextColor(Color.parseColor("#EA5404"));
                txtsortyhq.setTextColor(Color.parseColor("#838383"));

                showLoading("正在加载...");
                loadData(true,false,false,null);
            }
        });
        txtsortyhq = view.findViewById(R.id.txtsortyhq);
        txtsortyhq.setOnClickListener(v -> {
            if(!sorttype.equals("2")) {
                page = 1;
                sorttype = "2";
                txtsortzh.setTextColor(Color.parseColor("#838383"));
                txtsortxl.setTextColor(Color.parseColor("#838383"));
                txtsortyhq.setTextColor(Color.parseColor("#EA5404"));
                showLoading("正在加载...");
                loadData(true,false,false,null);
            }
        });

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        // A pull resets to page 1 and passes the layout so that loadData can finish the refresh
        // animation.
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            loadData(true,true,false,layout);
        });

        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnLoadMoreListener(layout -> {
            // The page is advanced before the request. loadData rolls it back if it fails or
            // returns nothing, so the next load-more asks for the same page again.
            page ++;

            loadData(false,false,true,layout);
        });

        viewgoodempty = view.findViewById(R.id.viewgoodempty);

        productListView = view.findViewById(R.id.productListView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // The adapter is built on productlist itself, so the list changes in loadData appear after
        // each notify call.
        adapter = new ProductSearchProductAdapter(context,productlist);
        productListView.setLayoutManager(linearLayoutManager);
        productListView.setAdapter(adapter);
        // The clicked position indexes productlist directly, which holds because the adapter shows
        // that same list.
        adapter.setOnItemClickListener(position -> {
            ProductModel productModel = productlist.get(position);
            loadProdetail(productModel);
        });

        return view;
    }

    public void loadProdetail(ProductModel productModel)
    {
        showLoading("加载中...");

        // The link request uses the item's materialUrl and the URL of its best coupon, which is
        // empty when the item has no coupon.
        JdNet.GetJdLink(productModel.materialId,productModel.couponUrl, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                JSONObject obj = (JSONObject)result;
                try {
                    // Closes the loading dialog that was opened at the start of loadProdetail.
                    showToast("");
                    // getResult is a JSON string parsed again to reach data.clickURL. A missing
                    // key throws and ends in the generic error toast.
                    JSONObject jdobj = new JSONObject(obj.getJSONObject("jd_union_open_promotion_common_get_responce").getString("getResult"));
                    String urlstr = jdobj.getJSONObject("data").getString("clickURL");
                    if (!urlstr.equals("")) {
                        // When the app with package name com.jingdong.app.mall is installed, the
                        // link is handed to the Kepler web view service. Otherwise it opens in the
                        // in-app ShopWebActivity.
                        if(ShopTools.checkHasApp(context, "com.jingdong.app.mall")){
                            try {
                                // mOpenAppAction receives the launch status, and the returned task
                                // is kept in mKelperTask. The last callback argument is given an
                                // empty body.
                                mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(context, urlstr, mKeplerAttachParameter, mOpenAppAction, 1, result1 -> {
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else{
                            // The fragment's saved context is used here, because inside the
                            // listener a plain this refers to the anonymous DisposeDataListener.
                            ShopWebActivity.start(ShopSearchProductJDFragment.this.context,"京东购物",urlstr);
                        }
                    } else {
                        showToast("出错了，请重试!");
                    }
                }
                catch (Exception e){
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
     * Holds the task from the last Kepler launch. It is cleared whenever a status other than 1 is
     * reported.
     */
    KelperTask mKelperTask;
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Status callbacks are posted to mHandler, so the field updates and toasts run on that
     * handler's thread and not on the caller's thread.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int code, final String url) {

            mHandler.post(() -> {
                // Any status except 1 drops the held task; only the codes checked below produce a
                // toast.
                if (code != 1) {
                    mKelperTask = null;
                }

                if (code == 3) {
                    // For codes 3 and 4, the message includes the URL and code so that the user
                    // can open the link by hand.
                    showToast("您未安装京东app，你可以手动打开以下链接地址：" + url + " ,code=" + code);
                } else if (code == 4) {
                    showToast("url不在白名单，你可以手动打开以下链接地址：" + url + " ,code=" + code);
                } else if (code == 2) {
                    showToast("呼起协议异常 ,code=" + code);
                } else if (code == 0) {
                } else if (code == 5) {
                    showToast("缺少依赖文件，请检查libs文件夹中文件完整性，重新进行集成");
                } else if (code == -1100) {
                    // The network message text is read from the Kepler ApkResources singleton by
                    // key, and the code and URL are added to it.
                    showToast(ApkResources.getSingleton().getString("kepler_check_net")
                            + " ,code=" + code + " ,url="
                            + url);
                }
            });

        }
    };

    /**
     * At most one loading dialog is kept. A new what-1 message closes the old one first, and
     * what-2 closes it and sets this field to null.
     */
    XXToastLoading shoploading;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                // What 1 closes any open loading dialog and opens a new one with the text in obj.
                case 1:
                    if(shoploading != null){
                        shoploading.dismiss();
                    }

                    shoploading = new XXToastLoading(context,msg.obj.toString());
                    shoploading.show();
                break;
                // What 2 always closes the loading dialog and shows a toast only for non-null,
                // non-empty text, so an empty string simply ends a load.
                case 2:
                    if(shoploading != null){
                        shoploading.dismiss();
                        shoploading = null;
                    }

                    if(msg.obj != null && !msg.obj.equals("")){
                        XXToast.showText(context,msg.obj.toString());
                    }
                    break;
            }

        }
    };

    private void showLoading(String text)
    {
        // obtainMessage reuses a pooled Message bound to mHandler; the text rides in obj.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = text;
        mHandler.sendMessage(msg);//将消息发送到主UI线程
    }

    private void showToast(String text)
    {
        // Same as showLoading, but with what 2, so the message closes the dialog and shows a toast
        // when the text is not empty.
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = text;
        mHandler.sendMessage(msg);//将消息发送到主UI线程
    }
}
