/*
 * Runs a paged product search through TbNet.GetProSearchList and shows the results in a
 * RecyclerView, with three sort tabs, pull-to-refresh and load-more. The fields page, keywordstr
 * and sorttype form the query state; every search, tab click or refresh sets them and then calls
 * loadData. loadData turns each JSON item into a ProductModel, adds it to productlist and then
 * notifies the adapter. The loading dialog and toasts go through mHandler messages. onCreateView
 * must have run before a response arrives, because loadData uses the adapter and viewgoodempty it
 * creates.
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

import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.shop.tb.TbNet;
import com.obvitix.lib_shop.common.ShopCache;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.common.ShopTools;
import com.obvitix.lib_shop.model.ProductModel;
import com.obvitix.lib_shop.view.home.ShopProductDetailActivity;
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

public class ShopSearchProductTBFragment extends Fragment {
	private Context context;
	/**
	 * The same object is passed to the adapter constructor; loadData clears it and adds to it
	 * before calling the adapter's notify methods.
	 */
	private ArrayList<ProductModel> productlist = new ArrayList();
	private String keywordstr="";
	/**
	 * One-based page number sent with each request; load-more raises it, and every new search,
	 * sort change or refresh sets it back to 1.
	 */
	private int page=1;

	private LinearLayout viewgoodempty;
	private RecyclerView productListView;
	private ProductSearchProductAdapter adapter;
	private RefreshLayout refreshLayout;


	XXToastLoading shoploading;		//等待进度条

	/**
	 * Sort value passed unchanged to TbNet: "" by default, or "1" or "2", set only by the three
	 * sort tabs.
	 */
	private String sorttype="";
	private TextView txtsortzh,txtsortxl,txtsortyhq;
	/**
	 * Caches the host activity as the context used for views, dialogs and toasts; it is null until
	 * this runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	/**
	 * Skips the request only when the keyword matches the current one and ShopConfig.PddIsShowquan
	 * is the string "true"; otherwise it starts a fresh search.
	 */
	public void searchprocut(String keyword) {
		if(keywordstr.equals(keyword) && ShopConfig.PddIsShowquan.equals("true")){
			return;
		}
		searchpro(keyword);
	}
	/**
	 * Starts a new search from page 1 and clears the list, keeping the current sort type.
	 */
	public void searchpro(String keyword) {
		page = 1;
		showLoading("正在加载...");
		keywordstr = keyword;
		loadData(true,false,false,null);
	}

	//加载商品数据
	public void loadData(final boolean isclear, final boolean isRefresh, final boolean isFooter, final RefreshLayout refreshlayout) {
		// isclear empties productlist before adding, isRefresh and isFooter pick which indicator
		// to close and how the adapter is notified, and refreshlayout is null for searches and tab
		// clicks.
		TbNet.GetProSearchList(page,this.keywordstr,sorttype,new DisposeDataListener() {
			@Override
			public void onSuccess(Object responseObj) {
				JSONObject res = (JSONObject) responseObj;
				try {
					// An empty message closes the loading dialog without showing a toast, because
					// the handler skips empty text.
					showToast("");
					final JSONArray resdata = res.getJSONObject("tbk_dg_material_optional_response").getJSONObject("result_list").getJSONArray("map_data");
					if (resdata.length() > 0 || page == 1) {
						// An empty first page clears the list too; an empty later page keeps the
						// old items on screen.
						if (isclear) {
							productlist.clear();
						}
						// Counts only the items actually added, since items that fail to parse are
						// skipped.
						int adds = 0;
						for (int i = 0; i < resdata.length(); i++) {
							// A missing url, pict_url or title throws here and drops the item
							// through the outer catch.
							try{
								ProductModel model = new ProductModel();
								final JSONObject dict = resdata.getJSONObject(i);
								model.channeltype = "taobao";
								// Starts with url and switches to coupon_share_url unless that is
								// empty or the text "null"; if the key is missing, url stays.
								model.click_url = dict.getString("url");
								try{
									if(!dict.getString("coupon_share_url").equals("") && !dict.getString("coupon_share_url").equals("null")) {
										model.click_url = dict.getString("coupon_share_url");
									}
								}catch (Exception ex){}

								try{
									model.coupon_start_time = dict.getString("coupon_start_time");
								}catch (Exception ex){
									model.coupon_start_time="";
								}
								try{
									model.coupon_end_time = dict.getString("coupon_end_time");
								}catch (Exception ex){
									model.coupon_end_time="";
								}

								model.goods_image_url = dict.getString("pict_url");
								model.goods_thumbnail_url = dict.getString("pict_url");
								model.goods_name = dict.getString("title");
								try {
									JSONArray arrayImgDetail = dict.getJSONObject("small_images").getJSONArray("string");
									for (int c = 0; c < arrayImgDetail.length(); c++) {
										model.imgdetail.add(arrayImgDetail.getString(c));
									}
								}catch (Exception ex){}

								// If coupon_amount is missing, has_coupon stays false with a
								// discount of 0; if it is present but not numeric, has_coupon is
								// true and the discount is 0.
								model.has_coupon = false;
								try {
									if (dict.getString("coupon_amount").equals("null")) {
										model.has_coupon = false;
										model.coupon_discount=0;
									} else {
										model.has_coupon = true;
										try{
											double coupon_discount = Double.valueOf(dict.getString("coupon_amount"));
											// The amount is scaled by 100 and the part before the
											// dot is kept, so "5" becomes 500 if the product
											// prints as 500.0.
											model.coupon_discount = Integer.parseInt(ShopTools.mul(coupon_discount,100.00).toString().split("[.]")[0]) ;
										}catch (Exception rx){
											model.coupon_discount=0;
										}
									}
								}catch (Exception ex){
									model.coupon_discount=0;
								}
								// The item is added only if this whole block succeeds, so a
								// missing shop_title, user_type, volume or provcity skips it.
								try {
  									model.mall_name = dict.getString("shop_title");
  									// user_type 0 and 1 give their own labels, and any other value
  									// gives the third.
  									model.cannel = dict.getInt("user_type")==0 ? "淘宝": (dict.getInt("user_type")==1?"天猫":"特价");
									model.sales_tip = dict.getString("volume");
									model.goods_desc = "";
									model.search_id = "";
									model.min_normal_price = 0;

									try{
 										String zksj = dict.getString("zk_final_price");
										double mindown_price = Double.valueOf(zksj);
										model.min_group_price = Integer.parseInt(ShopTools.mul(mindown_price,100.00).toString().split("[.]")[0]);
									}catch (Exception rx){
										model.min_group_price=0;
									}
									try{
										// The part before the dot is kept, so "15.5" gives 15;
										// text that does not parse gives 0.
										model.promotion_rate = Integer.parseInt(dict.getString("commission_rate").split("[.]")[0]);
									}catch (Exception rx){
										model.promotion_rate=0;
									}
									model.address = dict.getString("provcity");
                                    productlist.add(model);
                                    adds++;
								}catch (Exception ex){
								    //都是抛出来的异常就跳过了
                                }
							}catch (Exception ex){

							}
						}
						// Example: a load-more that adds 10 items to a list of 20 inserts the
						// range starting at 20 with 10 items, not a full rebind.
						if (isRefresh && refreshlayout != null) {
							refreshlayout.finishRefresh();
							adapter.notifyDataSetChanged();
						} else if (isFooter) {
							if (refreshlayout != null) {
								refreshlayout.finishLoadMore();
								if (adds > 0) {
									adapter.notifyItemRangeInserted(productlist.size() - adds, adds);
								}
							} else {
								adapter.notifyDataSetChanged();
							}
						} else {
							adapter.notifyDataSetChanged();
						}
						// The empty view shows only when page 1 added nothing; a later page that
						// adds nothing still hides it.
						if (page==1&&adds == 0) {
							viewgoodempty.setVisibility(View.VISIBLE);
						} else {
							viewgoodempty.setVisibility(View.GONE);
						}
					} else {
						// On an empty later page the list and adapter stay as they are; only the
						// refresh or load-more indicator is closed and a load-more's page rolled back.
						if (isRefresh && refreshlayout != null) {
							refreshlayout.finishRefresh();
						} else if (isFooter) {
							if (refreshlayout != null) {
								refreshlayout.finishLoadMore();
							}
							if (page > 1) page -= 1;
						}
					}
				}catch (Exception ex){
					// Runs when the expected result path is missing or the response is not a
					// JSONObject; it handles the indicators and page the same way an empty later
					// page does.
					showToast("查询结果，无数据!");
					if (isRefresh && refreshlayout != null) {
						refreshlayout.finishRefresh();
					} else if (isFooter) {
						if (refreshlayout != null) {
							refreshlayout.finishLoadMore();
						}
						if (page > 1) page -= 1;
					}
				}
			}
			@Override
			public void onFailure(Object reasonObj) {
				// A failed request leaves the list as it was; only the dialog, indicators and
				// load-more page are reset.
				showToast("出错了,请重试!");
				if (isRefresh && refreshlayout != null) {
					refreshlayout.finishRefresh();
				} else if (isFooter) {
					if (refreshlayout != null) {
						refreshlayout.finishLoadMore();
					}
					if (page > 1) page -= 1;
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params from the XML are not applied.
		View view = inflater.inflate(R.layout.shop_fragment_search_product_pdd, null);
		refreshLayout = view.findViewById(R.id.refreshLayout);
		txtsortzh =  view.findViewById(R.id.txtsortzh);
		// The three tab handlers do the same thing: they ignore a click on the active sort, and
		// otherwise set its value, highlight that tab, grey the others and reload from page 1 with
		// the list cleared.
		txtsortzh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!sorttype.equals("")) {
					page = 1;
					sorttype = "";
					txtsortzh.setTextColor(Color.parseColor("#EA5404"));
					txtsortxl.setTextColor(Color.parseColor("#838383"));
					txtsortyhq.setTextColor(Color.parseColor("#838383"));
					showLoading("正在加载...");
					loadData(true, false, false, null);
				}
			}
		});
		txtsortxl = view.findViewById(R.id.txtsortxl);
		txtsortxl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!sorttype.equals("1")) {
					page = 1;
					sorttype = "1";
					txtsortzh.setTextColor(Color.parseColor("#838383"));
					txtsortxl.setTextColor(Color.parseColor("#EA5404"));
					txtsortyhq.setTextColor(Color.parseColor("#838383"));
					showLoading("正在加载...");
					loadData(true, false, false, null);
				}
			}
		});
		txtsortyhq = view.findViewById(R.id.txtsortyhq);
		txtsortyhq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!sorttype.equals("2")) {
					page = 1;
					sorttype = "2";
					txtsortzh.setTextColor(Color.parseColor("#838383"));
					txtsortxl.setTextColor(Color.parseColor("#838383"));
					txtsortyhq.setTextColor(Color.parseColor("#EA5404"));
					showLoading("正在加载...");
					loadData(true, false, false, null);
				}
			}
		});

		refreshLayout.setRefreshHeader(new ClassicsHeader(context));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// A refresh reloads page 1 and replaces the list, keeping the current keyword and
				// sort.
				page = 1;
				loadData(true, true, false, refreshlayout);
			}
		});
		refreshLayout.setRefreshFooter(new ClassicsFooter(context));
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// The page is raised before the request; loadData rolls it back when the
				// load-more fails or returns nothing, so the next one asks for the same page.
				page += 1;
				loadData(false, false, true, refreshlayout);
			}
		});

		viewgoodempty = view.findViewById(R.id.viewgoodempty);
		productListView = view.findViewById(R.id.productListView);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
		mLayoutManager.setOrientation(RecyclerView.VERTICAL);
		adapter = new ProductSearchProductAdapter(context, productlist);
		productListView.setLayoutManager(mLayoutManager);
		productListView.setAdapter(adapter);
		adapter.setOnItemClickListener(new ProductSearchProductAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// The tapped row's model is placed in the static ShopCache.promodel field instead
				// of being passed in the start call.
				ShopCache.promodel=productlist.get(position);
				ShopProductDetailActivity.start(context);
			}
		});
		return view;
	}

	/**
	 * Shows the dialog through a message, so it is created on the handler's thread even when
	 * called from a network callback.
	 */
	private void showLoading(String msg){
		Message ms=mHandler.obtainMessage();
		ms.what=1;
		ms.obj=msg;
		mHandler.sendMessage(ms);
	}

	private void showToast(String msg) {
		Message ms=mHandler.obtainMessage();
		ms.what=2;
		ms.obj=msg;
		mHandler.sendMessage(ms);
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment.
	 * Message 1 replaces the loading dialog, and message 2 closes it and shows the text as a toast
	 * unless it is null or empty.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public  void  handleMessage(Message msg){
			switch (msg.what){
				case 1:
					if(shoploading != null){
						// A dialog that is still open is closed before the new one takes its place.
						shoploading.dismiss();
					}
					shoploading = new XXToastLoading(context,msg.obj.toString());
					shoploading.show();
					break;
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
}
