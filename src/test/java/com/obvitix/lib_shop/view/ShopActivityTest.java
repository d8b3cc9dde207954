/*
 * Exercises ShopActivity and ShopFragment under Robolectric against a ShopServer started before
 * each test. Tab taps are checked through the navigation title and the visible fragment in
 * fragmentContainer. The recreation tests check that restored fragments are not duplicated and
 * still show products, and web pages are checked by the URL their WebView last loaded.
 * ShopFragment is also added to a plain FragmentActivity, to check its own top bar, its help and
 * mine buttons, and the loading dialogs left by repeated taps.
 */
package com.obvitix.lib_shop.view;

import static com.obvitix.lib_shop.ShopTestSupport.name;
import static com.obvitix.lib_shop.ShopTestSupport.open;
import static com.obvitix.lib_shop.ShopTestSupport.page;
import static com.obvitix.lib_shop.ShopTestSupport.products;
import static com.obvitix.lib_shop.ShopTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.ShopTestSupport;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.view.help.ShopHelpFragment;
import com.obvitix.lib_shop.view.home.ShopHomeFragment;
import com.obvitix.lib_shop.view.mine.ShopMineActivity;
import com.obvitix.lib_shop.view.mine.ShopMineFragment;
import com.obvitix.lib_shop.view.web.ShopWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

/** ShopActivity's tabs, the help and web pages, and ShopFragment in a host's own screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    /**
     * Only this prefix is compared, leaving whatever isamount value follows the = free.
     */
    private static final String HELP = "http://old-mall.example/app/help.html?isamount=";
    private ShopServer server;

    @Before
    public void start() throws Exception { server = ShopTestSupport.startServer(); }

    @After
    public void stop() { ShopTestSupport.stopServer(server); }

    /** The tab's page that the activity shows now. */
    private static Class<?> shown(ShopActivity shop) {
        // getFragments lists every fragment the manager holds, hidden ones included, so the
        // visibility check picks the tab page on screen; null means none is visible.
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragmentContainer && f.isVisible()) return f.getClass();
        }
        return null;
    }

    private static void tapTab(ShopActivity shop, int tab, String title, Class<?> page) {
        shop.findViewById(tab).performClick();
        // Idling the main looper lets any work posted by the click, such as a fragment
        // transaction, finish before the title and page are read.
        ShadowLooper.idleMainLooper();
        assertEquals(title, ((TextView) shop.findViewById(R.id.txtnav)).getText().toString());
        assertEquals(page, shown(shop));
    }

    @Test
    public void tabsSwitchPageAndTitleMineOnlyWithIncomeAndCloseFinishes() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        assertEquals(ShopHomeFragment.class, shown(shop));
        tapTab(shop, R.id.tab_loyout_help, "省钱攻略", ShopHelpFragment.class);
        tapTab(shop, R.id.tab_loyout_mine, "我的", ShopMineFragment.class);
        tapTab(shop, R.id.tab_loyout_home, "省钱优惠券", ShopHomeFragment.class);
        shop.findViewById(R.id.view_nav_close).performClick();
        assertTrue(shop.isFinishing());

        // ShopConfig.isamount is a static field, so it is set before a new activity is built; the
        // first activity was created with the earlier value.
        ShopConfig.isamount = false;
        shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        assertEquals(View.GONE, shop.findViewById(R.id.tab_loyout_mine).getVisibility());
    }

    @Test
    public void recreatedShopShowsOneHomePageAndItsTabsStillSwitch() {
        ActivityController<ShopActivity> controller = Robolectric.buildActivity(ShopActivity.class).setup();
        tapTab(controller.get(), R.id.tab_loyout_help, "省钱攻略", ShopHelpFragment.class);
        // recreate() replaces the activity with a new instance built from saved state. The help
        // tab chosen before is not kept, because the home page is expected again, and exactly one
        // ShopHomeFragment may exist.
        ShopActivity shop = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shop.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShopHomeFragment).count());
        assertEquals(ShopHomeFragment.class, shown(shop));
        tapTab(shop, R.id.tab_loyout_help, "省钱攻略", ShopHelpFragment.class);
    }

    @Test
    public void helpTabAndWebPageLoadTheirPagesAndCloseFinishes() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        tapTab(shop, R.id.tab_loyout_help, "省钱攻略", ShopHelpFragment.class);
        // Robolectric's WebView does not render pages, so getLastLoadedUrl reports the URL passed
        // to loadUrl.
        String help = shadowOf((WebView) shop.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(help, help.startsWith(HELP));

        ShopWebActivity.start(shop, "返现规则", "http://shop.example/app/rule.html?1");
        // open takes the intent that start sent and builds ShopWebActivity from it, so the title
        // and URL reach the page through that intent.
        ShopWebActivity web = open(ShopWebActivity.class);
        assertEquals("返现规则", ((TextView) web.findViewById(R.id.txtnav)).getText().toString());
        assertEquals("http://shop.example/app/rule.html?1", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        web.findViewById(R.id.view_nav_close).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void shopFragmentInAHostScreenHasItsOwnTopBar() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopFragment()).commitNow();
        assertEquals(View.VISIBLE, host.findViewById(R.id.view_nav).getVisibility());
        // page and products pump the looper until pager page 0 exists and its list has filled from
        // the server, and only then is the first product name read.
        assertEquals("保温杯", name(products(page(host, 0)), 0));
        host.findViewById(R.id.view_nav_help).performClick();
        // The help button is expected to start ShopWebActivity with the help URL in its strurl
        // extra.
        Intent help = started();
        assertEquals(ShopWebActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("strurl").startsWith(HELP));
        host.findViewById(R.id.view_nav_mine).performClick();
        assertEquals(ShopMineActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void shopFragmentShowsItsPagesWhenTheHostIsRecreated() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopFragment()).commitNow();
        // Waiting for page 0 first ensures the pager has created its page before the host is
        // recreated.
        page(controller.get(), 0);
        FragmentActivity host = controller.recreate().get();
        assertEquals("保温杯", name(products(page(host, 0)), 0));
    }

    @Test
    public void meituanTappedTwiceInShopFragmentClosesBothLoadingDialogs() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopFragment()).commitNow();
        // Two taps in a row are expected to start two activities, so two intents are awaited
        // before every dialog shown so far must be closed.
        host.findViewById(R.id.view_cannel_mt).performClick();
        host.findViewById(R.id.view_cannel_mt).performClick();
        started();
        started();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }
}
