/*
 * Hosts the shop screen: a title bar with a close button and up to three bottom tabs that swap
 * home, guide and earnings fragments in one container. onCreate wires the views, shows the home
 * fragment and hides the third tab unless the earnings switch in ShopConfig is on. A tab tap goes
 * to onClick, which recolours the tabs through selectView. When the tapped tab differs from
 * pagename, onClick creates that fragment on first use and shows it through selectFragment, which
 * hides the previous fragment instead of removing it. Each onResume asks the network layer for the
 * coupon permission until ShopConfig records it as "true".
 */
package com.obvitix.lib_shop.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.shop.pdd.PddNet;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.view.help.ShopHelpFragment;
import com.obvitix.lib_shop.view.home.ShopHomeFragment;
import com.obvitix.lib_shop.view.mine.ShopMineFragment;

import org.json.JSONObject;

public class ShopActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Starts the screen with a plain Intent and no new-task flag, so callers should pass an
     * Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShopActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both fields point at this activity once onCreate runs; they are used by the close listener
     * and the colour lookups.
     */
    private Activity activity = null;
    private Context context = null;

    private ImageView tab_home, tab_help, tab_mine;
    private TextView txtnav, txt_home, txt_help, txt_mine;
    private LinearLayout tab_loyout_home, tab_loyout_help, tab_loyout_mine;
    private RelativeLayout view_nav_close;

    /**
     * The fragment now on screen; it is null until the first selectFragment call, which decides
     * between a plain add and a hide/show switch.
     */
    private Fragment currentFragment;
    /**
     * The tab layout last marked selected by selectView; it stays null until the first tap,
     * because onCreate colours the home tab directly.
     */
    private View currentSelectTab;
    /**
     * Each fragment is built at most once and then kept, so switching tabs preserves its views and
     * state.
     */
    private ShopHomeFragment homeFragment = null;
    private ShopHelpFragment helpFragment = null;
    private ShopMineFragment mineFragment = null;

    /**
     * Holds "home", "help" or "mine" for the active tab; onClick checks it so a tap on the current
     * tab doesn't switch again.
     */
    private String pagename = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: the setup below builds the home tab afresh.
        super.onCreate(null);
        setContentView(R.layout.shop_activity_shop);

        context = this;
        activity = this;

        StatusBarUtil.setTransparent(this);

        view_nav_close = findViewById(R.id.view_nav_close);
        view_nav_close.setOnClickListener(view -> activity.finish());

        txtnav = findViewById(R.id.txtnav);
        tab_loyout_home = findViewById(R.id.tab_loyout_home);
        tab_loyout_help = findViewById(R.id.tab_loyout_help);
        tab_loyout_mine = findViewById(R.id.tab_loyout_mine);

        tab_home = findViewById(R.id.tab_home);
        tab_help = findViewById(R.id.tab_help);
        tab_mine = findViewById(R.id.tab_mine);

        txt_home = findViewById(R.id.txt_home);
        txt_help = findViewById(R.id.txt_help);
        txt_mine = findViewById(R.id.txt_mine);

        tab_loyout_home.setOnClickListener(this);
        tab_loyout_help.setOnClickListener(this);
        tab_loyout_mine.setOnClickListener(this);

        txtnav.setText("省钱优惠券");

        // Setting pagename first makes an early tap on the home tab count as a repeat, so it only
        // recolours.
        pagename = "home";
        if (homeFragment == null) {
            homeFragment = new ShopHomeFragment();
        }
        selectFragment(homeFragment);
        // Colours are set here by hand because selectView doesn't run at startup: home gets the
        // active colour and the other tabs the normal one.
        txt_home.setTextColor(ContextCompat.getColor(context, R.color.color_shop_act));
        txt_help.setTextColor(ContextCompat.getColor(context, R.color.color_shop_nor));
        txt_mine.setTextColor(ContextCompat.getColor(context, R.color.color_shop_nor));
        tab_home.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_act)));
        tab_help.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_nor)));
        tab_mine.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_nor)));

        // ShopConfig.isamount is read only here, so changing it later doesn't show or hide the tab
        // on this screen.
        if (ShopConfig.isamount) {
            tab_loyout_mine.setVisibility(View.VISIBLE);
        } else {
            tab_loyout_mine.setVisibility(View.GONE);
        }
    }

    //切换fragment
    private void selectFragment(Fragment fragment) {
        // On the first call nothing is on screen yet, so the fragment is added with a plain commit
        // and nothing is hidden.
        if (currentFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
            currentFragment = fragment;
        } else if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // isAdded chooses between the first add and a plain show, since adding a fragment that
            // is already added would throw.
            if (!fragment.isAdded()) {
                // commitAllowingStateLoss lets the switch go through even after state has been
                // saved, though that switch may then be lost if the activity is recreated.
                transaction.hide(currentFragment).add(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }

    //选择tab
    private void selectView(View view) {
        // Only the selected flag moves between tabs; the colours are then set for all three tabs
        // so that exactly one has the active colour.
        if (currentSelectTab != null) {
            currentSelectTab.setSelected(false);
        }
        view.setSelected(true);
        currentSelectTab = view;
        // Views are matched by reference to the three layouts; any other view is still marked
        // selected, but no colours change.
        if (view == tab_loyout_home) {
            tab_home.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_act)));
            txt_home.setTextColor(ContextCompat.getColor(context, R.color.color_shop_act));
            tab_help.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_nor)));
            txt_help.setTextColor(ContextCompat.getColor(context, R.color.color_shop_nor));
            tab_mine.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_nor)));
            txt_mine.setTextColor(ContextCompat.getColor(context, R.color.color_shop_nor));
        } else if (view == tab_loyout_help) {
            tab_home.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_nor)));
            txt_home.setTextColor(ContextCompat.getColor(context, R.color.color_shop_nor));
            tab_help.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_act)));
            txt_help.setTextColor(ContextCompat.getColor(context, R.color.color_shop_act));
            tab_mine.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_nor)));
            txt_mine.setTextColor(ContextCompat.getColor(context, R.color.color_shop_nor));
        } else if (view == tab_loyout_mine) {
            tab_home.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_nor)));
            txt_home.setTextColor(ContextCompat.getColor(context, R.color.color_shop_nor));
            tab_help.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_nor)));
            txt_help.setTextColor(ContextCompat.getColor(context, R.color.color_shop_nor));
            tab_mine.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_shop_act)));
            txt_mine.setTextColor(ContextCompat.getColor(context, R.color.color_shop_act));
        }
    }

    @Override
    public void onClick(View view) {
        // Recolouring runs on every tap, even on the active tab, while the fragment switch below
        // is guarded by pagename.
        selectView(view);
        int id = view.getId();
        if (id == R.id.tab_loyout_home) {
            if (!pagename.equals("home")) {
                txtnav.setText("省钱优惠券");
                pagename = "home";
                if (homeFragment == null) {
                    homeFragment = new ShopHomeFragment();
                }
                selectFragment(homeFragment);
            }
        } else if (id == R.id.tab_loyout_help) {
            if (!pagename.equals("help")) {
                txtnav.setText("省钱攻略");
                pagename = "help";
                if (helpFragment == null) {
                    helpFragment = new ShopHelpFragment();
                }
                selectFragment(helpFragment);
            }
        } else if (id == R.id.tab_loyout_mine) {
            if (!pagename.equals("mine")) {
                txtnav.setText("我的");
                pagename = "mine";
                // The first visit only creates the fragment; on each later visit loadData is
                // called on the existing one before it is shown, so its content refreshes every
                // time the tab is reopened.
                if (mineFragment == null) {
                    mineFragment = new ShopMineFragment();
                } else {
                    mineFragment.loadData();
                }
                selectFragment(mineFragment);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //查询拼多多优惠券开关状态
        if (!ShopConfig.PddIsShowquan.equals("true")) {
            PddNet.GetShowQuan(new DisposeDataListener() {
                @Override
                public void onSuccess(Object respose) {
                    // The response is cast to JSONObject; a bind value of 1 stores "true", and any
                    // other value stores "false". A missing key or a wrong type ends in the catch
                    // and leaves the old value.
                    JSONObject dataobj = (JSONObject) respose;
                    try {
                        JSONObject authority_query_response = dataobj.getJSONObject("authority_query_response");
                        int bind = authority_query_response.getInt("bind");
                        if (bind == 1) {
                            ShopConfig.PddIsShowquan = "true";
                        } else {
                            ShopConfig.PddIsShowquan = "false";
                        }
                    } catch (Exception e) {

                    }
                }

                // A failed request is ignored, so the switch keeps its value and the next onResume
                // tries again.
                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        }
    }
}
