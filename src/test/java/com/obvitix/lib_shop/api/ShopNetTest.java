/*
 * Calls JdNet, TbNet, MineNet and XXBaseNet directly against a ShopServer started before each test
 * and stopped after it, and collects each answer in a Result. Result records the outcome and
 * whether the callback ran on the main looper. Its await pumps that looper until an answer
 * arrives, so every test also checks that callbacks are delivered on the main thread.
 */
package com.obvitix.lib_shop.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvitix.lib_network.okhttp.XXBaseNet;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.ShopTestSupport;
import com.obvitix.lib_shop.api.mine.MineNet;
import com.obvitix.lib_shop.api.shop.jd.JdNet;
import com.obvitix.lib_shop.api.shop.tb.TbNet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** The shop's network calls, answered by the stand-in (stubs/shopserver) through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class ShopNetTest {
    private ShopServer server;

    /** What reached the caller, and whether on the main thread. */
    static class Result implements DisposeDataListener {
        /**
         * Boxed so that null means no callback has arrived yet; await polls it.
         */
        Boolean success;
        Object value;
        boolean onMainThread;

        @Override
        public void onSuccess(Object responseObj) { done(true, responseObj); }

        @Override
        public void onFailure(Object reasonObj) { done(false, reasonObj); }

        private void done(boolean ok, Object obj) {
            success = ok;
            value = obj;
            // Checked inside the callback, since that is the thread on which the network layer
            // delivers the answer.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        Result await() throws InterruptedException {
            // Up to 1000 rounds of about 10 ms each, roughly ten seconds, running queued
            // main-looper tasks between sleeps so answers posted from background threads get
            // delivered.
            for (int i = 0; i < 1000 && success == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", success != null);
            assertTrue("callback off the main thread", onMainThread);
            return this;
        }
    }

    @Before
    public void start() throws Exception {
        server = ShopTestSupport.startServer();
    }

    @After
    public void stop() {
        ShopTestSupport.stopServer(server);
    }

    @Test
    public void jdCouponSortAnswersCouponItemsOnly() throws Exception {
        Result r = new Result();
        JdNet.GetProSearchList(1, "", "2", r);
        assertEquals(Boolean.TRUE, r.await().success);
        // queryResult holds JSON as a string, so it is parsed a second time.
        String inner = ((JSONObject) r.value).getJSONObject("jd_union_open_goods_query_responce").getString("queryResult");
        JSONArray data = new JSONObject(inner).getJSONArray("data");
        assertEquals(3, data.length());
        for (int i = 0; i < data.length(); i++) {
            assertEquals(1, data.getJSONObject(i).getJSONObject("couponInfo").getJSONArray("couponList").length());
        }
    }

    @Test
    public void firstHostDownFallsBackToSecond() throws Exception {
        // With old-mall.example marked down, the call is expected to succeed through
        // new-mall.example instead.
        server.down("old-mall.example", true);
        Result r = new Result();
        TbNet.ShouquanLink(r);
        assertTrue(r.await().success);
        String link = ((JSONObject) r.value).getString("data");
        assertTrue(link, link.startsWith("http://new-mall.example/tb/authpage"));

        server.down("new-mall.example", true);
        Result both = new Result();
        MineNet.GetMineInfo(both);
        assertEquals(Boolean.FALSE, both.await().success);
        // With both hosts down, the failure value is Boolean false rather than a message.
        assertEquals(false, both.value);
    }

    @Test
    public void answerThatIsNoJsonObjectIsFailure() throws Exception {
        Result r = new Result();
        // This page is not a JSON object, and the listener must receive that as a failure.
        XXBaseNet.getRequest("http://old-mall.example/app/help.html", null, null, r);
        assertEquals(Boolean.FALSE, r.await().success);
    }
}
