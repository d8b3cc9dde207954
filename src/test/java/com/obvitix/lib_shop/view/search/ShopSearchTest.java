/*
 * Drives ShopSearchActivity under Robolectric against a local ShopServer that start() launches
 * before each test and stop() shuts down after it, checking both what the screen shows and which
 * activities it starts. A test builds the screen with a "cannel" extra naming the platform, types
 * a word through search(), and then waits, through ShopTestSupport.await, for the shown result
 * list to reach an expected row count before reading it. The list, row, names and tap helpers all
 * build on current(), so they need a result fragment to be on screen. ShopConfig.PddIsShowquan is
 * static and shared: with "true" the pdd results load at once, while with the empty string a
 * PddShouquanDialog comes first.
 */
package com.obvitix.lib_shop.view.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.ShopTestSupport;
import com.obvitix.lib_shop.common.ShopCache;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.view.ShopActivity;
import com.obvitix.lib_shop.view.home.ShopProductDetailActivity;
import com.obvitix.lib_shop.view.home.Shop_JD_Activity;
import com.obvitix.lib_shop.view.home.Shop_PDD_Activity;
import com.obvitix.lib_shop.view.home.Shop_TB_Activity;
import com.obvitix.lib_shop.view.home.dialog.pdd.PddShouquanDialog;
import com.obvitix.lib_shop.view.web.ShopWebActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/**
 * The search screen against the stand-in (stubs/shopserver): the search bars that open it, results
 * per platform with tabs, sorts, pull down and load more, the history chips, and tapping a result.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchTest {
    /**
     * The server of the running test; assertNothingAfterLeaving also takes its monitor to hold
     * back the server's answers.
     */
    private ShopServer server;

    @Before
    public void start() throws Exception {
        // startServer also points the shop at the server's port, so it must run before any
        // activity is built.
        server = ShopTestSupport.startServer();
        // Reset because the field is static: a "true" left over from an earlier test would skip
        // the authorisation dialog that the pdd tests expect.
        ShopConfig.PddIsShowquan = "";
    }

    @After
    public void stop() {
        // stopServer also clears the http.proxy system properties, so the next test's startServer
        // sets them afresh.
        ShopTestSupport.stopServer(server);
    }

    @Test
    public void searchBarsOpenSearchOnTheirPlatform() {
        FragmentActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // Runs the main looper's posted work so the shop screen is fully set up before its search
        // bar is looked up.
        ShadowLooper.idleMainLooper();
        // The main shop screen's bar opens search on "tb", the same platform as the taobao screen.
        assertOpensSearch(shop, "tb");
        assertOpensSearch(Robolectric.buildActivity(Shop_TB_Activity.class).setup().get(), "tb");
        assertOpensSearch(Robolectric.buildActivity(Shop_JD_Activity.class).setup().get(), "jd");
        assertOpensSearch(Robolectric.buildActivity(Shop_PDD_Activity.class).setup().get(), "pdd");
    }

    @Test
    public void wordListsMatchesAndTabsSwitchPlatform() throws Exception {
        ShopSearchActivity search = open("tb");
        search(search, "纸");
        // On taobao the word gives exactly three rows; names() times out if the count differs.
        assertEquals(Arrays.asList("纸巾 24包", "抽纸盒", "纸尿裤"), names(search, 3));

        // Set before the tab switch, so the pdd tab loads results instead of showing the
        // authorisation dialog.
        ShopConfig.PddIsShowquan = "true";
        search.findViewById(R.id.view_pdd).performClick();
        // pdd answers with a page of ten rows, and only the first three are compared.
        assertEquals(Arrays.asList("纸巾 10包", "抽纸 24包", "卷纸 10卷"), names(search, 10).subList(0, 3));

        search.findViewById(R.id.view_tb).performClick();
        // Going back to tb shows its three earlier results again.
        assertEquals(3, names(search, 3).size());

        // a word with no match empties the list and shows the empty view, on each platform
        search.findViewById(R.id.view_pdd).performClick();
        // The word is searched on the pdd tab, yet the tb tab is empty too after switching, so a
        // new word reaches both tabs.
        search(search, "没有的词");
        assertEmpty(search);
        search.findViewById(R.id.view_tb).performClick();
        assertEmpty(search);

        // A fresh screen for jd; current() looks only at this activity's own fragments.
        ShopSearchActivity jd = open("jd");
        search(jd, "杯");
        assertEquals(Arrays.asList("保温杯 500ml"), names(jd, 1));
        search(jd, "没有的词");
        assertEmpty(jd);
    }

    @Test
    public void sortsPullDownAndLoadMoreOnPdd() throws Exception {
        ShopConfig.PddIsShowquan = "true";
        ShopSearchActivity search = open("pdd");
        search(search, "纸");
        assertEquals("纸巾 10包", names(search, 10).get(0));
        // Kept so the test can check that load more keeps the pdd list id while a pull-down
        // refresh gets a new one.
        String listId = listId(search);

        pull(search, false);
        // Load more appends page two, so row index 10 is the eleventh row.
        assertEquals("纸巾 30包", names(search, 11).get(10));
        assertEquals(listId, listId(search));

        // txtsortxl brings 纸巾 30包 to the top, txtsortyhq yields six rows, and txtsortzh restores
        // the first page's order.
        current(search).findViewById(R.id.txtsortxl).performClick();
        assertEquals("纸巾 30包", names(search, 10).get(0));
        current(search).findViewById(R.id.txtsortyhq).performClick();
        assertEquals(6, names(search, 6).size());
        current(search).findViewById(R.id.txtsortzh).performClick();
        assertEquals("纸巾 10包", names(search, 10).get(0));

        pull(search, false);
        names(search, 11);
        pull(search, true);
        // After load more has grown the list to eleven rows, a refresh drops it back to a single
        // page of ten rows under a new list id.
        assertEquals(10, names(search, 10).size());
        assertFalse(listId.equals(listId(search)));
    }

    @Test
    public void twoSortsAtOnceLeaveNoLoadingDialogShown() throws Exception {
        ShopSearchActivity tb = open("tb");
        search(tb, "纸");
        names(tb, 3);
        // Run on tb and then on jd, so both platforms' sort handling is covered.
        sortTwiceAtOnce(tb);
        ShopSearchActivity jd = open("jd");
        search(jd, "杯");
        names(jd, 1);
        sortTwiceAtOnce(jd);
    }

    @Test
    public void pddLinkAnsweredAfterLeavingOpensNothing() throws Exception {
        // With the pdd app installed, a link that did arrive would start that app, so a null
        // next() shows nothing was started.
        install("com.xunmeng.pinduoduo");
        ShopConfig.PddIsShowquan = "true";
        ActivityController<ShopSearchActivity> product = controller("pdd");
        search(product.get(), "纸");
        names(product.get(), 10);
        // Row 0 is tapped while the server is held, so the link answer can only arrive after the
        // screen is destroyed.
        assertNothingAfterLeaving(product, row(product.get(), 0));

        // the authorisation dialog's link, in the same way
        ShopConfig.PddIsShowquan = "";
        ActivityController<ShopSearchActivity> bind = controller("pdd");
        search(bind.get(), "纸");
        ShopTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof PddShouquanDialog);
        assertNothingAfterLeaving(bind, ShadowDialog.getLatestDialog().findViewById(R.id.btnno));
    }

    @Test
    public void historyKeepsLastTenDistinctWords() throws Exception {
        ShopSearchActivity search = open("tb");
        // Searching with an empty field keeps the history panel up, adds no result fragment and
        // shows no chip.
        search.findViewById(R.id.txtsearch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, search.findViewById(R.id.view_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.fragmentContainer).getVisibility());
        assertTrue(search.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.txtkey1).getVisibility());

        // Twelve searches with w5 repeated. The ten newest distinct words after 杯 are 杯, w10 down
        // to w2, so w1 drops out; the second w5 then moves to the front, which gives the expected
        // order.
        for (String word : new String[]{"w1", "w2", "w3", "w4", "w5", "w6", "w7", "w8", "w9", "w10", "杯", "w5"}) {
            search(search, word);
        }
        List<String> expected = Arrays.asList("w5", "杯", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2");
        // The close button empties the field and brings back the history panel in place of the
        // results.
        search.findViewById(R.id.btnwwordclose).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.editsearch)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.view_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.fragmentContainer).getVisibility());
        assertEquals(expected, chips(search));

        ShopSearchActivity again = open("tb");
        // A new screen shows the same chips, so the history outlives the activity.
        assertEquals(expected, chips(again));
        // The second chip holds 杯: tapping it fills the field, runs the search and moves 杯 to the
        // front.
        again.findViewById(R.id.txtkey2).performClick();
        assertEquals("杯", ((EditText) again.findViewById(R.id.editsearch)).getText().toString());
        assertEquals(Arrays.asList("保温杯", "水杯", "咖啡杯"), names(again, 3));
        assertEquals(Arrays.asList("杯", "w5", "w10"), chips(again).subList(0, 3));
    }

    @Test
    public void taobaoResultOpensProductDetail() throws Exception {
        ShopSearchActivity search = open("tb");
        search(search, "杯");
        names(search, 3);
        // Position 1 is 水杯, and the detail screen reads that product from ShopCache.promodel.
        assertEquals(ShopProductDetailActivity.class.getName(), tap(search, 1).getComponent().getClassName());
        assertEquals("水杯", ShopCache.promodel.goods_name);
    }

    @Test
    public void jdResultOpensPromotionLinkInJdAppOrWebPage() throws Exception {
        ShopSearchActivity search = open("jd");
        search(search, "耳机");
        names(search, 1);
        // Without the JD app the link opens in ShopWebActivity under the strurl extra.
        Intent web = tap(search, 0);
        assertEquals(ShopWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("strurl"), web.getStringExtra("strurl").startsWith("https://union-click.jd.com/jdc?e=1&sub=1001"));

        install("com.jingdong.app.mall");
        // Once the app is installed, the same row starts an intent aimed at the JD package, and
        // its link carries coupon=1.
        Intent app = tap(search, 0);
        assertEquals("com.jingdong.app.mall", app.getPackage());
        assertTrue(app.getDataString().startsWith("https://union-click.jd.com/jdc?e=1&sub=1001&coupon=1"));
    }

    @Test
    public void pddAsksAuthorisationThenOpensProductLink() throws Exception {
        install("com.xunmeng.pinduoduo");
        ShopSearchActivity search = open("pdd");
        search(search, "纸");
        ShopTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof PddShouquanDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is up, the result fragment shows its empty view.
        assertEquals(View.VISIBLE, current(search).findViewById(R.id.viewgoodempty).getVisibility());

        dialog.findViewById(R.id.btnno).performClick();
        ShopTestSupport.await(() -> !dialog.isShowing());
        // btnno starts an ACTION_VIEW intent on the pinduoduo mall link carrying the configured
        // pid.
        Intent bind = next();
        assertEquals(Intent.ACTION_VIEW, bind.getAction());
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_cms_mall.html?pid=demo_pdd_pid", bind.getDataString());

        // The field still holds 纸, so pressing search again now shows results instead of the
        // dialog.
        search.findViewById(R.id.txtsearch).performClick();
        assertEquals("纸巾 10包", names(search, 10).get(0));
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_sign=E939"
                + "&pid=demo_pdd_pid&search_id=s39", tap(search, 0).getDataString());
    }

    private static void assertOpensSearch(Activity screen, String cannel) {
        screen.findViewById(R.id.view_search).performClick();
        // next() takes the queued intent, so each call checks only what this bar started.
        Intent intent = next();
        assertEquals(ShopSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(cannel, intent.getStringExtra("cannel"));
    }

    private static ShopSearchActivity open(String cannel) {
        return controller(cannel).get();
    }

    /**
     * setup() takes the activity through create, start and resume; the controller is returned
     * where a test has to pause and destroy the screen later.
     */
    private static ActivityController<ShopSearchActivity> controller(String cannel) {
        return Robolectric.buildActivity(ShopSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopSearchActivity.class).putExtra("cannel", cannel)).setup();
    }

    /** Taps two sort tabs before either answers, and checks that no loading dialog stays after both answers. */
    private static void sortTwiceAtOnce(FragmentActivity search) throws InterruptedException {
        // An array so that the observer and the await lambda can share and change the count.
        int[] loads = {0};
        // Only onChanged is counted, so each sort's answer must refresh the whole list to count as
        // one load.
        list(search).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        current(search).findViewById(R.id.txtsortxl).performClick();
        current(search).findViewById(R.id.txtsortzh).performClick();
        // Both sort answers have come back once two full refreshes have been seen; only then may
        // every dialog be checked.
        ShopTestSupport.await(() -> loads[0] == 2);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    /** Taps, then leaves the screen while its loading dialog waits for the link; the answer then starts nothing and shows no error. */
    private void assertNothingAfterLeaving(ActivityController<ShopSearchActivity> screen, View tapped) throws InterruptedException {
        // An array so that the await lambda can read the dialog captured inside the lock.
        Dialog[] loading = new Dialog[1];
        synchronized (server) { // the stand-in answers under this lock, so the link waits until the screen is gone
            tapped.performClick();
            ShadowLooper.idleMainLooper();
            loading[0] = ShadowDialog.getLatestDialog();
            // The screen is destroyed while the server is still blocked, so the answer reaches a
            // screen that is already gone.
            screen.pause().stop().destroy();
        }
        // The loading dialog closing marks that the late answer has been handled.
        ShopTestSupport.await(() -> !loading[0].isShowing());
        assertNull(next());
        assertNull(ShadowToast.getLatestToast());
    }

    private static void search(ShopSearchActivity search, String word) {
        ((EditText) search.findViewById(R.id.editsearch)).setText(word);
        // The click starts the request, but answers come on OkHttp threads, so callers still wait
        // through names() or assertEmpty().
        search.findViewById(R.id.txtsearch).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Pulls the shown list down (refresh) or up (load more), after the last header or footer closed. */
    private static void pull(FragmentActivity search, boolean down) {
        SmartRefreshLayout layout = current(search).findViewById(R.id.refreshLayout);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (down) layout.autoRefresh(); else layout.autoLoadMore();
        // The second idle lets the refresh or load more start its request; names() then waits for
        // the answer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void assertEmpty(FragmentActivity search) throws InterruptedException {
        ShadowLooper.idleMainLooper(); // the tab switch first, then its answer
        // Both conditions must hold together: the empty view shown and an adapter holding no rows.
        ShopTestSupport.await(() -> current(search).findViewById(R.id.viewgoodempty).getVisibility() == View.VISIBLE
                && list(search).getAdapter().getItemCount() == 0);
    }

    /** Taps a result row and gives the activity that it starts. */
    private static Intent tap(FragmentActivity search, int position) throws InterruptedException {
        row(search, position).performClick();
        // peek only waits for an intent without taking it; next() then removes it from the queue.
        ShopTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    private static Intent next() {
        // Removes the intent from Robolectric's queue and returns null when no activity was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package so the shop's installed-app check finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The shown result fragment's view. */
    private static View current(FragmentActivity search) {
        // Tabs are fragments that get hidden and shown, so the first one neither hidden nor
        // viewless is the tab on screen; before any search there is none and null comes back.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getView() != null) return f.getView();
        }
        return null;
    }

    private static RecyclerView list(FragmentActivity search) {
        return current(search).findViewById(R.id.productListView);
    }

    private static View row(FragmentActivity search, int position) {
        RecyclerView list = list(search);
        // A height of 20000 pixels lets every row, up to the eleven used here, get a view holder;
        // rows left unlaid would give a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the shown list to hold count rows, and gives their product names. */
    private static List<String> names(FragmentActivity search, int count) throws InterruptedException {
        // current() is checked first because list() reads through it; the count must match
        // exactly, or await times out.
        ShopTestSupport.await(() -> current(search) != null && list(search).getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) row(search, i).findViewById(R.id.txtpro)).getText().toString());
        }
        return names;
    }

    private static List<String> chips(Activity search) {
        List<String> chips = new ArrayList<>();
        // The ten chip slots in display order; empty slots are GONE and are skipped, so the list
        // holds only the words shown.
        int[] ids = {R.id.txtkey1, R.id.txtkey2, R.id.txtkey3, R.id.txtkey4, R.id.txtkey5,
                R.id.txtkey6, R.id.txtkey7, R.id.txtkey8, R.id.txtkey9, R.id.txtkey10};
        for (int id : ids) {
            TextView chip = search.findViewById(id);
            if (chip.getVisibility() == View.VISIBLE) chips.add(chip.getText().toString());
        }
        return chips;
    }

    private static String listId(FragmentActivity search) throws Exception {
        // Reads the private listid field of the first PDD result fragment, or returns null when
        // there is none.
        Field listId = ShopSearchProductPDDFragment.class.getDeclaredField("listid");
        listId.setAccessible(true);
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopSearchProductPDDFragment) return (String) listId.get(f);
        }
        return null;
    }
}
