/*
 * Exercises the member area under Robolectric: the mine screen and fragment, the order list with
 * its three tabs, earnings, withdrawal records and the withdrawal form, each against a server that
 * @Before starts. Tests read amounts and rows from real views, await network answers, and take
 * started Intents from the Activity's shadow. The screens read the static fields ShopConfig.token
 * and ShopConfig.memberid, so tests set these to switch between a valid token, an expired one and
 * a member with no orders. pullFails and server.down drive the error paths, and withdrawElsewhere
 * changes the balance on the server so that a reload shows it.
 */
package com.obvitix.lib_shop.view.mine;

import static com.obvitix.lib_shop.ShopTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.ShopTestSupport;
import com.obvitix.lib_shop.api.mine.MineNet;
import com.obvitix.lib_shop.common.ShopCache;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.view.home.ShopTbShouquanActivity;
import com.obvitix.lib_shop.view.web.ShopWebActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Mine, orders, earnings and withdrawal, through the real screens against the stand-in (stubs/shopserver). */
@RunWith(RobolectricTestRunner.class)
public class ShopMineTest {
    /**
     * Assigned in start() and shut in stop(); pullFails and the tests take its mall hosts up and
     * down.
     */
    private ShopServer server;

    @Before
    public void start() throws Exception {
        server = ShopTestSupport.startServer();
        // screens show the cached amounts first: none are left over from another test
        ShopCache.settledamount = ShopCache.unsettledamount = ShopCache.allamount = 0;
    }

