/*
 * Builds a shopping home screen as a fragment: a top bar with help, account and search entries, a
 * row of channel buttons, and a bottom row of eleven category tabs over a ViewPager2 holding
 * eleven ViewPageFragment pages. Category taps and page swipes both go through changeTab, which
 * either moves the pager or restyles the tabs, so the highlight follows whichever page ends up
 * selected. Two channel buttons fetch a link from the server and then choose between an installed
 * app, an in-app web page and an external view intent. Loading dialogs and toasts are shown only
 * through one Handler, and onResume refreshes two shared binding flags held in ShopConfig.
 */
package com.obvitix.lib_shop.view;

import android.app.Application;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.UrlRequest;
import com.obvitix.lib_shop.api.mine.MineNet;
import com.obvitix.lib_shop.api.shop.elm.ElmNet;
import com.obvitix.lib_shop.api.shop.mt.MtNet;
import com.obvitix.lib_shop.api.shop.pdd.PddNet;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.common.ShopTools;
import com.obvitix.lib_shop.view.home.Shop_JD_Activity;
import com.obvitix.lib_shop.view.home.Shop_PDD_Activity;
import com.obvitix.lib_shop.view.home.Shop_TB_Activity;
import com.obvitix.lib_shop.view.home.adapter.ViewPageAdapter;
import com.obvitix.lib_shop.view.home.adapter.ViewPageFragment;
import com.obvitix.lib_shop.view.mine.ShopMineActivity;
import com.obvitix.lib_shop.view.search.ShopSearchActivity;
import com.obvitix.lib_shop.view.web.ShopWebActivity;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.assembly.toast.XXToast;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class ShopFragment extends Fragment implements View.OnClickListener
{
    /**
     * Captured once in onCreate and used by the click handlers, the network callbacks and the
     * Handler below; it holds whatever getContext() returned at that moment.
     */
    private Context context;
    private RelativeLayout view_nav;
    private RelativeLayout view_nav_help;
    private RelativeLayout view_nav_mine;
    private LinearLayout view_search;
    private LinearLayout view_cannel_tb;
    private LinearLayout view_cannel_jd;
    private LinearLayout view_cannel_pdd;
    private LinearLayout view_cannel_mt;
    private LinearLayout view_cannel_elm;
    private TextView txtsearchtip;

    //booter
    private LinearLayout l_tuijian;
    /**
     * Each category has a clickable container like this one, and the order l_tuijian through
     * l_yundong matches pager positions 0 to 10 in changeTab and in the page list.
     */
    private LinearLayout l_nvzhuang;
    private LinearLayout l_meizhuang;
    private LinearLayout l_meishi;
    private LinearLayout l_muyin;
    private LinearLayout l_xiebao;
    private LinearLayout l_neiyi;
    private LinearLayout l_shuma;
    private LinearLayout l_jiaju;
    private LinearLayout l_nanzhuang;
    private LinearLayout l_yundong;
    /**
     * Category labels; setDef recolors all of them to the unselected color and changeTab recolors
     * one to the selected color.
     */
    private TextView l_tuijian_text;
    private TextView l_nvzhuang_text;
    private TextView l_meizhuang_text;
    private TextView l_meishi_text;
    private TextView l_muyin_text;
    private TextView l_xiebao_text;
    private TextView l_neiyi_text;
    private TextView l_shuma_text;
    private TextView l_jiaju_text;
    private TextView l_nanzhuang_text;
    private TextView l_yundong_text;
    /**
     * Category underlines; at most one is VISIBLE after changeTab runs, because setDef hides them
     * all first.
     */
    private View l_tuijian_line;
    private View l_nvzhuang_line;
    private View l_meizhuang_line;
    private View l_meishi_line;
    private View l_muyin_line;
    private View l_xiebao_line;
    private View l_neiyi_line;
    private View l_shuma_line;
    private View l_jiaju_line;
    private View l_nanzhuang_line;
    private View l_yundong_line;
    //pager
    private ViewPager2 viewPager2;
    //loading
    XXToastLoading shoploading;

    /**
     * Stores the context here, before onCreateView, so the listeners created there can use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    /**
     * Finds the running Application through reflection on hidden platform classes: first
     * ActivityThread.currentApplication(), then AppGlobals.getInitialApplication(). Every
     * reflection failure is swallowed, so the result is null when both lookups fail, and callers
     * must handle null.
     */
    public static Application getCurApplication()
    {
        Application app = null;
        try
        {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method m = activityThread.getDeclaredMethod("currentApplication");
            m.setAccessible(true);
            app = (Application) m.invoke(null);
        }
        catch (Exception e)
        {

        }
        // The second lookup runs only when the first threw or returned null.
        if (app != null)
        {
            return app;
        }
        try
        {
            Class<?> appGlobals = Class.forName("android.app.AppGlobals");
            Method m = appGlobals.getDeclaredMethod("getInitialApplication");
            m.setAccessible(true);
            app = (Application) m.invoke(null);
        }
        catch (Exception e)
        {

        }
        return app;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.shop_fragment_home, null);
        //导航
        view_nav = view.findViewById(R.id.view_nav);
        view_nav.setVisibility(View.VISIBLE);
        //帮助
        view_nav_help = view.findViewById(R.id.view_nav_help);
        // The help entry opens the in-app web page at UrlRequest.helpurl.
        view_nav_help.setOnClickListener(v ->
        {
            ShopWebActivity.start(context, "省钱攻略", UrlRequest.helpurl);
        });
        //我的
        view_nav_mine = view.findViewById(R.id.view_nav_mine);
        // The account entry shows only when ShopConfig.isamount is true; its listener is set
        // either way, but a GONE view gets no taps.
        if (ShopConfig.isamount)
        {
            view_nav_mine.setVisibility(View.VISIBLE);
        }
        else
        {
            view_nav_mine.setVisibility(View.GONE);
        }
        view_nav_mine.setOnClickListener(v -> ShopMineActivity.start(context));
        //搜索
        view_search = view.findViewById(R.id.view_search);
        // Search always opens with the tag "tb", whichever channels are visible.
        view_search.setOnClickListener(v -> ShopSearchActivity.start(context, "tb"));
        //提示
        txtsearchtip = view.findViewById(R.id.txtsearchtip);
        // The tip text embeds the app name returned by ShopTools.getAppName for this context.
        txtsearchtip.setText("1.复制商品链接  2.打开" + ShopTools.getAppName(context) + "  3.领取下单,获得返现");
        //淘宝
        view_cannel_tb = view.findViewById(R.id.view_cannel_tb);
        view_cannel_tb.setOnClickListener(v -> Shop_TB_Activity.start(context));
        //京东
        view_cannel_jd = view.findViewById(R.id.view_cannel_jd);
        view_cannel_jd.setOnClickListener(v -> Shop_JD_Activity.start(context));
        //拼多多
        view_cannel_pdd = view.findViewById(R.id.view_cannel_pdd);
        view_cannel_pdd.setOnClickListener(v -> Shop_PDD_Activity.start(context));
        // The channel keeps its listener but is hidden when ShopConfig.isjd is false.
        if (!ShopConfig.isjd)
        {
            view_cannel_jd.setVisibility(View.GONE);
        }
        //美团
        view_cannel_mt = view.findViewById(R.id.view_cannel_mt);
        view_cannel_mt.setOnClickListener(v ->
        {
            // The dialog stays up until a showToast call; each branch inside the callback's try
            // block, the catch and onFailure all make one.
            showLoading("加载中...");
            MtNet.UrlLink(new DisposeDataListener()
            {
                @Override
                public void onSuccess(Object responseObj)
                {
                    JSONObject jbs = (JSONObject) responseObj;
                    try
                    {
                        // Expected response: a boolean status plus a data object with mtlinkapp
                        // and mtlinkh5; a missing key throws JSONException and ends in the catch
                        // below.
                        boolean status = jbs.getBoolean("status");
                        if (status)
                        {
                            // An empty message dismisses the loading dialog without showing a
                            // toast, because the Handler skips empty text.
                            showToast("");
                            JSONObject jdata = jbs.getJSONObject("data");
                            String mtlinkapp = jdata.getString("mtlinkapp");
                            String mtlinkh5 = jdata.getString("mtlinkh5");

                            // Outcomes: app link empty gives the error toast even when the web
                            // link is set; app link set and package installed opens the app link;
                            // package missing opens the web link in ShopWebActivity, or the
                            // unavailable toast when that link is empty too.
                            if (!mtlinkapp.equals(""))
                            {
                                // Installation is checked for the package named here before an app
                                // link is fired.
                                if (ShopTools.checkHasApp(context, "com.sankuai.meituan"))
                                {
                                    // If no activity handles the URI, or the fragment is no longer
                                    // attached, startActivity throws and the catch below shows the
                                    // error toast.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtlinkapp));
                                    startActivity(intent);
                                }
                                else
                                {
                                    if (!mtlinkh5.equals(""))
                                    {
                                        ShopWebActivity.start(context, "美团发红包啦", mtlinkh5);
                                    }
                                    else
                                    {
                                        showToast("暂不可用");
                                    }
                                }
                            }
                            else
                            {
                                // This message ends in an exclamation mark, unlike the
                                // status-false and parse-error messages, so this case can be told
                                // apart on screen.
                                showToast("出错了，请重试!");
                            }
                        }
                        else
                        {
                            showToast("出错了，请重试");
                        }
                    }
                    catch (Exception e)
                    {
                        showToast("出错了，请重试");
                    }
                }

                @Override
                public void onFailure(Object reasonObj)
                {
                    // Network failure; the toast also closes the loading dialog.
                    showToast("发生错误");
                }
            });
        });
        //饿了么
        view_cannel_elm = view.findViewById(R.id.view_cannel_elm);
        view_cannel_elm.setOnClickListener(v ->
        {
            // Same loading flow as the channel above, with its own request.
            showLoading("加载中...");
            ElmNet.UrlLink(new DisposeDataListener()
            {
                @Override
                public void onSuccess(Object responseObj)
                {
                    JSONObject jbs = (JSONObject) responseObj;
                    try
                    {
                        // Same response shape as the channel above, with the keys elmlinkapp and
                        // elmlinkh5 and a different package check.
                        boolean status = jbs.getBoolean("status");
                        if (status)
                        {
                            showToast("");
                            JSONObject jdata = jbs.getJSONObject("data");
                            String elmlinkapp = jdata.getString("elmlinkapp");
                            String elmlinkh5 = jdata.getString("elmlinkh5");

                            if (!elmlinkapp.equals(""))
                            {
                                if (ShopTools.checkHasApp(context, "com.taobao.taobao"))
                                {
                                    // Built step by step with FLAG_ACTIVITY_NEW_TASK, so the
                                    // target starts in a new task; the other channel's app intent
                                    // sets no flags.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(elmlinkapp));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                                else
                                {
                                    if (!elmlinkh5.equals(""))
                                    {
                                        // Unlike the other channel, the web fallback goes out as
                                        // an ACTION_VIEW intent to whatever app handles the URI,
                                        // not to ShopWebActivity.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(elmlinkh5));
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        showToast("暂不可用");
                                    }
                                }
                            }
                            else
                            {
                                showToast("出错了，请重试!");
                            }
                        }
                        else
                        {
                            showToast("出错了，请重试");
                        }
                    }
                    catch (Exception e)
                    {
                        showToast("出错了，请重试");
                    }
                }

                @Override
                public void onFailure(Object reasonObj)
                {
                    showToast("发生错误");
                }
            });
        });

        //booter
        l_tuijian = view.findViewById(R.id.l_tuijian);
        // Every ID must exist in shop_fragment_home; findViewById returns null otherwise and the
        // listener and color calls later would throw.
        l_tuijian_text = view.findViewById(R.id.l_tuijian_text);
        l_tuijian_line = view.findViewById(R.id.l_tuijian_line);
        l_nvzhuang = view.findViewById(R.id.l_nvzhuang);
        l_nvzhuang_text = view.findViewById(R.id.l_nvzhuang_text);
        l_nvzhuang_line = view.findViewById(R.id.l_nvzhuang_line);
        l_meizhuang = view.findViewById(R.id.l_meizhuang);
        l_meizhuang_text = view.findViewById(R.id.l_meizhuang_text);
        l_meizhuang_line = view.findViewById(R.id.l_meizhuang_line);
        l_meishi = view.findViewById(R.id.l_meishi);
        l_meishi_text = view.findViewById(R.id.l_meishi_text);
        l_meishi_line = view.findViewById(R.id.l_meishi_line);
        l_muyin = view.findViewById(R.id.l_muyin);
        l_muyin_text = view.findViewById(R.id.l_muyin_text);
        l_muyin_line = view.findViewById(R.id.l_muyin_line);
        l_xiebao = view.findViewById(R.id.l_xiebao);
        l_xiebao_text = view.findViewById(R.id.l_xiebao_text);
        l_xiebao_line = view.findViewById(R.id.l_xiebao_line);
        l_neiyi = view.findViewById(R.id.l_neiyi);
        l_neiyi_text = view.findViewById(R.id.l_neiyi_text);
        l_neiyi_line = view.findViewById(R.id.l_neiyi_line);
        l_shuma = view.findViewById(R.id.l_shuma);
        l_shuma_text = view.findViewById(R.id.l_shuma_text);
        l_shuma_line = view.findViewById(R.id.l_shuma_line);
        l_jiaju = view.findViewById(R.id.l_jiaju);
        l_jiaju_text = view.findViewById(R.id.l_jiaju_text);
        l_jiaju_line = view.findViewById(R.id.l_jiaju_line);
        l_nanzhuang = view.findViewById(R.id.l_nanzhuang);
        l_nanzhuang_text = view.findViewById(R.id.l_nanzhuang_text);
        l_nanzhuang_line = view.findViewById(R.id.l_nanzhuang_line);
        l_yundong = view.findViewById(R.id.l_yundong);
        l_yundong_text = view.findViewById(R.id.l_yundong_text);
        l_yundong_line = view.findViewById(R.id.l_yundong_line);

        // All eleven containers share this fragment as listener; onClick passes the view ID, not a
        // position, to changeTab.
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

        //pager
        viewPager2 = view.findViewById(R.id.pager);
        // The order of this list fixes the positions 0 to 10 that changeTab maps to tabs, so
        // reordering or inserting a page needs the same change in changeTab, setDef and onClick.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(ViewPageFragment.newInstance("tuijian"));
        list.add(ViewPageFragment.newInstance("nvzhuang"));
        list.add(ViewPageFragment.newInstance("meizhuang"));
        list.add(ViewPageFragment.newInstance("meishi"));
        list.add(ViewPageFragment.newInstance("muyin"));
        list.add(ViewPageFragment.newInstance("xiebao"));
        list.add(ViewPageFragment.newInstance("neiyi"));
        list.add(ViewPageFragment.newInstance("shuma"));
        list.add(ViewPageFragment.newInstance("jiaju"));
        list.add(ViewPageFragment.newInstance("nanzhuang"));
        list.add(ViewPageFragment.newInstance("yundong"));
        // The adapter gets this fragment's child fragment manager with this fragment's lifecycle.
        ViewPageAdapter viewPageAdapter = new ViewPageAdapter(this.getChildFragmentManager(), this.getLifecycle(), list);
        viewPager2.setAdapter(viewPageAdapter);
        // Only onPageSelected does work; the other two overrides just call super.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                // A position from 0 to 10 reaches the highlight branches of changeTab; swiping to
                // page 2, for example, highlights l_meizhuang.
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                super.onPageScrollStateChanged(state);
            }
        });

        return view;
    }

    /**
     * Refreshes two binding flags in ShopConfig each time the fragment resumes, unless a flag is
     * already "true".
     */
    @Override
    public void onResume()
    {
        super.onResume();
        //刷新拼多多绑定状态
        String pdd = ShopConfig.PddIsShowquan;
        if (!pdd.equals("true"))
        {
            //没开始判断 => 刷新授权状态
            PddNet.GetShowQuan(new DisposeDataListener()
            {
                @Override
                public void onSuccess(Object responseObj)
                {
                    JSONObject jbs = (JSONObject) responseObj;
                    try
                    {
                        // Reads authority_query_response.bind: 1 sets the flag to "true" and any
                        // other integer to "false"; a missing key or an empty onFailure leaves the
                        // flag unchanged, so the next resume asks again.
                        JSONObject jpdd = jbs.getJSONObject("authority_query_response");
                        int bind = jpdd.getInt("bind");
                        if (bind == 1)
                        {
                            ShopConfig.PddIsShowquan = "true";
                        }
                        else
                        {
                            ShopConfig.PddIsShowquan = "false";
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }

                @Override
                public void onFailure(Object reasonObj)
                {

                }
            });
        }
        //淘宝绑定状态
        String shq = ShopConfig.TbIsShowquan;
        // Same rule as the flag above: once "true", no more requests are made for it.
        if (!shq.equals("true"))
        {
            //没开始判断 => 刷新授权状态
            MineNet.GetMineInfo(new DisposeDataListener()
            {
                @Override
                public void onSuccess(Object responseObj)
                {
                    JSONObject jbs = (JSONObject) responseObj;
                    try
                    {
                        // Only a true status changes the flag: an empty tb_relation_id gives
                        // "false", any other value "true"; a false status, a missing key or a
                        // failure leaves it as it was.
                        boolean statu = jbs.getBoolean("status");
                        if (statu)
                        {
                            JSONObject udjson = jbs.getJSONObject("data");
                            if (udjson.getString("tb_relation_id").equals(""))
                            {
                                ShopConfig.TbIsShowquan = "false";
                            }
                            else
                            {
                                ShopConfig.TbIsShowquan = "true";
                            }
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }

                @Override
                public void onFailure(Object reasonObj)
                {

                }
            });
        }
    }

    //------------------------booter
    private void setDef()
    {
        // Resets all eleven tabs to the unselected look, label color #838383 with the underline
        // GONE; changeTab calls this first, so only one tab ends up highlighted.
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

    /**
     * One int carries two kinds of input: a view ID from onClick, which only moves the pager, and
     * a page position from onPageSelected, which restyles the tabs. A tap therefore highlights
     * indirectly: tapping l_meishi gives changeTab(R.id.l_meishi), then setCurrentItem(3), then
     * onPageSelected(3), then changeTab(3), which calls setDef and shows l_meishi's label in
     * #EA5404 with its underline. The two kinds stay apart because Android resource IDs are never
     * in 0 to 10, and a value that matches neither does nothing.
     */
    private void changeTab(int pos)
    {
        //切换底部tab
        if (pos == R.id.l_tuijian)
        {
            viewPager2.setCurrentItem(0);
        }
        else if (pos == 0)
        {
            setDef();
            l_tuijian_text.setTextColor(Color.parseColor("#EA5404"));
            l_tuijian_line.setVisibility(View.VISIBLE);
        }
        else if (pos == R.id.l_nvzhuang)
        {
            viewPager2.setCurrentItem(1);
        }
        else if (pos == 1)
        {
            setDef();
            l_nvzhuang_text.setTextColor(Color.parseColor("#EA5404"));
            l_nvzhuang_line.setVisibility(View.VISIBLE);
        }
        else if (pos == R.id.l_meizhuang)
        {
            viewPager2.setCurrentItem(2);
        }
        else if (pos == 2)
        {
            setDef();
            l_meizhuang_text.setTextColor(Color.parseColor("#EA5404"));
            l_meizhuang_line.setVisibility(View.VISIBLE);
        }
        else if (pos == R.id.l_meishi)
        {
            viewPager2.setCurrentItem(3);
        }
        else if (pos == 3)
        {
            setDef();
            l_meishi_text.setTextColor(Color.parseColor("#EA5404"));
            l_meishi_line.setVisibility(View.VISIBLE);
        }
        else if (pos == R.id.l_muyin)
        {
            viewPager2.setCurrentItem(4);
        }
        else if (pos == 4)
        {
            setDef();
            l_muyin_text.setTextColor(Color.parseColor("#EA5404"));
            l_muyin_line.setVisibility(View.VISIBLE);
        }
        else if (pos == R.id.l_xiebao)
        {
            viewPager2.setCurrentItem(5);
        }
        else if (pos == 5)
        {
            setDef();
            l_xiebao_text.setTextColor(Color.parseColor("#EA5404"));
            l_xiebao_line.setVisibility(View.VISIBLE);
        }
        else if (pos == R.id.l_neiyi)
        {
            viewPager2.setCurrentItem(6);
        }
        else if (pos == 6)
        {
            setDef();
            l_neiyi_text.setTextColor(Color.parseColor("#EA5404"));
            l_neiyi_line.setVisibility(View.VISIBLE);
        }
        else if (pos == R.id.l_shuma)
        {
            viewPager2.setCurrentItem(7);
        }
        else if (pos == 7)
        {
            setDef();
            l_shuma_text.setTextColor(Color.parseColor("#EA5404"));
            l_shuma_line.setVisibility(View.VISIBLE);
        }
        else if (pos == R.id.l_jiaju)
        {
            viewPager2.setCurrentItem(8);
        }
        else if (pos == 8)
        {
            setDef();
            l_jiaju_text.setTextColor(Color.parseColor("#EA5404"));
            l_jiaju_line.setVisibility(View.VISIBLE);
        }
        else if (pos == R.id.l_nanzhuang)
        {
            viewPager2.setCurrentItem(9);
        }
        else if (pos == 9)
        {
            setDef();
            l_nanzhuang_text.setTextColor(Color.parseColor("#EA5404"));
            l_nanzhuang_line.setVisibility(View.VISIBLE);
        }
        else if (pos == R.id.l_yundong)
        {
            viewPager2.setCurrentItem(10);
        }
        else if (pos == 10)
        {
            setDef();
            l_yundong_text.setTextColor(Color.parseColor("#EA5404"));
            l_yundong_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the raw view ID; changeTab turns it into a page index, and the pager callback then
     * sets the highlight.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.l_tuijian || id == R.id.l_nvzhuang || id == R.id.l_meizhuang || id == R.id.l_meishi
                || id == R.id.l_muyin || id == R.id.l_xiebao || id == R.id.l_neiyi || id == R.id.l_shuma
                || id == R.id.l_jiaju || id == R.id.l_nanzhuang || id == R.id.l_yundong)
        {
            changeTab(id);
        }
    }

    //----------------------------消息处理
    private Handler mHandler = new Handler()
    {
        // Code 1 replaces any loading dialog with one showing msg.obj; code 2 dismisses it and
        // shows msg.obj as a toast unless it is null or empty; other codes are ignored.
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                // Dismisses the earlier dialog before a new one replaces it.
                if (shoploading != null)
                {
                    shoploading.dismiss();
                }
                // msg.obj must be non-null here; the shown callers of showLoading pass literal
                // strings.
                shoploading = new XXToastLoading(context, msg.obj.toString());
                shoploading.show();
            }
            else if (msg.what == 2)
            {
                // Clearing the field after dismiss means a later code-2 message with no open
                // dialog goes straight to the toast check.
                if (shoploading != null)
                {
                    shoploading.dismiss();
                    shoploading = null;
                }
                if (msg.obj != null)
                {
                    // Empty text means dismiss only; the success paths call showToast("") to close
                    // the dialog before navigating.
                    if (!msg.obj.equals(""))
                    {
                        XXToast.showText(context, msg.obj.toString());
                    }
                }
            }
        }
    };

    private void showLoading(String txt)
    {
        // Messages go to the no-argument Handler, which is bound to the looper of the thread that
        // built the fragment, so callbacks on other threads have the dialog work done there; the
        // dialog appears on a later loop turn, not before this returns.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = txt;
        mHandler.sendMessage(msg);
    }

    private void showToast(String txt)
    {
        // Every call also closes the loading dialog, and an empty string shows nothing else.
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = txt;
        mHandler.sendMessage(msg);
    }

}
