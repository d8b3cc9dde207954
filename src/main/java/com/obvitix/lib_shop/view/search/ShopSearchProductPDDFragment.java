/*
 * Shows keyword search results in a refreshable, paged RecyclerView and opens a tapped product
 * through a link that PddNet returns. searchprocut and searchpro start a search. When
 * ShopConfig.PddIsShowquan is not "true", they first query authorisation with PddNet.GetShowQuan.
 * A bind of 1 records the flag and loads the list; any other value shows the empty view and a
 * dialog whose yes button fetches a link from PddNet.SetShowQuan. loadData serves the first
 * search, the three sort buttons, pull-to-refresh and load-more, and reads the page, listid,
 * keywordstr and sorttype fields those callers set beforehand. Loading and toast feedback are
 * queued through mHandler, so only one loading dialog is open at a time.
 */
package com.obvitix.lib_shop.view.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.shop.pdd.PddNet;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.common.ShopTools;
import com.obvitix.lib_shop.model.ProductModel;
import com.obvitix.lib_shop.view.home.dialog.pdd.PddShouquanDialog;
import com.obvitix.lib_shop.view.search.adapter.ProductSearchProductAdapter;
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

/**
 * onCreate stores the activity as context, and onCreateView uses it to build the header, footer,
 * layout manager and adapter, so the fragment must be attached before its view is created.
 */
public class ShopSearchProductPDDFragment extends Fragment {
    private Context context;
    private TextView txtsortzh, txtsortxl, txtsortyhq;
    private RefreshLayout refreshLayout;
    private RecyclerView productListView;
    private LinearLayout viewgoodempty;
    /**
     * The adapter is built over this same list object, so loadData changes it in place and then
     * notifies the adapter instead of assigning a new list.
     */
    private ArrayList<ProductModel> productlist = new ArrayList<>();
    private ProductSearchProductAdapter adapter;

    /**
     * Holds the keyword of the last search that actually loaded. It is set only once authorisation
     * is known, so a blocked search leaves the previous keyword here.
     */
    private String keywordstr = "";
    /**
     * 1-based page sent to GetProSearchList. New searches, sort changes and refresh reset it to 1,
     * and load-more raises it.
     */
    private int page = 1;
    /**
     * list_id from an earlier response, sent back with later pages. It is cleared whenever page
     * returns to 1, so a fresh listing is requested.
     */
    private String listid = "";
    /**
     * Sort code sent with each search: "0" for txtsortzh, "6" for txtsortxl and "-1" for
     * txtsortyhq. It starts at "0", which matches the highlighted default button.
     */
    private String sorttype = "0";
    /**
     * Built lazily in openLimitDialog and reused afterwards. doNo sets it back to null, so the
     * next call builds a new dialog.
     */
    PddShouquanDialog pdddialog;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * Skips the request only when the keyword equals the last loaded one and authorisation is
     * already recorded. For example, searching "shoes" twice after a bind of 1 does nothing, while
     * a new keyword or a missing flag goes on to searchpro.
     */
    public void searchprocut(String str) {
        if (!keywordstr.equals(str)||!ShopConfig.PddIsShowquan.equals("true")) {
            searchpro(str);
        }
    }

