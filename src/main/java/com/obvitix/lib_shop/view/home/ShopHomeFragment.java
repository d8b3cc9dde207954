/*
 * Builds the shop home screen: a search bar, a row of channel buttons that open other shop screens
 * or, for two channels, fetch a link from the network and hand it to an installed app or a web
 * page, and a paged list of eleven category pages with a matching tab strip. Tab taps and page
 * swipes both go through changeTab, so a tap moves the pager and the pager's page-selected
 * callback then highlights the tab. Network callbacks report back only through showLoading and
 * showToast, which post messages to mHandler, so the loading dialog and toasts are handled on the
 * handler's thread. onResume fetches the user's info until one fetch reports success.
 */
package com.obvitix.lib_shop.view.home;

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
import androidx.viewpager2.widget.ViewPager2;

import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.mine.MineNet;
import com.obvitix.lib_shop.api.shop.elm.ElmNet;
import com.obvitix.lib_shop.api.shop.mt.MtNet;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.common.ShopTools;
import com.obvitix.lib_shop.view.home.adapter.ViewPageAdapter;
import com.obvitix.lib_shop.view.home.adapter.ViewPageFragment;
import com.obvitix.lib_shop.view.search.ShopSearchActivity;
import com.obvitix.lib_shop.view.web.ShopWebActivity;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.assembly.toast.XXToast;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for the eleven category tabs; the search bar and channel
 * buttons use their own lambdas.
 */