    @After
    public void stop() {
        ShopTestSupport.stopServer(server);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // getLatestToast is null before any toast is shown. The empty string returned then lets an
        // await on a non-empty result wait for the first toast.
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(com.obvitix.baselib.R.id.toast_text)).getText().toString();
    }

    /** The screen that a click started, once it is started (and forgets it). */
    private static Intent started(Activity a, int id) throws InterruptedException {
        // peekNextStartedActivity waits without consuming, then getNextStartedActivity takes the
        // Intent off the queue, so two calls in a row return the two screens in click order.
        a.findViewById(id).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The list of the tab'th order fragment, once it is added. */
    private static RecyclerView list(FragmentActivity a, int tab) throws InterruptedException {
        // Tab fragments are added after the click, so this waits until more than tab fragments
        // exist. It assumes fragments are listed in the order their tabs were opened.
        await(() -> a.getSupportFragmentManager().getFragments().size() > tab);
        return a.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.orderListView);
    }

    /** A withdrawal made elsewhere, straight to the server. */
    private static void withdrawElsewhere(String fen) throws InterruptedException {
        // A one-element array lets the listener set a flag the lambda can read. On failure it
        // stays false and the await never sees it set.
        boolean[] sent = new boolean[1];
        // The amount is in fen as a string, so "500" is 5.00. The account and name are the same
        // ones the form is prefilled with.
        MineNet.Tixian(fen, "138****0000", "张三", new DisposeDataListener() {
            @Override public void onSuccess(Object o) { sent[0] = true; }
            @Override public void onFailure(Object o) { }
        });
        await(() -> sent[0]);
    }

    /** Pulls down (or up, more) once against an expired token and once with the mall down: each pull ends. */
    private void pullFails(RefreshLayout refresh, boolean more) throws InterruptedException {
        // Pass 0 sends an expired token with both hosts up; pass 1 restores the valid token but
        // takes both mall hosts down. Each kind of failure is tried once.
        for (int i = 0; i < 2; i++) {
            ShopConfig.token = i == 0 ? "old-token" : "demo-token";
            server.down("old-mall.example", i == 1);
            server.down("new-mall.example", i == 1);
            if (more) refresh.autoLoadMore(); else refresh.autoRefresh();
            // Waiting first for any state other than None proves the pull started; otherwise a
            // pull that never began would pass the second await at once.
            await(() -> refresh.getState() != RefreshState.None);
            await(() -> refresh.getState() == RefreshState.None);
        }
        // Both hosts come back up so the caller can continue with working requests.
        server.down("old-mall.example", false);
        server.down("new-mall.example", false);
    }

    @Test
    public void mineShowsAmountsRefreshesAndOpensRows() throws Exception {
        ShopMineActivity a = Robolectric.buildActivity(ShopMineActivity.class).setup().get();
        // The cached amounts start at 0, so waiting for 16.20 waits for the server's answer rather
        // than the cache.
        await(() -> text(a, R.id.txtallamount).equals("16.20"));
        assertEquals("9.70", text(a, R.id.txtsettledamount));
        assertEquals("1.50", text(a, R.id.txtunsettledamount));
        assertEquals("未授权", text(a, R.id.txt_taobao_info));

        assertEquals(ShopAmountActivity.class.getName(), started(a, R.id.view_amount).getComponent().getClassName());
        assertEquals(ShopOrderActivity.class.getName(), started(a, R.id.view_order).getComponent().getClassName());
        // Two clicks in order: started consumes each Intent, so rule is the second screen.
        Intent ques = started(a, R.id.view_ques), rule = started(a, R.id.view_newlook);
        assertEquals(ShopWebActivity.class.getName(), ques.getComponent().getClassName());
        assertEquals("http://mall.example/app/question.html?1", ques.getStringExtra("strurl"));
        assertEquals("http://mall.example/app/rule.html?1", rule.getStringExtra("strurl"));

        // a withdrawal made elsewhere shows after pulling down
        withdrawElsewhere("500");
        RefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        // The 500 fen withdrawn elsewhere is 5.00, so settled drops from 9.70 to 4.70 once the
        // pull-down reloads it.
        await(() -> text(a, R.id.txtsettledamount).equals("4.70"));
    }

    @Test
    public void minePullsEndOnErrors() throws Exception {
        ShopMineActivity a = Robolectric.buildActivity(ShopMineActivity.class).setup().get();
        await(() -> text(a, R.id.txtallamount).equals("16.20"));
        pullFails(a.findViewById(R.id.refreshLayout), false);
        // The same failing pulls are run on ShopMineFragment hosted in a bare FragmentActivity, so
        // the fragment's copy of the screen is covered too.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist for the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopMineFragment()).commitNow();
        await(() -> text(host, R.id.txtallamount).equals("16.20"));
        pullFails(host.findViewById(R.id.refreshLayout), false);
    }

    @Test
    public void taobaoRowOnMineTabAuthorises() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShopMineFragment mine = new ShopMineFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        await(() -> text(host.get(), R.id.txt_taobao_info).equals("未授权"));
        assertEquals("9.70", text(host.get(), R.id.txtsettledamount));

        // The Intent the taobao row starts is used to build the real authorisation Activity.
        Intent open = started(host.get(), R.id.view_taobao);
        ShopTbShouquanActivity auth = Robolectric.buildActivity(ShopTbShouquanActivity.class, open).setup().get();
        WebView web = auth.findViewById(R.id.webview);
        // the page the WebView loads, and the link it then navigates to
        String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        // Handing that link to the screen's WebViewClient must return true, meaning handled, and
        // the screen then finishes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        await(auth::isFinishing);

        // Pausing and resuming the host makes the fragment show the new state: authorised, with
        // ShopConfig.TbIsShowquan set to "true".
        host.pause().resume();
        await(() -> text(host.get(), R.id.txt_taobao_info).equals("已授权"));
        assertEquals("true", ShopConfig.TbIsShowquan);
    }

    @Test
    public void ordersPageByTabAndOpenTheirDetail() throws Exception {
        ShopOrderActivity a = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        RecyclerView all = a.findViewById(R.id.orderListView);
        // The all tab's first page has 10 orders, and rows 0 to 2 carry three different status
        // names.
        await(() -> all.getAdapter().getItemCount() == 10);
        assertEquals("已结算", row(all, 0, R.id.txtorderstatusname));
        assertEquals("退货单", row(all, 1, R.id.txtorderstatusname));
        assertEquals("即将到账", row(all, 2, R.id.txtorderstatusname));
        ((RefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Load-more adds the eleventh and last order.
        await(() -> all.getAdapter().getItemCount() == 11);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the footer's closing animation
        ((RefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        // Pull-down starts again from page one, so the list falls back to 10.
        await(() -> all.getAdapter().getItemCount() == 10);

        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        // No wait is used here, so the click must start the detail before performClick returns.
        Intent detail = shadowOf(a).getNextStartedActivity();
        ShopOrderDetailActivity d = Robolectric.buildActivity(ShopOrderDetailActivity.class, detail).setup().get();
        assertEquals("蓝牙耳机", text(d, R.id.txtgoodbame));
        // The channel icon is checked through the resource id its drawable was created from.
        assertEquals(R.mipmap.shop_icon_jingdong_fang, shadowOf(((ImageView) d.findViewById(R.id.imgchannel)).getDrawable()).getCreatedFromResId());

        // The in-progress and ended tabs hold 2 and 9 orders; list waits for each fragment to be
        // added before reading its list.
        a.findViewById(R.id.view_ordering).performClick();
        RecyclerView ing = list(a, 1);
        await(() -> ing.getAdapter().getItemCount() == 2);
        a.findViewById(R.id.view_orderend).performClick();
        RecyclerView end = list(a, 2);
        await(() -> end.getAdapter().getItemCount() == 9);

        // Member 1002 with its own token has no orders, so a fresh screen inflates vieworderempty,
        // awaited until findViewById finds it.
        ShopConfig.memberid = "1002";
        ShopConfig.token = "new-token";
        ShopOrderActivity none = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        await(() -> none.findViewById(R.id.vieworderempty) != null);
    }

    @Test
    public void orderTabsEndFailedPullsAndRefreshToNone() throws Exception {
        ShopOrderActivity a = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        // tabs and rows are parallel arrays: the tab to click, and the row count its first load
        // must reach (10, 2, 9).
        int[] tabs = {R.id.view_orderall, R.id.view_ordering, R.id.view_orderend}, rows = {10, 2, 9};
        RecyclerView list = null;
        RefreshLayout refresh = null;
        for (int t = 0; t < 3; t++) {
            a.findViewById(tabs[t]).performClick();
            // l is an effectively final copy for the lambdas, while list keeps the last tab's list
            // for use after the loop.
            RecyclerView l = list = list(a, t);
            int n = rows[t];
            await(() -> l.getAdapter().getItemCount() == n);
            refresh = a.getSupportFragmentManager().getFragments().get(t).requireView().findViewById(R.id.refreshLayout);
            pullFails(refresh, false);
            pullFails(refresh, true);
            if (t == 0) { // the failed load-mores leave the second page to the next one
                // The failed load-mores did not advance the page, so this one still brings the
                // second page's single order: 10 + 1 = 11.
                refresh.autoLoadMore();
                await(() -> l.getAdapter().getItemCount() == 11);
            }
        }
        // the member's ended orders are gone: a refresh shows the empty row
        ShopConfig.memberid = "1002";
        ShopConfig.token = "new-token";
        // refresh and list belong to the last, ended tab; reloading it for member 1002 gives a
        // single row, the empty one.
        refresh.autoRefresh();
        RecyclerView end = list;
        await(() -> end.getAdapter().getItemCount() == 1);
    }

    @Test
    public void ordersRecreatedKeepOneTab() throws Exception {
        ActivityController<ShopOrderActivity> c = Robolectric.buildActivity(ShopOrderActivity.class).setup();
        RecyclerView before = list(c.get(), 0);
        await(() -> before.getAdapter().getItemCount() == 10);
        // recreate rebuilds the Activity. The restored fragment must not gain a twin for the same
        // tab, so exactly one fragment remains.
        c.recreate();
        RecyclerView after = list(c.get(), 0);
        await(() -> after.getAdapter().getItemCount() == 10);
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void amountListPullsEndOnErrorsAndKeepTheirPage() throws Exception {
        // The final count shows 16 records in this test's server. The first page shows 15, which
        // leaves one record for load-more.
        for (int i = 0; i < 14; i++) withdrawElsewhere("1");
        ShopAmountListActivity l = Robolectric.buildActivity(ShopAmountListActivity.class).setup().get();
        RecyclerView amounts = l.findViewById(R.id.amountListView);
        await(() -> amounts.getAdapter().getItemCount() == 15);
        RefreshLayout refresh = l.findViewById(R.id.refreshLayout);
        pullFails(refresh, false);
        pullFails(refresh, true);
        // After failed pulls in both directions, the next load-more still fetches the page that
        // failed and adds the 16th record.
        refresh.autoLoadMore();
        await(() -> amounts.getAdapter().getItemCount() == 16);
    }

    @Test
    public void earningsShowAmountsOrdersAndRecords() throws Exception {
        ShopAmountActivity a = Robolectric.buildActivity(ShopAmountActivity.class).setup().get();
        // This screen appends 元 to the total and unsettled amounts but not to settled, hence the
        // different expected strings.
        await(() -> text(a, R.id.txtallamount).equals("16.20元"));
        assertEquals("9.70", text(a, R.id.txtsettledamount));
        assertEquals("1.50元", text(a, R.id.txtunsettledamount));
        // Here tab 0 holds the in-progress orders (2), and the ended tab is index 1 (9).
        RecyclerView ing = list(a, 0);
        await(() -> ing.getAdapter().getItemCount() == 2);
        a.findViewById(R.id.view_orderend).performClick();
        RecyclerView end = list(a, 1);
        await(() -> end.getAdapter().getItemCount() == 9);
        assertEquals(ShopTixianActivity.class.getName(), started(a, R.id.btntixian).getComponent().getClassName());

        Intent records = started(a, R.id.viewallamount);
        ShopAmountListActivity l = Robolectric.buildActivity(ShopAmountListActivity.class, records).setup().get();
        RecyclerView amounts = l.findViewById(R.id.amountListView);
        await(() -> amounts.getAdapter().getItemCount() == 2);
        // Row 0 is a refused 3.00 withdrawal that shows its reason; row 1, a 5.00 one with no
        // message, hides txtmsginfo.
        assertEquals("¥3.00", row(amounts, 0, R.id.txtamount));
        assertEquals("支付宝账户有误,余额已退回,请重新提现", row(amounts, 0, R.id.txtmsginfo));
        assertEquals("2024-05-08", row(amounts, 1, R.id.txtcreatedate));
        assertEquals("¥5.00", row(amounts, 1, R.id.txtamount));
        assertEquals(View.GONE, amounts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtmsginfo).getVisibility());
    }

    @Test
    public void withdrawalFormChecksInOrder() throws Exception {
        ActivityController<ShopTixianActivity> c = Robolectric.buildActivity(ShopTixianActivity.class).setup();
        ShopTixianActivity t = c.get();
        EditText user = t.findViewById(R.id.edit_alipayusername), name = t.findViewById(R.id.edit_alipayrealname),
                amount = t.findViewById(R.id.edit_amount);
        // The form is prefilled from the server, so waiting for the account waits for that load.
        await(() -> user.getText().toString().equals("138****0000"));
        assertEquals("张三", name.getText().toString());
        assertEquals("9.70", text(t, R.id.txtallamount));

        // Each row holds account, name, amount and the expected toast. Fields are checked in this
        // order, so each row fails only on its own field. A name of a single space counts as
        // missing, and 4.99 trips the minimum-amount check.
        String[][] checks = {{"", "张三", "5", "请输入支付宝账号"}, {"138****0000", " ", "5", "请输入支付宝姓名"},
                {"138****0000", "张三", "", "请输入金额"}, {"138****0000", "张三", "4.99", "提现金额必须大于5元"}};
        for (String[] check : checks) {
            user.setText(check[0]);
            name.setText(check[1]);
            amount.setText(check[2]);
            t.findViewById(R.id.btntixian).performClick();
            // Running the main looper delivers the posted toast before it is read.
            ShadowLooper.idleMainLooper();
            assertEquals(check[3], toast());
        }

        // The field trims input as it changes: 3.456 becomes 3.45 (cut, not rounded to 3.46), and
        // 12, above the 9.70 balance, is replaced by the balance.
        amount.setText("3.456");
        assertEquals("3.45", amount.getText().toString());
        amount.setText("12");
        assertEquals("9.70", amount.getText().toString());
        amount.setText("");
        // With the field empty, txtall fills in the whole balance.
        t.findViewById(R.id.txtall).performClick();
        assertEquals("9.70", amount.getText().toString());

        // withdrawals made elsewhere: the reloaded form refuses more than the balance, the server what the form missed
        withdrawElsewhere("100");
        // Resuming reloads the balance: 9.70 - 1.00 = 8.70, while the field still holds 9.70, now
        // more than the balance.
        c.pause().resume();
        await(() -> text(t, R.id.txtallamount).equals("8.70"));
        t.findViewById(R.id.btntixian).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("提现金额超过余额", toast());
        amount.setText("8.70");
        // A second withdrawal elsewhere brings the server balance to 7.70 after the form last
        // loaded 8.70. The form lets 8.70 through, the server refuses it, and the screen still
        // finishes, showing the error toast.
        withdrawElsewhere("100");
        t.findViewById(R.id.btntixian).performClick();
        await(t::isFinishing);
        assertEquals("提现发生错误", toast());
    }

    @Test
    public void withdrawalIsSentAndListed() throws Exception {
        ShopTixianActivity t = Robolectric.buildActivity(ShopTixianActivity.class).setup().get();
        EditText user = t.findViewById(R.id.edit_alipayusername);
        await(() -> user.getText().toString().equals("138****0000"));
        // The records Intent is taken before withdrawing, so the list built from it later already
        // shows the new record.
        Intent records = started(t, R.id.view_nav_detail);
        ((EditText) t.findViewById(R.id.edit_amount)).setText("5");
        // refused for an expired token: told as a failure, and the screen stays for another try
        ShopConfig.token = "old-token";
        // With the expired token the request is refused: a failure toast, and the screen stays
        // open.
        t.findViewById(R.id.btntixian).performClick();
        await(() -> !toast().isEmpty());
        assertEquals("提现失败, 请重试", toast());
        assertFalse(t.isFinishing());
        ShopConfig.token = "demo-token";
        // With the valid token restored, the same form succeeds and the screen finishes.
        t.findViewById(R.id.btntixian).performClick();
        await(t::isFinishing);
        assertEquals("提现成功", toast());

        ShopAmountListActivity l = Robolectric.buildActivity(ShopAmountListActivity.class, records).setup().get();
        RecyclerView amounts = l.findViewById(R.id.amountListView);
        // Three records: the new 5.00 one, marked as awaiting payment, sits above the two from
        // before.
        await(() -> amounts.getAdapter().getItemCount() == 3);
        assertEquals("¥5.00(待打款)", row(amounts, 0, R.id.txtamount));
        ShopAmountActivity a = Robolectric.buildActivity(ShopAmountActivity.class).setup().get();
        // The earnings screen shows settled as 9.70 - 5.00 = 4.70.
        await(() -> text(a, R.id.txtsettledamount).equals("4.70"));
    }
}