    /**
     * Always resets paging and opens the loading dialog, even when authorisation later fails. The
     * failure paths close the dialog through showToast.
     */
    public void searchpro(String str) {
        page = 1;
        listid = "";
        showLoading("正在加载...");
        if (ShopConfig.PddIsShowquan.equals("true")){
            keywordstr = str;
            loadData(true,false,false,null);
        }else {
            // Authorisation is not known locally, so it is queried first. The keyword is stored
            // and the list loaded only when bind in the response is 1.
            PddNet.GetShowQuan(new DisposeDataListener()
            {
                @Override
                public void onSuccess(Object o) {
                    JSONObject jsonResponse = (JSONObject)o;
                    try {
                        JSONObject jsonObject = jsonResponse.getJSONObject("authority_query_response");
                        if(jsonObject.getInt("bind")==1)
                        {
                            // The shared flag lets later searches and item taps in this fragment
                            // skip the query.
                            ShopConfig.PddIsShowquan = "true";
                            viewgoodempty.setVisibility(View.GONE);
                            keywordstr = str;
                            loadData(true,false,false,null);
                        }
                        else {
                            viewgoodempty.setVisibility(View.VISIBLE);
                            // An empty hint closes the loading dialog without a toast, because
                            // message 2 skips empty text.
                            showToast("");
                            openLimitDialog();
                        }
                    }catch (Exception e)
                    {
                        // Reached when authority_query_response or bind is missing or has the
                        // wrong type.
                        showToast("出错了,请重试!");
                    }
                }
                @Override
                public void onFailure(Object o) {
                    showToast("出错了,请重试!");
                }
            });
        }
    }
    /**
     * Shows the authorisation dialog and builds it, with its listener, the first time it is
     * needed.
     */
    private  void openLimitDialog(){
        if(pdddialog==null) {
            pdddialog = new PddShouquanDialog(context);
            pdddialog.setClickLinstener(new PddShouquanDialog.ClickListenerInterface() {
                @Override
                public void doYes() {
                    showLoading("正在加载...");
                    // Asks for an authorisation link. The first url_list entry's schema_url is
                    // opened as an ACTION_VIEW intent, and the dialog closes only when that URL is
                    // non-empty.
                    PddNet.SetShowQuan(new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object o) {
                            JSONObject jsonResponse = (JSONObject)o;
                            try {
                                JSONObject jsonObject = jsonResponse.getJSONObject("rp_promotion_url_generate_response");
                                JSONArray jsonArray = jsonObject.getJSONArray("url_list");
                                if(jsonArray.length()>0){
                                    showToast("");
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                                    String linkstr = jsonObject1.getString("schema_url");
                                    if(!linkstr.equals(""))
                                    {
                                        pdddialog.dismiss();
                                        // When the package checked by ShopTools.checkHasApp is
                                        // absent, only a toast is shown, and the dialog has
                                        // already been dismissed.
                                        if(ShopTools.checkHasApp(context,"com.xunmeng.pinduoduo"))
                                        {
                                            // The response can arrive after the fragment is
                                            // detached, when startActivity would throw, so the
                                            // callback returns early.
                                            if(!isAdded()) return;
                                            Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(linkstr));
                                            startActivity(intent);
                                        }
                                        else {
                                            showToast("未安装拼多多应用，请先安装");
                                        }
                                    }
                                    else {
                                        showToast("出错了，请重试!");
                                    }
                                }
                                else {
                                    showToast("出错了，请重试!");
                                }
                            }
                            catch (Exception e)
                            {
                                showToast("出错了，请重试!");
                            }
                        }

                        @Override
                        public void onFailure(Object o) {
                            showToast("出错了，请重试!");
                        }
                    });
                }
                @Override
                public void doNo() {
                    // Clearing the reference makes the next openLimitDialog create a new dialog.
                    pdddialog.dismiss();
                    pdddialog = null;
                }
            });
        }
        pdddialog.show();
    }

    /**
     * Fetches one page from the current page, listid, keywordstr and sorttype. isclear empties
     * productlist before adding rows. isRefresh and isFooter choose which animation of
     * refreshlayout to finish, and refresh wins if both are set. refreshlayout is null for
     * searches and sort changes, which take the full-redraw path.
     */
    public void loadData(boolean isclear,boolean isRefresh, boolean isFooter, RefreshLayout refreshlayout) {
        PddNet.GetProSearchList(page, listid, keywordstr,sorttype, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonResponse = (JSONObject) responseObj;
                try {
                    // Any response closes the loading dialog before parsing starts.
                    showToast("");
                    // A missing list_id is tolerated here, so listid keeps its previous value. A
                    // missing goods_search_response fails again on the next line and reaches the
                    // outer catch.
                    try {
                        JSONObject jsonObject = jsonResponse.getJSONObject("goods_search_response");
                         listid = jsonObject.getString("list_id");
                    }catch (Exception e){}
                    JSONObject jsonObject = jsonResponse.getJSONObject("goods_search_response");
                    JSONArray jsonArray = jsonObject.getJSONArray("goods_list");
                    // An empty later page leaves productlist untouched. Only the refresh or
                    // load-more animation is finished, and the page of a load-more is rolled back.
                    if (jsonArray.length() > 0 || page == 1) {
                        if(isclear){
                            productlist.clear();
                        }
                        // t counts the entries that parsed, not the entries received.
                        int t=0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An entry that lacks one of these fields or has a wrong type is
                            // skipped. For example, 10 entries with 2 lacking goods_sign add 8
                            // rows and leave t at 8.
                            try {
                                ProductModel productModel = new ProductModel();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                productModel.channeltype = "pinduoduo";
                                productModel.cannel = "拼多多";
                                productModel.goods_name = jsonObject1.getString("goods_name");
                                productModel.goods_thumbnail_url = jsonObject1.getString("goods_thumbnail_url");
                                productModel.sales_tip = jsonObject1.getString("sales_tip");
                                productModel.goods_desc = jsonObject1.getString("goods_desc");
                                productModel.search_id = jsonObject1.getString("search_id");
                                productModel.has_coupon = jsonObject1.getBoolean("has_coupon");
                                productModel.promotion_rate = jsonObject1.getLong("promotion_rate");
                                productModel.coupon_discount = jsonObject1.getLong("coupon_discount");

                                productModel.min_normal_price = jsonObject1.getLong("min_normal_price");
                                productModel.min_group_price = jsonObject1.getLong("min_group_price");

                                productModel.mall_name = jsonObject1.getString("mall_name");
                                productModel.goods_sign = jsonObject1.getString("goods_sign");
                                productlist.add(productModel);
                                t++;
                            } catch (Exception e) {
                            }
                        }
                        if(isRefresh&&refreshlayout!=null)
                        {
                            refreshlayout.finishRefresh();
                            adapter.notifyDataSetChanged();
                        }else {
                            if(isFooter&&refreshlayout!=null)
                            {
                                refreshlayout.finishLoadMore();
                                // When every entry on a load-more page failed to parse, nothing is
                                // inserted and no notification is sent.
                                if(t>0){
                                    // New rows sit at the end. With 28 items after adding t = 8,
                                    // the range starts at index 20 and covers 8 items.
                                    adapter.notifyItemRangeInserted(productlist.size()-t,t);}
                            }
                            else {
                                // Reached by a search or sort change with isclear true, so the
                                // whole list is redrawn.
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The empty view shows when page 1 has no entry that could be parsed.
                        if (page == 1&&t==0) {
                            viewgoodempty.setVisibility(View.VISIBLE);
                        } else {
                            viewgoodempty.setVisibility(View.GONE);
                        }
                    }else {
                        if(isRefresh&&refreshlayout!=null){
                            refreshlayout.finishRefresh();
                        }else {
                            if(isFooter&&refreshlayout!=null) {
                                refreshlayout.finishLoadMore();
                                // For example, a load-more for page 3 that returns no goods sets
                                // page back to 2, so the next swipe asks for page 3 again. page
                                // never drops below 1.
                                if(page > 1) page = page - 1;
                            }
                        }
                    }
                }catch (Exception e)
                {
                    // Any parse failure outside the per-entry loop lands here. The list was either
                    // not cleared yet or only partly filled.
                    showToast("查询结果，无数据!");
                    if(isRefresh&&refreshlayout!=null){
                        refreshlayout.finishRefresh();
                    }else {
                        if(isFooter&&refreshlayout!=null) {
                            refreshlayout.finishLoadMore();
                            if(page > 1) page = page - 1;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // productlist is cleared only on success, so after a failed search or sort change
                // the old rows stay on screen.
                showToast("出错了,请重试!");
                if(isRefresh&&refreshlayout!=null){
                    refreshlayout.finishRefresh();
                }else {
                    if(isFooter&&refreshlayout!=null) {
                        refreshlayout.finishLoadMore();
                        if(page > 1) page = page - 1;
                    }
                }
            }
        });
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop_fragment_search_product_pdd, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        txtsortzh = view.findViewById(R.id.txtsortzh);
        txtsortzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A sort button does nothing when its sort is already active. Otherwise it
                // restarts at page 1 with no list_id, highlights itself and reloads with the list
                // cleared.
                if (!sorttype.equals("0")) {
                    page = 1;
                    listid = "";
                    sorttype = "0";
                    txtsortzh.setTextColor(Color.parseColor("#EA5404"));
                    txtsortxl.setTextColor(Color.parseColor("#838383"));
                    txtsortyhq.setTextColor(Color.parseColor("#838383"));
                    showLoading("正在加载...");
                    loadData(true,false,false,null);
                }
            }
        });

        txtsortxl = view.findViewById(R.id.txtsortxl);
        txtsortxl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as txtsortzh, with sort code "6".
                if (!sorttype.equals("6")) {
                    page = 1;
                    listid = "";
                    sorttype = "6";
                    txtsortzh.setTextColor(Color.parseColor("#838383"));
                    txtsortxl.setTextColor(Color.parseColor("#EA5404"));
                    txtsortyhq.setTextColor(Color.parseColor("#838383"));
                    showLoading("正在加载...");
                    loadData(true,false,false,null);
                }
            }
        });

        txtsortyhq = view.findViewById(R.id.txtsortyhq);
        txtsortyhq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as txtsortzh, with sort code "-1".
                if (!sorttype.equals("-1")) {
                    page = 1;
                    listid = "";
                    sorttype = "-1";
                    txtsortzh.setTextColor(Color.parseColor("#838383"));
                    txtsortxl.setTextColor(Color.parseColor("#838383"));
                    txtsortyhq.setTextColor(Color.parseColor("#EA5404"));
                    showLoading("正在加载...");
                    loadData(true,false,false,null);
                }
            }
        });

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads page 1 with a new listing and clears the list. Unlike a search,
                // it shows no loading dialog; the header animation stands in for it.
                page = 1;
                listid = "";
                loadData(true,true,false,refreshLayout);
            }
        });
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request and rolled back in loadData if the request
                // fails or returns nothing.
                page = page + 1;
                // isclear is false, so the new rows are appended after the existing ones.
                loadData(false,false,true,refreshLayout);


            }
        });

        viewgoodempty = view.findViewById(R.id.viewgoodempty);

        productListView = view.findViewById(R.id.productListView);