public class ShopHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Captured once in onCreate and used by every click lambda, network callback and the handler
     * to start screens, check installed apps and show dialogs.
     */
    private Context context;
    private ViewPager2 viewPager2;
    private TextView txtsearchtip;
    private LinearLayout view_search;
    private LinearLayout view_cannel_tb;
    private LinearLayout view_cannel_jd;
    private LinearLayout view_cannel_pdd;
    private LinearLayout view_cannel_mt;
    private LinearLayout view_cannel_elm;
    //tab

    private LinearLayout l_tuijian;
    private TextView l_tuijian_text;
    private View l_tuijian_line;

    private LinearLayout l_nvzhuang;
    private TextView l_nvzhuang_text;
    private View l_nvzhuang_line;

    private LinearLayout l_meizhuang;
    private TextView l_meizhuang_text;
    private View l_meizhuang_line;

    private LinearLayout l_meishi;
    private TextView l_meishi_text;
    private View l_meishi_line;

    private LinearLayout l_muyin;
    private TextView l_muyin_text;
    private View l_muyin_line;

    private LinearLayout l_xiebao;
    private TextView l_xiebao_text;
    private View l_xiebao_line;

    private LinearLayout l_neiyi;
    private TextView l_neiyi_text;
    private View l_neiyi_line;

    private LinearLayout l_shuma;
    private TextView l_shuma_text;
    private View l_shuma_line;

    private LinearLayout l_jiaju;
    private TextView l_jiaju_text;
    private View l_jiaju_line;

    private LinearLayout l_nanzhuang;
    private TextView l_nanzhuang_text;
    private View l_nanzhuang_line;

    private LinearLayout l_yundong;
    private TextView l_yundong_text;
    private View l_yundong_line;

    /**
     * The loading dialog currently on screen, or null; only mHandler creates, dismisses and clears
     * it.
     */
    XXToastLoading shoploading;
    /**
     * Becomes true only after a user-info response with status true; until then every onResume
     * sends another request.
     */
    boolean userinit=false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root gets no LayoutParams from a parent;
        // the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.shop_fragment_home, null);
        view_search=view.findViewById(R.id.view_search);
        // Search always opens with the "tb" channel argument, whichever channel the user later
        // picks.
        view_search.setOnClickListener(v->{
            ShopSearchActivity.start(context,"tb");
        });
        //tip
        txtsearchtip=view.findViewById(R.id.txtsearchtip);
        // The tip text is built at run time so the app's own name from ShopTools sits in step 2 of
        // the three numbered steps.
        txtsearchtip.setText("1.复制商品链接  2.打开"+ ShopTools.getAppName(context)+"  3.领取下单,获得返现");

        view_cannel_tb=view.findViewById(R.id.view_cannel_tb);
        view_cannel_tb.setOnClickListener(v->{
            Shop_TB_Activity.start(context);
        });

        view_cannel_jd=view.findViewById(R.id.view_cannel_jd);
        view_cannel_jd.setOnClickListener(v->{
            Shop_JD_Activity.start(context);
        });
        // The button is wired before it is hidden, so turning ShopConfig.isjd on needs no other
        // change here.
        if(!ShopConfig.isjd){
            view_cannel_jd.setVisibility(View.GONE);
        }

        view_cannel_pdd=view.findViewById(R.id.view_cannel_pdd);
        view_cannel_pdd.setOnClickListener(v->{
            Shop_PDD_Activity.start(context);
        });

        view_cannel_mt=view.findViewById(R.id.view_cannel_mt);
        view_cannel_mt.setOnClickListener(v->{
            // The dialog opened here is closed by the first showToast call that follows, whichever
            // branch of the response handling runs.
            showLoading("加载中...");
            MtNet.UrlLink(new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    // Assumes the listener delivers a JSONObject; a missing "status", "data" or
                    // link key throws into the catch below, which shows a retry toast.
                    JSONObject jsonObject = (JSONObject) responseObj;
                    try {
                        boolean status = jsonObject.getBoolean("status");
                        if(status){
                            // An empty string only dismisses the loading dialog, because mHandler
                            // skips the toast for empty text.
                            showToast("");
                            JSONObject data = jsonObject.getJSONObject("data");
                            String mtlinkapp = data.getString("mtlinkapp");
                            String mtlinkh5 = data.getString("mtlinkh5");
                            // An empty app link is treated as an error even when an h5 link was
                            // returned, so the web fallback is only reached when the app link is
                            // present but the app is not installed.
                            if(!mtlinkapp.equals("")){
                                if(ShopTools.checkHasApp(context,"com.sankuai.meituan")){//已安装
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtlinkapp));
                                    startActivity(intent);
                                }else{//打开h5
                                    if(!mtlinkh5.equals("")){
                                        // Without the app installed, the h5 link opens inside this
                                        // module's ShopWebActivity with a fixed title.
                                        ShopWebActivity.start(context,"美团发红包啦",mtlinkh5);
                                    }else{
                                        showToast("暂不可用");
                                    }
                                }
                            }else{
                                showToast("出错了，请重试!");
                            }

                        }else{
                            showToast("出错了，请重试");
                        }
                    } catch (Exception e) {
                        showToast("出错了，请重试");
                    }

                }
                @Override
                public void onFailure(Object reasonObj) {
                    // Message type 2 also dismisses the loading dialog, so a failed request does
                    // not leave it on screen.
                    showToast("发生错误");
                }
            });
        });

        view_cannel_elm=view.findViewById(R.id.view_cannel_elm);
        view_cannel_elm.setOnClickListener(v->{
            // Same flow as the channel button above, with its own keys, a different package check
            // and a different fallback.
            showLoading("加载中...");
            ElmNet.UrlLink(new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject jsonObject = (JSONObject) responseObj;
                    try {
                        boolean status = jsonObject.getBoolean("status");
                        if(status){
                            showToast("");
                            JSONObject data = jsonObject.getJSONObject("data");
                            String elmlinkapp = data.getString("elmlinkapp");
                            String elmlinkh5 = data.getString("elmlinkh5");

                            if(!elmlinkapp.equals("")){
                                // The deep link is only opened when this particular package is
                                // installed; otherwise the h5 link is tried.
                                if(ShopTools.checkHasApp(context,"com.taobao.taobao")){
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(elmlinkapp);
                                    intent.setData(content_url);
                                    // NEW_TASK makes the deep link start in its own task.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }else{
                                    if(!elmlinkh5.equals("")){
                                        // Unlike the other channel, the h5 fallback goes to
                                        // whatever external app handles ACTION_VIEW for the URL,
                                        // not to ShopWebActivity.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(elmlinkh5));
                                        startActivity(intent);
                                    }else{
                                        showToast("暂不可用");
                                    }

                                }
                            }else{
                                showToast("出错了，请重试!");
                            }
                        }else{
                            showToast("出错了，请重试");
                        }
                    } catch (Exception e) {
                        showToast("出错了，请重试");
                    }

                }
                @Override
                public void onFailure(Object reasonObj) {
                    showToast("发生错误");
                }
            });
        });
        //tab click
        l_tuijian=view.findViewById(R.id.l_tuijian);
        l_tuijian_text=view.findViewById(R.id.l_tuijian_text);
        l_tuijian_line=view.findViewById(R.id.l_tuijian_line);

        l_nvzhuang=view.findViewById(R.id.l_nvzhuang);
        l_nvzhuang_text=view.findViewById(R.id.l_nvzhuang_text);
        l_nvzhuang_line=view.findViewById(R.id.l_nvzhuang_line);

        l_meizhuang=view.findViewById(R.id.l_meizhuang);
        l_meizhuang_text=view.findViewById(R.id.l_meizhuang_text);
        l_meizhuang_line=view.findViewById(R.id.l_meizhuang_line);

        l_meishi=view.findViewById(R.id.l_meishi);
        l_meishi_text=view.findViewById(R.id.l_meishi_text);
        l_meishi_line=view.findViewById(R.id.l_meishi_line);

        l_muyin=view.findViewById(R.id.l_muyin);
        l_muyin_text=view.findViewById(R.id.l_muyin_text);
        l_muyin_line=view.findViewById(R.id.l_muyin_line);

        l_xiebao=view.findViewById(R.id.l_xiebao);
        l_xiebao_text=view.findViewById(R.id.l_xiebao_text);
        l_xiebao_line=view.findViewById(R.id.l_xiebao_line);

        l_neiyi=view.findViewById(R.id.l_neiyi);
        l_neiyi_text=view.findViewById(R.id.l_neiyi_text);
        l_neiyi_line=view.findViewById(R.id.l_neiyi_line);

        l_shuma=view.findViewById(R.id.l_shuma);
        l_shuma_text=view.findViewById(R.id.l_shuma_text);
        l_shuma_line=view.findViewById(R.id.l_shuma_line);

        l_jiaju=view.findViewById(R.id.l_jiaju);
        l_jiaju_text=view.findViewById(R.id.l_jiaju_text);
        l_jiaju_line=view.findViewById(R.id.l_jiaju_line);

        l_nanzhuang=view.findViewById(R.id.l_nanzhuang);
        l_nanzhuang_text=view.findViewById(R.id.l_nanzhuang_text);
        l_nanzhuang_line=view.findViewById(R.id.l_nanzhuang_line);

        l_yundong=view.findViewById(R.id.l_yundong);
        l_yundong_text=view.findViewById(R.id.l_yundong_text);
        l_yundong_line=view.findViewById(R.id.l_yundong_line);

        // All eleven tabs share onClick, which passes the clicked view's id on to changeTab.
        l_tuijian.setOnClickListener(this);
        l_nvzhuang.setOnClickListener(this);
        l_meizhuang.setOnClickListener(this);
        l_meishi.setOnClickListener(this);

        l_muyin.setOnClickListener(this);
        l_xiebao.setOnClickListener(this);
        l_neiyi.setOnClickListener(this);
        l_shuma.setOnClickListener(this);
        l_jiaju.setOnClickListener(this);

        l_nanzhuang.setOnClickListener(this);
        l_yundong.setOnClickListener(this);


        // ViewPager2
        viewPager2 = view.findViewById(R.id.pager);
        // The order of this list sets each page's position, and changeTab's positions 0 to 10
        // depend on it: tuijian is 0, shuma is 7, yundong is 10. Adding, removing or reordering a
        // page needs the same change in changeTab and setDef.
        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(ViewPageFragment.newInstance("tuijian"));
        fragments.add(ViewPageFragment.newInstance("nvzhuang"));
        fragments.add(ViewPageFragment.newInstance("meizhuang"));
        fragments.add(ViewPageFragment.newInstance("meishi"));

        fragments.add(ViewPageFragment.newInstance("muyin"));
        fragments.add(ViewPageFragment.newInstance("xiebao"));
        fragments.add(ViewPageFragment.newInstance("neiyi"));
        fragments.add(ViewPageFragment.newInstance("shuma"));

        fragments.add(ViewPageFragment.newInstance("jiaju"));

        fragments.add(ViewPageFragment.newInstance("nanzhuang"));
        fragments.add(ViewPageFragment.newInstance("yundong"));


        // The adapter is given this fragment's child fragment manager and its lifecycle.
        ViewPageAdapter adapter = new ViewPageAdapter(getChildFragmentManager(), getLifecycle(),fragments);
        viewPager2.setAdapter(adapter);

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every page change, from a swipe or from setCurrentItem, ends here, so the tab
                // highlight follows the pager whatever moved it.
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the success flag stops the fetch; a failed or unparsable response leaves userinit
        // false, so the next resume tries again.
        if(!userinit){
            loaddata();
        }
    }

    /*
    用户信息
     */
    private void loaddata(){
        // The response is used only to set userinit; no user data from it is stored or shown here.
        MineNet.GetMineInfo(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject) responseObj;
                try {
                    boolean status = jsonObject.getBoolean("status");
                    if(status){
                      // Written from the network callback and read in onResume, with no locking
                      // around it.
                      userinit=true;
                    }
                } catch (Exception e) {

                }

            }
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }



    /**
     * Resets all eleven tabs to grey text with no underline, so changeTab can then highlight
     * exactly one.
     */
    private void setDef(){
        l_tuijian_text.setTextColor(Color.parseColor("#838383"));
        l_tuijian_line.setVisibility(View.GONE);

        l_nvzhuang_text.setTextColor(Color.parseColor("#838383"));
        l_nvzhuang_line.setVisibility(View.GONE);

        l_meizhuang_text.setTextColor(Color.parseColor("#838383"));
        l_meizhuang_line.setVisibility(View.GONE);

        l_meishi_text.setTextColor(Color.parseColor("#838383"));
        l_meishi_line.setVisibility(View.GONE);

        l_muyin_text.setTextColor(Color.parseColor("#838383"));
        l_muyin_line.setVisibility(View.GONE);

        l_xiebao_text.setTextColor(Color.parseColor("#838383"));
        l_xiebao_line.setVisibility(View.GONE);

        l_neiyi_text.setTextColor(Color.parseColor("#838383"));
        l_neiyi_line.setVisibility(View.GONE);

        l_shuma_text.setTextColor(Color.parseColor("#838383"));
        l_shuma_line.setVisibility(View.GONE);

        l_jiaju_text.setTextColor(Color.parseColor("#838383"));
        l_jiaju_line.setVisibility(View.GONE);

        l_nanzhuang_text.setTextColor(Color.parseColor("#838383"));
        l_nanzhuang_line.setVisibility(View.GONE);

        l_yundong_text.setTextColor(Color.parseColor("#838383"));
        l_yundong_line.setVisibility(View.GONE);
    }

    // Receives either a tab view id (switches the page) or a page position (highlights the tab)
    private void changeTab(int id){
        // Each tab has two branches: its view id moves the pager, and its page position restyles
        // the tabs. For example, tapping l_shuma calls setCurrentItem(7); the pager's callback
        // then calls changeTab(7), setDef greys every tab, and shuma turns orange with its
        // underline shown.
        if(id==R.id.l_tuijian){
            viewPager2.setCurrentItem(0);
        }else if(id==0){
            setDef();
            l_tuijian_text.setTextColor(Color.parseColor("#EA5404"));
            l_tuijian_line.setVisibility(View.VISIBLE);
        }else if(id==R.id.l_nvzhuang){
            viewPager2.setCurrentItem(1);
        }else if(id==1){
            setDef();
            l_nvzhuang_text.setTextColor(Color.parseColor("#EA5404"));
            l_nvzhuang_line.setVisibility(View.VISIBLE);
        }else if(id==R.id.l_meizhuang){
            viewPager2.setCurrentItem(2);
        }else if(id==2){
            setDef();
            l_meizhuang_text.setTextColor(Color.parseColor("#EA5404"));
            l_meizhuang_line.setVisibility(View.VISIBLE);
        }else if(id==R.id.l_meishi){
            viewPager2.setCurrentItem(3);
        }else if(id==3){
            setDef();
            l_meishi_text.setTextColor(Color.parseColor("#EA5404"));
            l_meishi_line.setVisibility(View.VISIBLE);
        }else if(id==R.id.l_muyin){
            viewPager2.setCurrentItem(4);
        }else if(id==4){
            setDef();
            l_muyin_text.setTextColor(Color.parseColor("#EA5404"));
            l_muyin_line.setVisibility(View.VISIBLE);
        }else if(id==R.id.l_xiebao){
            viewPager2.setCurrentItem(5);
        }else if(id==5){
            setDef();
            l_xiebao_text.setTextColor(Color.parseColor("#EA5404"));
            l_xiebao_line.setVisibility(View.VISIBLE);
        }else if(id==R.id.l_neiyi){
            viewPager2.setCurrentItem(6);
        }else if(id==6){
            setDef();
            l_neiyi_text.setTextColor(Color.parseColor("#EA5404"));
            l_neiyi_line.setVisibility(View.VISIBLE);
        }else if(id==R.id.l_shuma){
            viewPager2.setCurrentItem(7);
        }else if(id==7){
            setDef();
            l_shuma_text.setTextColor(Color.parseColor("#EA5404"));
            l_shuma_line.setVisibility(View.VISIBLE);
        }else if(id==R.id.l_jiaju){
            viewPager2.setCurrentItem(8);
        }else if(id==8){
            setDef();
            l_jiaju_text.setTextColor(Color.parseColor("#EA5404"));
            l_jiaju_line.setVisibility(View.VISIBLE);
        }else if(id==R.id.l_nanzhuang){
            viewPager2.setCurrentItem(9);
        }else if(id==9){
            setDef();
            l_nanzhuang_text.setTextColor(Color.parseColor("#EA5404"));
            l_nanzhuang_line.setVisibility(View.VISIBLE);
        }else if(id==R.id.l_yundong){
            viewPager2.setCurrentItem(10);
        }else if(id==10){
            setDef();
            l_yundong_text.setTextColor(Color.parseColor("#EA5404"));
            l_yundong_line.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View view){
        // Tab ids are matched explicitly, so any other view that is given this listener is
        // ignored.
        int id=view.getId();

        if(id==R.id.l_tuijian
                ||id==R.id.l_nvzhuang
                ||id==R.id.l_meizhuang
                ||id==R.id.l_meishi
                ||id==R.id.l_muyin
                ||id==R.id.l_xiebao
                ||id==R.id.l_neiyi
                ||id==R.id.l_shuma
                ||id==R.id.l_jiaju
                ||id==R.id.l_nanzhuang
                ||id==R.id.l_yundong
        ){
            changeTab(id);
        }
    }


    //ui thread
    private  Handler mHandler =new  Handler(){
        // Created by the no-argument constructor while the fragment is being built, so messages
        // are handled on that thread's Looper no matter which thread sends them.
        @Override
        public  void  handleMessage(Message msg){
            // Type 1 shows a loading dialog whose text comes from msg.obj.
            if(msg.what==1){
                if(shoploading!=null){
                    // An earlier dialog that is still showing is dismissed before it is replaced.
                    shoploading.dismiss();
                }
                // The dialog uses the context captured in onCreate, not the context of the view.
                shoploading=new XXToastLoading(context,msg.obj.toString());
                shoploading.show();
            }else if(msg.what==2){
                // Type 2 always closes and clears any loading dialog first, so a later type 2
                // message finds null and only shows its toast.
                if(null!=shoploading){
                    shoploading.dismiss();
                    shoploading=null;
                }
                // Null or empty text closes the dialog without a toast; showToast("") relies on
                // this.
                if(msg.obj!=null&&!msg.obj.equals("")) {
                    XXToast.showText(context, msg.obj.toString());
                }
            }
        }
    };

    /**
     * Posts a type 1 message, so the dialog appears when mHandler handles it, not during this
     * call.
     */
    private void showLoading(String txt) {
        Message message = mHandler.obtainMessage();
        message.what=1;
        message.obj=txt;
        mHandler.sendMessage(message);
    }

    /**
     * Posts a type 2 message, which closes any loading dialog and shows txt as a toast unless it
     * is empty.
     */
    private void showToast(String txt) {
        Message message = mHandler.obtainMessage();
        message.what=2;
        message.obj=txt;
        mHandler.sendMessage(message);
    }


}
