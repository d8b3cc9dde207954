/*
 * Shows one category of shop products as a two-column grid that loads pages from TbNet and
 * supports pull-to-refresh and load-more. onResume starts the first load once. loadData requests
 * the current page and parses the JSON response into ProductModel items in productlist, which the
 * ProductAdapter renders. A Handler queues the showing and hiding of the loading dialog and
 * toasts. The page counter goes up before each refresh or load-more request and comes down again
 * when that request fails, and a tapped item is stored in ShopCache before the detail screen
 * opens.
 */
package com.obvitix.lib_shop.view.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.shop.tb.TbNet;
import com.obvitix.lib_shop.common.ShopCache;
import com.obvitix.lib_shop.common.ShopTools;
import com.obvitix.lib_shop.model.ProductModel;
import com.obvitix.lib_shop.view.home.ShopProductDetailActivity;
import com.obvitix.lib_shop.view.home.product.adapter.ProductAdapter;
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

public class ViewPageFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the category id that onCreate reads back.
     */
    private static final String ARG_TEXT = "param1";

    /**
     * Category id passed to TbNet; it stays null when the fragment has no arguments.
     */
    private String type;//获取参数

    private View rootView;
    private Context context;
    private Activity activity;
    private RefreshLayout refreshLayout;
    private RecyclerView productListView;
    private ProductAdapter adapter;//商品adapter
    private ArrayList<ProductModel> productlist = new ArrayList<>();//商品集合
    /**
     * Next page to request; it starts at 1 for the first load in onResume.
     */
    private int page = 1;//商品页码

    /**
     * Set once the first load has started, so later onResume calls do not load again.
     */
    private boolean isload = false;
    XXToastLoading shoploading;
    /**
     * Message what 1 opens a loading dialog with msg.obj as its text. Message what 2 closes any
     * open dialog and shows msg.obj as a toast unless it is empty. Both are queued on the looper
     * of the thread that built the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://显示加载框
                    if (shoploading != null)
                        shoploading = null;
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2://隐藏加载框 显示Toast
                    if (shoploading != null) {
                        shoploading.dismiss();
                        shoploading = null;
                    }
                    // An empty string means only hide the dialog, which is how onSuccess closes it
                    // without showing a message.
                    if (msg.obj != null && !msg.obj.equals(""))
                        XXToast.showText(context, msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * @param type 商品类型id
     */
    public static ViewPageFragment newInstance(String type) {
        ViewPageFragment fragment = new ViewPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused if the view is created again, though
        // the listeners and adapter are bound again on each call.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.shop_tab_fragment, container, false);
        activity = getActivity();
        context = getContext();
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新监听
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh advances the page and tells loadData to clear the list before
                // adding the new items and to finish the header.
                page += 1;
                loadData(true, true, false, refreshLayout);
            }
        });
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载监听
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the page and appends the results, finishing the footer.
                page += 1;
                loadData(false, false, true, refreshLayout);
            }
        });

        productListView = rootView.findViewById(R.id.productListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);//创建LinearLayoutManager 对象，这里使用LinearLayoutManager 是线性布局的意思
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ProductAdapter(context, productlist);//创建adapter
        productListView.setLayoutManager(layoutManager);
        productListView.setLayoutManager(new GridLayoutManager(context, 2));//布局设置为Grid，每行显示成员数量为2
        productListView.setAdapter(adapter);//设置适配器

        adapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {//集合适配器点击跳转到详情
            @Override
            public void onClick(int position) {
                // The tapped item is placed in ShopCache.promodel before the detail screen starts.
                ShopCache.promodel = productlist.get(position);
                ShopProductDetailActivity.start(context);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {//加载第一页
        super.onResume();
        if (!isload) {
            showLoading("正在加载...");
            // The first load passes no layout. With isRefresh and isFooter both false, loadData
            // never touches refreshlayout, so null is accepted here.
            loadData(false, false, false, null);
            isload = true;
        }
    }

    /**
     * @param refreshlayout 刷新布局对象
     */
    private void loadData(boolean isclear, boolean isRefresh, boolean isFooter, RefreshLayout refreshlayout) {
        // The flags choose the outcome. isclear empties the list before adding, isRefresh ends the
        // header and redraws everything, and isFooter ends the footer and announces only the
        // inserted range. With neither of the last two set, the whole list is redrawn.
        TbNet.GetProTypeList(type, page, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject response = (JSONObject) responseObj;
                try {
                    // An empty message only closes the loading dialog that onResume opened.
                    showToast("");
                    // Items sit under tbk_dg_optimus_material_response, then result_list, then
                    // map_data; if any level is missing it throws and control goes to the outer
                    // catch.
                    JSONArray goodsList = response.getJSONObject("tbk_dg_optimus_material_response").getJSONObject("result_list").getJSONArray("map_data");
                    // An empty page ends the active indicator and returns without changing the
                    // list or the page counter. For load-more it also marks that there is no more
                    // data.
                    if (goodsList.length() <= 0) {
                        if (isRefresh) {//已是最新数据
                            refreshlayout.finishRefresh();
                        } else if (isFooter) {//没有更多数据
                            refreshlayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }
                    // The list is cleared only once a non-empty page has arrived, so the old items
                    // remain when a refresh returns nothing.
                    if (isclear)
                        productlist.clear();
                    for (int i = 0; i < goodsList.length(); i++) {//新增集合
                        ProductModel model = new ProductModel();
                        JSONObject goods = goodsList.getJSONObject(i);
                        model.channeltype = "taobao";//设置项目类型为淘宝
                        model.click_url = goods.getString("click_url");
                        try {
                            // A coupon share link replaces click_url when it is present and is not
                            // the literal text null; a missing key leaves click_url as it was.
                            if (!goods.getString("coupon_share_url").equals("") && !goods.getString("coupon_share_url").equals("null")) {
                                model.click_url = goods.getString("coupon_share_url");
                            }
                        } catch (Exception e) {
                        }
                        try {
                            // Gallery images are optional; reading stops at the first failure and
                            // keeps any images already added.
                            JSONArray imgs = goods.getJSONObject("small_images").getJSONArray("string");
                            for (int b = 0; b < imgs.length(); b++) {
                                model.imgdetail.add(imgs.getString(b));
                            }
                        } catch (Exception e) {
                        }
                        // pict_url, title, user_type, shop_title and volume are read outside any
                        // inner try, so if one is missing the outer catch drops the rest of the
                        // page.
                        model.goods_image_url = goods.getString("pict_url");//商品主图
                        // A value that does not start with http, such as a protocol-relative one
                        // beginning with //, gets https: put in front.
                        if (model.goods_image_url.indexOf("http") != 0) {
                            model.goods_image_url = "https:" + model.goods_image_url;
                        }
                        try {
                            model.coupon_start_time = goods.getString("coupon_start_time");//优惠券开始日期
                        } catch (Exception e) {
                            model.coupon_start_time = "";
                        }
                        try {
                            model.coupon_end_time = goods.getString("coupon_end_time");//优惠券结束日期
                        } catch (Exception e) {
                            model.coupon_end_time = "";
                        }
                        model.goods_thumbnail_url = model.goods_image_url;//商品缩略图
                        model.has_coupon = false;
                        // If coupon_amount is missing or not an integer, getInt throws, has_coupon
                        // stays false and coupon_discount becomes 0.
                        try {
                            if (goods.getInt("coupon_amount") > 0) {
                                model.has_coupon = true;
                            }
                            String coupon_price = goods.getString("coupon_amount");//优惠券价格
                            // The amount times 100 is turned to text and cut at the first dot, so
                            // only the whole part is parsed. For example, if the product prints as
                            // 500.0, the value stored is 500.
                            model.coupon_discount = Integer.parseInt(ShopTools.mul(Double.valueOf(coupon_price), 100D).toString().split("[.]")[0]);//优惠券金额
                        } catch (Exception e) {
                            model.coupon_discount = 0l;
                        }
                        model.goods_name = goods.getString("title");//商品名称
                        if (goods.getInt("user_type") == 0)//淘宝 0 天猫 1
                            model.cannel = "淘宝";
                        else if (goods.getInt("user_type") == 1)
                            model.cannel = "天猫";
                        else
                            model.cannel = "特价";
                        model.mall_name = goods.getString("shop_title");//店铺名字
                        model.sales_tip = goods.getString("volume");//销量
                        model.search_id = "";
                        model.goods_desc = "";
                        try {
                            String commission_rate = goods.getString("commission_rate");
                            // Same scaling as the coupon: the rate times 100 with its fraction
                            // dropped, or 0 if it is absent or cannot be parsed.
                            model.promotion_rate = Integer.parseInt(ShopTools.mul(Double.valueOf(commission_rate), 100D).toString().split("[.]")[0]);
                        } catch (Exception e) {
                            model.promotion_rate = 0l;
                        }//商品版权商分成
                        try {
                            String favor_price = goods.getString("zk_final_price");
                            // The final price times 100 with its fraction dropped, so a product
                            // that prints as 1990.0 stores 1990. It is 0 if the price is absent or
                            // cannot be parsed.
                            model.min_group_price = Integer.parseInt(ShopTools.mul(Double.valueOf(favor_price), 100D).toString().split("[.]")[0]);//折扣后价格
                        } catch (Exception e) {
                            model.min_group_price = 0l;
                        }
                        productlist.add(model);
                    }
                    if (isRefresh) {//已是最新数据
                        refreshlayout.finishRefresh();
                        adapter.notifyDataSetChanged();
                    } else if (isFooter) {//上拉加载成功
                        refreshlayout.finishLoadMore();
                        // The new items are the last goodsList.length() entries. With 20 items
                        // already shown and 10 added, positions 20 to 29 are announced.
                        adapter.notifyItemRangeInserted(productlist.size() - goodsList.length(), goodsList.length());
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A missing field or wrong response shape anywhere in the page stops the page;
                    // items parsed before the error stay in the list and are announced here, the
                    // indicator ends and the failed page is asked for again next time.
                    adapter.notifyDataSetChanged();
                    if (isRefresh) {refreshlayout.finishRefresh(); page -= 1;}
                    if (isFooter) {refreshlayout.finishLoadMore(); page -= 1;}
                    showToast("发生错误,请重试");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure the refresh or load-more indicator ends, and the failed page is asked
                // for again next time.
                if (isRefresh) {refreshlayout.finishRefresh(); page -= 1;}
                if (isFooter) {refreshlayout.finishLoadMore(); page -= 1;}
                // showToast also closes any loading dialog, so an initial load that fails does not
                // leave the dialog open.
                showToast("发生错误,请重试");
            }
        });
    }

    /**
     * 弹出loading框
     */
    private void showLoading(String str) {
        // obtainMessage takes a Message from the shared pool that is already targeted at mHandler.
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = str;
        mHandler.sendMessage(message);
    }


    /**
     * 隐藏loading框并显示Toast
     */
    private void showToast(String str) {
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = str;
        mHandler.sendMessage(message);
    }
}