//产品列表
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);

        // The adapter reads productlist directly, so positions passed to its click listener are
        // indices into that list.
        adapter = new ProductSearchProductAdapter(context, productlist);
        productListView.setLayoutManager(manager);
        productListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ProductSearchProductAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                ProductModel productModel = productlist.get(position);
                showLoading("加载中...");
                if(ShopConfig.PddIsShowquan.equals("true"))
                {
                    loadProdetail(productModel);
                }
                else {
                    // Unlike searchpro, this requests the link whether or not bind is 1. Only the
                    // shared flag depends on bind.
                    PddNet.GetShowQuan(new DisposeDataListener()
                    {
                        @Override
                        public void onSuccess(Object o) {
                            JSONObject jsonResponse = (JSONObject)o;
                            try {
                                JSONObject jsonObject = jsonResponse.getJSONObject("authority_query_response");
                                if(jsonObject.getInt("bind")==1)
                                {
                                    ShopConfig.PddIsShowquan = "true";
                                }
                                loadProdetail(productModel);
                            }catch (Exception e)
                            {
                                showToast("出错了,请重试!");
                            }
                        }
                        @Override
                        public void onFailure(Object o) {
                            showToast("出错了,请重试!");
                        }
                    });
                }
            }
        });

        return view;
    }
    public void loadProdetail(ProductModel productModel){
        // Requests a link for one product from its goods_sign and search_id, both taken from the
        // search entry. The first schema_url is opened with ACTION_VIEW when the checked app is
        // installed; every other outcome ends with a toast.
        PddNet.GetPddLink(productModel.goods_sign, productModel.search_id, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonResponse = (JSONObject) responseObj;
                try {
                    showToast("");
                    JSONObject jsonObject = jsonResponse.getJSONObject("goods_promotion_url_generate_response");
                    JSONArray jsonArray = jsonObject.getJSONArray("goods_promotion_url_list");
                    if(jsonArray.length()>0){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        String linkstr = jsonObject1.getString("schema_url");
                        if(!linkstr.equals(""))
                        {
                            if(ShopTools.checkHasApp(context,"com.xunmeng.pinduoduo"))
                            {
                                if(!isAdded()) return;
                                Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(linkstr));
                                startActivity(intent);
                            }
                            else {
                                showToast("未安装拼多多应用，请先安装");
                            }
                        }
                        else {
                            showToast("出错了，请重试!");
                        }
                    }
                    else {
                        showToast("出错了，请重试!");
                    }

                }catch (Exception e)
                {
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
     * The loading dialog currently open, or null. Only mHandler reads or changes it.
     */
    XXToastLoading shoploading;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * fragment. Showing and closing the dialog and toasts run there, in the order the messages
     * were sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // An earlier loading dialog is dismissed first, so at most one stays open.
                case 1:
                    if (shoploading != null) {
                        shoploading.dismiss();
                    }
                    // The new dialog takes over the shoploading reference, which message 2
                    // dismisses.
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2:
                    if (shoploading != null) {
                        shoploading.dismiss();
                        shoploading = null;
                    }
                    // A null or empty hint only closes the dialog. That is how the showToast("")
                    // calls end loading silently.
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Queues message 1, which replaces any open loading dialog with one that shows hint.
     */
    private void showLoading(String hint) {
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = hint;
        mHandler.sendMessage(message);
    }

    /**
     * Queues message 2, which closes the loading dialog and shows a non-empty hint as a toast.
     * Each response handler in this class calls it, so a dialog opened by showLoading is closed
     * once the request answers.
     */
    private void showToast(String hint) {
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = hint;
        mHandler.sendMessage(message);
    }
}
