package com.obvitix.lib_shop.view.mine;

import static com.obvitix.lib_shop.ShopTestSupport.await;
import static org.junit.Assert.assertEquals;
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
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : ((TextView) t.getView().findViewById(com.obvitix.baselib.R.id.toast_text)).getText().toString();
    }

    /** The screen that a click started, once it is started (and forgets it). */
    private static Intent started(Activity a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The list of the tab'th order fragment, once it is added. */
    private static RecyclerView list(FragmentActivity a, int tab) throws InterruptedException {
        await(() -> a.getSupportFragmentManager().getFragments().size() > tab);
        return a.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.orderListView);
    }

    /** A withdrawal made elsewhere, straight to the server. */
    private static void withdrawElsewhere(String fen) throws InterruptedException {
        boolean[] sent = new boolean[1];
        MineNet.Tixian(fen, "138****0000", "张三", new DisposeDataListener() {
            @Override public void onSuccess(Object o) { sent[0] = true; }
            @Override public void onFailure(Object o) { }
        });
        await(() -> sent[0]);
    }

    @Test
    public void mineShowsAmountsRefreshesAndOpensRows() throws Exception {
        ShopMineActivity a = Robolectric.buildActivity(ShopMineActivity.class).setup().get();
        await(() -> text(a, R.id.txtallamount).equals("16.20"));
        assertEquals("9.70", text(a, R.id.txtsettledamount));
        assertEquals("1.50", text(a, R.id.txtunsettledamount));
        assertEquals("未授权", text(a, R.id.txt_taobao_info));

        assertEquals(ShopAmountActivity.class.getName(), started(a, R.id.view_amount).getComponent().getClassName());
        assertEquals(ShopOrderActivity.class.getName(), started(a, R.id.view_order).getComponent().getClassName());
        Intent ques = started(a, R.id.view_ques), rule = started(a, R.id.view_newlook);
        assertEquals(ShopWebActivity.class.getName(), ques.getComponent().getClassName());
        assertEquals("http://mall.example/app/question.html?1", ques.getStringExtra("strurl"));
        assertEquals("http://mall.example/app/rule.html?1", rule.getStringExtra("strurl"));

        // a withdrawal made elsewhere shows after pulling down
        withdrawElsewhere("500");
        RefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        await(() -> text(a, R.id.txtsettledamount).equals("4.70"));
    }

    @Test
    public void taobaoRowOnMineTabAuthorises() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ShopMineFragment mine = new ShopMineFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        await(() -> text(host.get(), R.id.txt_taobao_info).equals("未授权"));
        assertEquals("9.70", text(host.get(), R.id.txtsettledamount));

        Intent open = started(host.get(), R.id.view_taobao);
        ShopTbShouquanActivity auth = Robolectric.buildActivity(ShopTbShouquanActivity.class, open).setup().get();
        WebView web = auth.findViewById(R.id.webview);
        // the page the WebView loads, and the link it then navigates to
        String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        await(auth::isFinishing);

        host.pause().resume();
        await(() -> text(host.get(), R.id.txt_taobao_info).equals("已授权"));
        assertEquals("true", ShopConfig.TbIsShowquan);
    }

    @Test
    public void ordersPageByTabAndOpenTheirDetail() throws Exception {
        ShopOrderActivity a = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        RecyclerView all = a.findViewById(R.id.orderListView);
        await(() -> all.getAdapter().getItemCount() == 10);
        assertEquals("已结算", row(all, 0, R.id.txtorderstatusname));
        assertEquals("退货单", row(all, 1, R.id.txtorderstatusname));
        assertEquals("即将到账", row(all, 2, R.id.txtorderstatusname));
        ((RefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore();
        await(() -> all.getAdapter().getItemCount() == 11);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the footer's closing animation
        ((RefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        await(() -> all.getAdapter().getItemCount() == 10);

        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        ShopOrderDetailActivity d = Robolectric.buildActivity(ShopOrderDetailActivity.class, detail).setup().get();
        assertEquals("蓝牙耳机", text(d, R.id.txtgoodbame));
        assertEquals(R.mipmap.shop_icon_jingdong_fang, shadowOf(((ImageView) d.findViewById(R.id.imgchannel)).getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.view_ordering).performClick();
        RecyclerView ing = list(a, 1);
        await(() -> ing.getAdapter().getItemCount() == 2);
        a.findViewById(R.id.view_orderend).performClick();
        RecyclerView end = list(a, 2);
        await(() -> end.getAdapter().getItemCount() == 9);

        ShopConfig.memberid = "1002";
        ShopConfig.token = "new-token";
        ShopOrderActivity none = Robolectric.buildActivity(ShopOrderActivity.class).setup().get();
        await(() -> none.findViewById(R.id.vieworderempty) != null);
    }

    @Test
    public void earningsShowAmountsOrdersAndRecords() throws Exception {
        ShopAmountActivity a = Robolectric.buildActivity(ShopAmountActivity.class).setup().get();
        await(() -> text(a, R.id.txtallamount).equals("16.20元"));
        assertEquals("9.70", text(a, R.id.txtsettledamount));
        assertEquals("1.50元", text(a, R.id.txtunsettledamount));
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
        await(() -> user.getText().toString().equals("138****0000"));
        assertEquals("张三", name.getText().toString());
        assertEquals("9.70", text(t, R.id.txtallamount));

        String[][] checks = {{"", "张三", "5", "请输入支付宝账号"}, {"138****0000", " ", "5", "请输入支付宝姓名"},
                {"138****0000", "张三", "", "请输入金额"}, {"138****0000", "张三", "4.99", "提现金额必须大于5元"}};
        for (String[] check : checks) {
            user.setText(check[0]);
            name.setText(check[1]);
            amount.setText(check[2]);
            t.findViewById(R.id.btntixian).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(check[3], toast());
        }

        amount.setText("3.456");
        assertEquals("3.45", amount.getText().toString());
        amount.setText("12");
        assertEquals("9.70", amount.getText().toString());
        amount.setText("");
        t.findViewById(R.id.txtall).performClick();
        assertEquals("9.70", amount.getText().toString());

        // withdrawals made elsewhere: the reloaded form refuses more than the balance, the server what the form missed
        withdrawElsewhere("100");
        c.pause().resume();
        await(() -> text(t, R.id.txtallamount).equals("8.70"));
        t.findViewById(R.id.btntixian).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("提现金额超过余额", toast());
        amount.setText("8.70");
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
        Intent records = started(t, R.id.view_nav_detail);
        ((EditText) t.findViewById(R.id.edit_amount)).setText("5");
        t.findViewById(R.id.btntixian).performClick();
        await(t::isFinishing);
        assertEquals("提现成功", toast());

        ShopAmountListActivity l = Robolectric.buildActivity(ShopAmountListActivity.class, records).setup().get();
        RecyclerView amounts = l.findViewById(R.id.amountListView);
        await(() -> amounts.getAdapter().getItemCount() == 3);
        assertEquals("¥5.00(待打款)", row(amounts, 0, R.id.txtamount));
        ShopAmountActivity a = Robolectric.buildActivity(ShopAmountActivity.class).setup().get();
        await(() -> text(a, R.id.txtsettledamount).equals("4.70"));
    }
}
