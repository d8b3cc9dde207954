/*
 * Drives the shop's home screen, its three channel lists and the product detail under Robolectric,
 * each test against a shop server that @Before starts and @After stops. Screens are built with
 * Robolectric.buildActivity. ShopTestSupport helpers find pages and lists, tap rows, read the last
 * started Intent or toast, mark a package as installed, and await a condition while network
 * answers arrive. Assertions check names, prices, colours and the extras of started Intents.
 * server.down switches a host off so the failure paths of pull-down and load-more can be tested.
 */
package com.obvitix.lib_shop.view.home;

import static com.obvitix.lib_shop.ShopTestSupport.await;
import static com.obvitix.lib_shop.ShopTestSupport.install;
import static com.obvitix.lib_shop.ShopTestSupport.name;
import static com.obvitix.lib_shop.ShopTestSupport.open;
import static com.obvitix.lib_shop.ShopTestSupport.page;
import static com.obvitix.lib_shop.ShopTestSupport.products;
import static com.obvitix.lib_shop.ShopTestSupport.started;
import static com.obvitix.lib_shop.ShopTestSupport.tap;
import static com.obvitix.lib_shop.ShopTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.ShopTestSupport;
import com.obvitix.lib_shop.view.ShopActivity;
import com.obvitix.lib_shop.view.search.ShopSearchActivity;
import com.obvitix.lib_shop.view.web.ShopWebActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The shop's home, channel lists and product detail, through the real screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {
    /**
     * Assigned fresh in start() and shut in stop(); the failure test also switches hosts on and
     * off through down().
     */
    private ShopServer server;

    @Before
    public void start() throws Exception { server = ShopTestSupport.startServer(); }

    @After
    public void stop() { ShopTestSupport.stopServer(server); }

    /**
     * Reads a TextView's text by id; the cast throws ClassCastException if the id belongs to
     * another kind of view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryTabsMoveThePagerToTheirProducts() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // Page 0 is the first tab, and its first product must already be bound once setup()
        // returns.
        assertEquals("保温杯", name(products(page(shop, 0)), 0));
        // Clicking this tab moves the ViewPager2 to index 3, whose first product is checked next.
        shop.findViewById(R.id.l_meishi).performClick();
        assertEquals("坚果礼盒", name(products(page(shop, 3)), 0));
        assertEquals(3, ((ViewPager2) shop.findViewById(R.id.pager)).getCurrentItem());
        // Selection is checked on both tabs: the new tab's label turns #EA5404 and the first tab's
        // underline is hidden.
        assertEquals(Color.parseColor("#EA5404"), ((TextView) shop.findViewById(R.id.l_meishi_text)).getCurrentTextColor());
        assertEquals(View.GONE, shop.findViewById(R.id.l_tuijian_line).getVisibility());
    }

    @Test
    public void loadMoreAppendsAndEmptyPagesEndPullDownAndLoadMore() throws Exception {
        View page = page(Robolectric.buildActivity(ShopActivity.class).setup().get(), 0);
        RecyclerView list = products(page);
        RefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // The first page holds 10 products.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadMore());
        // autoLoadMore only starts the gesture, so this waits for the second page's 2 rows (10 + 2
        // = 12) and for the footer to settle back to None before the next pull.
        await(() -> list.getAdapter().getItemCount() == 12 && refresh.getState() == RefreshState.None);
        // pull down asks for the next page, here the empty third one: the list stays
        assertTrue(refresh.autoRefresh());
        await(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        await(() -> refresh.getState() == RefreshState.None);
        // After the empty page the layout has no more data, so autoLoadMore returns false and the
        // count stays at 12.
        assertFalse("no more data", refresh.autoLoadMore());
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void productTapOpensItsDetail() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // Row 1 is tapped, so the detail must show the second product's name, not the first.
        tap(products(page(shop, 0)), 1);
        assertEquals("纸巾 24包", text(open(ShopProductDetailActivity.class), R.id.txtgoodname));
    }

    @Test
    public void channelTilesOpenTheirListsWithRulesAndSearch() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // tiles, screens, first and search are parallel arrays indexed by i: the tile to click,
        // the Activity it must start, that list's first product name and the cannel extra its
        // search sends.
        int[] tiles = {R.id.view_cannel_tb, R.id.view_cannel_jd, R.id.view_cannel_pdd};
        Class<?>[] screens = {Shop_TB_Activity.class, Shop_JD_Activity.class, Shop_PDD_Activity.class};
        String[] first = {"洗发水", "牛奶 250ml×24", "纸巾 10包"}, search = {"tb", "jd", "pdd"};
        for (int i = 0; i < tiles.length; i++) {
            shop.findViewById(tiles[i]).performClick();
            // asSubclass turns the Class<?> entry into a Class<? extends Activity>; it would throw
            // ClassCastException for an entry that is not an Activity.
            Activity channel = open(screens[i].asSubclass(Activity.class));
            assertEquals(first[i], name(products(channel.getWindow().getDecorView()), 0));
            channel.findViewById(R.id.txtrule).performClick();
            // All three channels send the same rule URL in the strurl extra, so one expected
            // string serves every pass of the loop.
            assertEquals("http://shop.example/app/rule.html?1", started().getStringExtra("strurl"));
            channel.findViewById(R.id.view_search).performClick();
            Intent searching = started();
            assertEquals(ShopSearchActivity.class.getName(), searching.getComponent().getClassName());
            // The search screen learns which channel to search from the cannel extra, for example
            // "jd" for the second tile.
            assertEquals(search[i], searching.getStringExtra("cannel"));
        }
    }

    @Test
    public void jdProductOpensItsPromotionLinkInJdAppElseInWebPage() throws Exception {
        // Shop_JD_Activity is built directly here, without going through the home tile.
        RecyclerView list = products(Robolectric.buildActivity(Shop_JD_Activity.class).setup().get().getWindow().getDecorView());
        String link = "https://union-click.jd.com/jdc?e=0&sub=1001&coupon=1";
        // With no channel app installed, the tap starts ShopWebActivity and passes the promotion
        // link in strurl.
        tap(list, 0);
        Intent web = started();
        assertEquals(ShopWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra("strurl"));
        // Once the package is marked installed, the same tap targets that package and carries the
        // same link as Intent data instead of an extra.
        install("com.jingdong.app.mall");
        tap(list, 0);
        Intent app = started();
        assertEquals("com.jingdong.app.mall", app.getPackage());
        assertEquals(link, app.getDataString());
    }

    @Test
    public void jdListShowsPriceAndCashBackToTheFen() throws Exception {
        // 洗衣液: 19.90, commission 6 %: 1.19 × 40 %
        RecyclerView list = products(Robolectric.buildActivity(Shop_JD_Activity.class).setup().get().getWindow().getDecorView());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // relies on row 2 being bound after setup.
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("洗衣液 3kg", name(list, 2));
        assertEquals("19.90", ((TextView) row.findViewById(R.id.txtamount)).getText().toString());
        // Traced: 19.90 × 6 % = 1.194, kept as 1.19; 1.19 × 40 % = 0.476, which is shown to the
        // fen as 0.48.
        assertEquals("预计返0.48元", ((TextView) row.findViewById(R.id.txtfanxian)).getText().toString());
    }

    @Test
    public void pddProductOpensPddAppOrSaysItIsNotInstalled() throws Exception {
        RecyclerView list = products(Robolectric.buildActivity(Shop_PDD_Activity.class).setup().get().getWindow().getDecorView());
        // Without the package installed, the tap ends in the not-installed toast.
        tap(list, 0);
        assertEquals("未安装拼多多应用，请先安装", toast());
        install("com.xunmeng.pinduoduo");
        tap(list, 0);
        Intent app = started();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        // Only the prefix is checked: the app's own scheme and a goods_sign starting with E9. The
        // rest of the query is left free.
        assertTrue(app.getDataString(), app.getDataString().startsWith("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_sign=E9"));
    }

    @Test
    public void pddProductTappedTwiceClosesBothLoadingDialogs() throws Exception {
        RecyclerView list = products(Robolectric.buildActivity(Shop_PDD_Activity.class).setup().get().getWindow().getDecorView());
        // both taps before the first answer
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The second click comes while the first request is still pending. Two toasts mark both
        // answers, and every dialog shown along the way must be closed by then.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void failedPullDownAndLoadMoreEndAndTheLoadMoreAsksForTheSamePageAgain() throws Exception {
        // Page 0 of the home screen is the first of the four screens in the loop.
        View home = page(Robolectric.buildActivity(ShopActivity.class).setup().get(), 0);
        Class<?>[] channels = {Shop_TB_Activity.class, Shop_JD_Activity.class, Shop_PDD_Activity.class};
        // after holds the row count expected once the retried load-more ends. Index 0 is the home
        // page, which gains its second page (10 + 2 = 12). Indexes 1 to 3 are the three channels,
        // whose single page stays at 3, 4 and 4 rows.
        int[] after = {12, 3, 4, 4};
        for (int i = 0; i < after.length; i++) {
            // When i is 0 the home page is reused; any other i builds channels[i - 1], hence the
            // offset of one.
            View screen = i == 0 ? home : Robolectric.buildActivity(channels[i - 1].asSubclass(Activity.class)).setup().get().getWindow().getDecorView();
            RecyclerView list = products(screen);
            RefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
            server.down("127.0.0.1", true);
            assertTrue(refresh.autoLoadMore());
            await(() -> refresh.getState() == RefreshState.None);
            server.down("127.0.0.1", false);
            // the home page's second page comes now; the channels have only one
            assertTrue(refresh.autoLoadMore());
            // Copied into an effectively final local so the lambda below can capture it.
            int count = after[i];
            await(() -> list.getAdapter().getItemCount() == count && refresh.getState() == RefreshState.None);
            // A failing pull-down must settle to None too; the host is brought back up before the
            // next screen.
            server.down("127.0.0.1", true);
            assertTrue(refresh.autoRefresh());
            await(() -> refresh.getState() == RefreshState.None);
            server.down("127.0.0.1", false);
        }
    }

    @Test
    public void meituanAndElemeTilesOpenTheAppOrTheWebPage() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shop.findViewById(R.id.view_cannel_mt).performClick();
        // With neither app installed, the first tile starts the web screen with the site in
        // strurl, while the second starts an Intent whose data is the web URL.
        assertEquals("https://i.meituan.com", started().getStringExtra("strurl"));
        shop.findViewById(R.id.view_cannel_elm).performClick();
        assertEquals("https://h5.ele.me/ant/index", started().getDataString());
        // Both packages are marked installed. The first tile then wraps the URL-encoded site in
        // the app's web scheme, and the second opens the same path under the scheme of the second
        // installed package.
        install("com.sankuai.meituan");
        install("com.taobao.taobao");
        shop.findViewById(R.id.view_cannel_mt).performClick();
        assertEquals("imeituan://www.meituan.com/web?url=https%3A%2F%2Fi.meituan.com", started().getDataString());
        shop.findViewById(R.id.view_cannel_elm).performClick();
        assertEquals("taobao://h5.ele.me/ant/index", started().getDataString());
    }

    @Test
    public void detailShowsPriceCouponCashBackAndBuysInTaobaoOrOffersItsDownload() throws Exception {
        tap(products(Robolectric.buildActivity(Shop_TB_Activity.class).setup().get().getWindow().getDecorView()), 0);
        ShopProductDetailActivity detail = open(ShopProductDetailActivity.class);
        // 洗发水: 49.90, coupon 10, commission 23 %: (49.90 - 10) × 23 % × 40 %
        assertEquals("洗发水", text(detail, R.id.txtgoodname));
        // The price shown is after the coupon: 49.90 - 10 = 39.90, while the original 49.90 goes
        // to txtrefamount with its prefix.
        assertEquals("39.90", text(detail, R.id.txtamount));
        assertEquals("原价 ¥49.90", text(detail, R.id.txtrefamount));
        assertEquals("10", text(detail, R.id.txtquan));
        // Only the pattern is matched, two dotted dates joined by a dash, so any dates the server
        // sends will pass.
        assertTrue(text(detail, R.id.txtcoupondate).matches("使用时间:\\d{4}\\.\\d\\d\\.\\d\\d—\\d{4}\\.\\d\\d\\.\\d\\d"));
        // Traced: 39.90 × 23 % = 9.177, and 9.177 × 40 % = 3.6708, shown as 3.67.
        assertEquals("预计返3.67元", text(detail, R.id.txtfanxian));
        assertEquals("已售5200", text(detail, R.id.txtsalenum));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img0).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.img1).getVisibility());

        // With the shopping app not installed, buying shows a dialog. Its btnno button starts the
        // download page as Intent data and dismisses the dialog.
        detail.findViewById(R.id.txtbuy).performClick();
        Dialog down = ShadowDialog.getLatestDialog();
        assertTrue(down.isShowing());
        down.findViewById(R.id.btnno).performClick();
        assertEquals("https://market.m.taobao.com/app/starlink/core/downloadTaobao.html", started().getDataString());
        assertFalse(down.isShowing());
        // The coupon view opens the same kind of dialog, and view_close dismisses it.
        detail.findViewById(R.id.view_quan).performClick();
        down = ShadowDialog.getLatestDialog();
        down.findViewById(R.id.view_close).performClick();
        assertFalse(down.isShowing());

        // After install, the coupon view starts a coupon deep link instead; only its prefix is
        // checked.
        install("com.taobao.taobao");
        detail.findViewById(R.id.view_quan).performClick();
        Intent taobao = started();
        assertTrue(taobao.getDataString(), taobao.getDataString().startsWith("taobao://uland.taobao.com/coupon/edetail?e="));
    }

    @Test
    public void channelRefreshWithAnEmptyPageStopsRefreshing() throws Exception {
        // Each channel class in turn must stop a pull-down whose page comes back empty, leaving
        // its rows unchanged.
        for (Class<? extends Activity> screen : new Class[]{Shop_TB_Activity.class, Shop_JD_Activity.class, Shop_PDD_Activity.class}) {
            Activity channel = Robolectric.buildActivity(screen).setup().get();
            RecyclerView list = products(channel.getWindow().getDecorView());
            // The row count is taken before the refresh so it can be compared afterwards.
            int shown = list.getAdapter().getItemCount();
            RefreshLayout refresh = channel.findViewById(R.id.refreshLayout);
            assertTrue(refresh.autoRefresh());
            // Right after autoRefresh the state is PullDownToRefresh, which proves the pull began
            // before the await checks that it ended.
            assertEquals(RefreshState.PullDownToRefresh, refresh.getState());
            await(() -> refresh.getState() == RefreshState.None);
            assertEquals(shown, list.getAdapter().getItemCount());
        }
    }
}
