/*
 * Order screen with three tabs (all, in progress and ended), each backed by its own fragment in
 * fragmentContainer. onCreate opens on the all tab. For any other tab, onClick recolors the
 * labels, toggles the underlines and calls selectFragment. Fragments are created on first use and
 * kept in fields, so switching back hides and shows existing instances instead of recreating them.
 * pagename records the visible tab, and a repeat tap on it skips the switch.
 */
package com.obvitix.lib_shop.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.view.mine.order.ShopOrderAllFragment;
import com.obvitix.lib_shop.view.mine.order.ShopOrderEndFragment;
import com.obvitix.lib_shop.view.mine.order.ShopOrderIngFragment;

public class ShopOrderActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Created lazily in onCreate or onClick and reused across tab switches.
     */
    private ShopOrderAllFragment orderallFragment = null;
    private ShopOrderIngFragment orderingFragment = null;
    private ShopOrderEndFragment orderendFragment = null;

    private LinearLayout view_orderall, view_ordering, view_orderend;
    private TextView text_orderall, text_ordering, text_orderend;
    private View l_all_line, l_ing_line, l_end_line;

    /**
     * Fragment currently shown; selectFragment hides it before adding or showing another.
     */
    private Fragment currentFragment;
    /**
     * Tab view last passed to selectView; it stays null until the first tap, because onCreate does
     * not call selectView.
     */
    private View currentSelectTab;

    /**
     * Key of the visible tab, one of "orderall", "ordering" or "orderend"; onClick compares
     * against it to ignore taps on the current tab.
     */
    private String pagename = "";
    private RelativeLayout view_nav_close;

    private Activity activity;
    private Context context;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShopOrderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored on a recreate, so the first tab set up below is the
        // only fragment in fragmentContainer.
        super.onCreate(null);
        setContentView(R.layout.shop_activity_order);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        this.activity = this;
        this.context = this;

        view_nav_close = findViewById(R.id.view_nav_close);
        view_nav_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        view_orderall = findViewById(R.id.view_orderall);
        view_orderall.setOnClickListener(this);
        view_ordering = findViewById(R.id.view_ordering);
        view_ordering.setOnClickListener(this);
        view_orderend = findViewById(R.id.view_orderend);
        view_orderend.setOnClickListener(this);

        text_orderall = findViewById(R.id.text_orderall);
        text_ordering = findViewById(R.id.text_ordering);
        text_orderend = findViewById(R.id.text_orderend);

        l_all_line = findViewById(R.id.l_all_line);
        l_ing_line = findViewById(R.id.l_ing_line);
        l_end_line = findViewById(R.id.l_end_line);
        // Matches the fragment selected below, so a first tap on the all tab does not run the
        // switch again.
        pagename = "orderall";
        if (orderallFragment == null) {
            orderallFragment = new ShopOrderAllFragment();
        }
        selectFragment(orderallFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //设置导航栏选择状态
    private void selectView(View view) {
        // Clearing the previous tab first leaves only the tapped tab selected.
        if (currentSelectTab != null) {
            currentSelectTab.setSelected(false);
        }

        view.setSelected(true);
        currentSelectTab = view;
    }

    //设置Fragment进行切换
    private void selectFragment(Fragment fragment) {
        // On the first call there is nothing to hide, so the fragment is simply added with a plain
        // commit.
        if (currentFragment == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContainer, fragment)
                    .commit();

            currentFragment = fragment;
        } else if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // isAdded separates a first visit, which adds the fragment, from a return visit, which
            // shows the hidden instance. commitAllowingStateLoss lets the switch go through even
            // after the state has been saved.
            if (!fragment.isAdded()) {
                transaction.hide(currentFragment)
                        .add(R.id.fragmentContainer, fragment)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment)
                        .show(fragment)
                        .commitAllowingStateLoss();
            }

            currentFragment = fragment;
        }
    }

    @Override
    public void onClick(View v) {
        // Selection moves to the tapped view on every tap, even when the tab switch below is
        // skipped.
        selectView(v);
        int id = v.getId();
        // Each branch follows the same steps: set pagename, create the tab's fragment once,
        // recolor the tabs, then switch fragments.
        if (id == R.id.view_orderall) {
            if (!pagename.equals("orderall")) {
                pagename = "orderall";
                if (orderallFragment == null) {
                    orderallFragment = new ShopOrderAllFragment();
                }
                // The chosen tab gets #EA5404 text and a visible underline; the other two get
                // #838383 text and hidden underlines.
                text_orderall.setTextColor(Color.parseColor("#EA5404"));
                l_all_line.setVisibility(View.VISIBLE);
                text_ordering.setTextColor(Color.parseColor("#838383"));
                l_ing_line.setVisibility(View.GONE);
                text_orderend.setTextColor(Color.parseColor("#838383"));
                l_end_line.setVisibility(View.GONE);
                selectFragment(orderallFragment);
            }
        } else if (id == R.id.view_ordering) {
            if (!pagename.equals("ordering")) {
                pagename = "ordering";
                if (orderingFragment == null) {
                    orderingFragment = new ShopOrderIngFragment();
                }

                text_orderall.setTextColor(Color.parseColor("#838383"));
                l_all_line.setVisibility(View.GONE);
                text_ordering.setTextColor(Color.parseColor("#EA5404"));
                l_ing_line.setVisibility(View.VISIBLE);
                text_orderend.setTextColor(Color.parseColor("#838383"));
                l_end_line.setVisibility(View.GONE);
                selectFragment(orderingFragment);
            }
        } else if (id == R.id.view_orderend) {
            if (!pagename.equals("orderend")) {
                pagename = "orderend";
                if (orderendFragment == null) {
                    orderendFragment = new ShopOrderEndFragment();
                }

                text_orderall.setTextColor(Color.parseColor("#838383"));
                l_all_line.setVisibility(View.GONE);
                text_ordering.setTextColor(Color.parseColor("#838383"));
                l_ing_line.setVisibility(View.GONE);
                text_orderend.setTextColor(Color.parseColor("#EA5404"));
                l_end_line.setVisibility(View.VISIBLE);
                selectFragment(orderendFragment);
            }
        }
    }
}
