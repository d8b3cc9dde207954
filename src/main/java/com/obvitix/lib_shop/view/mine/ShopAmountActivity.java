/*
 * Shows the account balance screen, with settled, unsettled and total amounts, two tabs that
 * switch between order-list fragments, a withdraw button and a link to the amount history. Amounts
 * live in ShopCache as integer hundredths; every display multiplies by 0.01 and formats with two
 * decimals. onCreate shows the cached values at once, and onResume refetches them through
 * loadNetData, which writes the new values back into ShopCache before redrawing. Tab clicks go
 * through onClick, which checks pagename, restyles the tabs and calls selectFragment to add, show
 * or hide fragments in fragmentContainer. Messages are posted to mHandler.
 */
package com.obvitix.lib_shop.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.mine.MineNet;
import com.obvitix.lib_shop.common.ShopCache;
import com.obvitix.lib_shop.common.ShopTools;
import com.obvitix.lib_shop.view.mine.order.ShopOrderEndFragment;
import com.obvitix.lib_shop.view.mine.order.ShopOrderIngFragment;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.assembly.toast.XXToast;

import java.text.DecimalFormat;

import org.json.JSONObject;

/*
* 【账户余额】
 */
public class ShopAmountActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Loading dialog handled only inside mHandler: message 1 replaces it and message 2 dismisses
     * it and clears the field.
     */
    XXToastLoading shoploading;
    private Activity activity; private Context context;
    private RelativeLayout view_nav_close;
    private TextView btntixian;

    private LinearLayout view_ordering; private LinearLayout view_orderend;

    private TextView text_ordering; private TextView text_orderend;
    private View l_ing_line; private View l_end_line;
    private TextView txtunsettledamount; private TextView txtsettledamount; private TextView txtallamount;
    private LinearLayout viewallamount;
    /**
     * The tab view last marked selected, so selectView can unmark it before marking the next one.
     */
    private View currentSelectTab; // 记录当前选中的 TabItem
    private ShopOrderIngFragment orderingFragment = null; private ShopOrderEndFragment orderendFragment = null;
    /**
     * Fragment now visible in fragmentContainer; while it is null, selectFragment adds instead of
     * doing a hide/show swap.
     */
    private Fragment currentFragment = null;
    /**
     * Either "ordering" or "orderend"; onClick compares against it so that tapping the tab already
     * shown does no restyling or fragment work.
     */
    private String pagename = ""; // 当前加载的页面名

    /**
     * Launches this screen from any Context without extras; all data comes from ShopCache and the
     * network.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShopAmountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_amount);
        StatusBarUtil.setTransparent(this);
        activity = this; context = this;

        view_nav_close = findViewById(R.id.view_nav_close);
        view_nav_close.setOnClickListener(v -> activity.finish());

        view_ordering = findViewById(R.id.view_ordering); view_ordering.setOnClickListener(this);
        view_orderend = findViewById(R.id.view_orderend); view_orderend.setOnClickListener(this);

        btntixian = findViewById(R.id.btntixian);
        btntixian.setOnClickListener(v -> {
            // Thresholds are in hundredths: 0 gives the no-amount message, 499 (4.99) gives the
            // minimum-amount message, and 500 (5.00) or more opens ShopTixianActivity.
            if (ShopCache.settledamount == 0) {
                showToast("暂无可提现金额");
            } else if (ShopCache.settledamount < 500) {
                showToast("大于5元可提现");
            } else {
                ShopTixianActivity.start(context);
            }
        });

        text_ordering = findViewById(R.id.text_ordering); text_orderend = findViewById(R.id.text_orderend);
        l_ing_line = findViewById(R.id.l_ing_line); l_end_line = findViewById(R.id.l_end_line);
        txtunsettledamount = findViewById(R.id.txtunsettledamount);
        txtsettledamount = findViewById(R.id.txtsettledamount);
        txtallamount = findViewById(R.id.txtallamount);
        //首次加载
        pagename = "ordering"; if (orderingFragment == null) { orderingFragment = new ShopOrderIngFragment(); }
        // pagename is set to "ordering" before this first call, so a later tap on that tab is
        // skipped by the guard in onClick.
        selectFragment(orderingFragment);

        viewallamount = findViewById(R.id.viewallamount);
        viewallamount.setOnClickListener(v -> {
            ShopAmountListActivity.start(context);
        });

        // For example a settledamount of 1234 becomes 12.34; only the settled field has no
        // currency suffix, while the other two append 元.
        txtsettledamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(ShopCache.settledamount, 0.01).doubleValue()));
        txtunsettledamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(ShopCache.unsettledamount, 0.01).doubleValue()) + "元");
        txtallamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(ShopCache.allamount, 0.01).doubleValue()) + "元");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新金额
        loadNetData();
    }
    /**
     * On success with status true, it overwrites the three cached amounts and redraws the three
     * labels. A false status, a JSON error or a network failure leaves both the cache and the
     * views as they were, with no message to the user.
     */
    public void loadNetData() {
        MineNet.GetMineInfo(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject result = (JSONObject) responseObj;
                try {
                    Boolean status = result.getBoolean("status");
                    if (status) {
                        JSONObject data = result.getJSONObject("data");
                        // Fields are written in order, so if a later key is missing, getInt throws
                        // after the earlier cache fields were already updated, and the labels keep
                        // their old text.
                        ShopCache.settledamount = data.getInt("settledamount");
                        ShopCache.unsettledamount = data.getInt("unsettledamount");
                        ShopCache.allamount = data.getInt("allamount");
                        txtsettledamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(ShopCache.settledamount, 0.01).doubleValue()));
                        txtunsettledamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(ShopCache.unsettledamount, 0.01).doubleValue()) + "元");
                        txtallamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(ShopCache.allamount, 0.01).doubleValue()) + "元");
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    /*********/
    /* *Fragment相关**/
    /********/
    private void selectFragment(Fragment fragment) {
        //当前没有显示Fragment，显示fragment
        if (this.currentFragment == null) {
            // The very first fragment uses commit, while later switches use
            // commitAllowingStateLoss.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
            this.currentFragment = fragment;
            return; // 结束
        }
        //更换当前显示Fragment
        if (this.currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Each fragment is added only once and is then toggled with hide/show, so a fragment
            // shown earlier keeps its state instead of being rebuilt.
            if (!fragment.isAdded()) {
                transaction.hide(this.currentFragment).add(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(this.currentFragment).show(fragment).commitAllowingStateLoss();
            }
            this.currentFragment = fragment;
        }
    }

    /*********/
    /* *点击选择**/
    /********/
    private void selectView(View view) {
        // 取消前一次选中
        if (this.currentSelectTab != null) {
            this.currentSelectTab.setSelected(false);
        }
        // 当前点击的Icon设为点击状态selected
        view.setSelected(true);
        this.currentSelectTab = view;
    }
    @Override
    public void onClick(View view) {
        // selectView runs on every tap, even on the tab already shown; only the pagename check
        // below stops the rest of the work.
        selectView(view);
        int id = view.getId();
        if (id == R.id.view_ordering) {
            //切换到进行中
            if (!this.pagename.equals("ordering")) {
                this.pagename = "ordering";
                if (orderingFragment == null) { orderingFragment = new ShopOrderIngFragment(); }
                // The active tab gets the orange text and a visible underline, and the other tab
                // gets grey text and no underline; the orderend branch mirrors this.
                text_ordering.setTextColor(Color.parseColor("#EA5404")); l_ing_line.setVisibility(View.VISIBLE);
                text_orderend.setTextColor(Color.parseColor("#838383")); l_end_line.setVisibility(View.GONE);
                selectFragment(orderingFragment);
            }
        } else if (id == R.id.view_orderend) {
            //切换到已结束
            if (!this.pagename.equals("orderend")) {
                this.pagename = "orderend";
                if (orderendFragment == null) { orderendFragment = new ShopOrderEndFragment(); }
                text_ordering.setTextColor(Color.parseColor("#838383")); l_ing_line.setVisibility(View.GONE);
                text_orderend.setTextColor(Color.parseColor("#EA5404")); l_end_line.setVisibility(View.VISIBLE);
                selectFragment(orderendFragment);
            }
        }
    }
    /*************/
    /**Toast消息**/
    /************/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String msgvalue = "";
            switch (msg.what) {
                case 1: // 显示加载
                    if (shoploading != null) { shoploading = null; }
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2: // 关闭加载并提示
                    if (shoploading != null) { shoploading.dismiss(); shoploading = null; }
                    if (msg.obj != null && !msg.obj.equals("")) {
                        msgvalue = msg.obj.toString();
                        XXToast.showText(context, msgvalue);
                    }
                    break;
            }
        }
    };
    /**
     * Posts message 2, so besides showing mg it also closes any open loading dialog; an empty
     * string closes the dialog without a toast.
     */
    private void showToast(String mg) {
        Message msgv = mHandler.obtainMessage();
        msgv.what = 2;
        msgv.obj = mg;
        mHandler.sendMessage(msgv);
    }
}
