package com.obvitix.lib_shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvitix.lib_shop.common.ShopConfig;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Starts the stand-in (stubs/shopserver) and points the shop at it, as a host app would set it
 * up: the mall's fixed host names through the proxy settings, the routers through ShopConfig.
 */
public final class ShopTestSupport {
    private ShopTestSupport() {}

    public static ShopServer startServer() throws Exception {
        ShopServer server = ShopServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        String router = "http://127.0.0.1:" + server.port() + "/router";
        ShopConfig.setparam("demo", true, false, "demo-jd-key", "demo-jd-secret");
        ShopConfig.memberid = "1001";
        ShopConfig.token = "demo-token";
        ShopConfig.isjd = false;
        ShopConfig.isamount_tb = true;
        ShopConfig.jd_url = router;
        ShopConfig.jd_appid = "demo-jd-site";
        ShopConfig.jd_pid = "demo_jd_pid";
        ShopConfig.tb_url = router;
        ShopConfig.tb_appkey = "demo-tb-key";
        ShopConfig.tb_secret = "demo-tb-secret";
        ShopConfig.tb_pid = "mm_1_2_3";
        ShopConfig.pdd_url = router;
        ShopConfig.pdd_client_id = "demo-pdd-client";
        ShopConfig.pdd_client_secret = "demo-pdd-secret";
        ShopConfig.pdd_pid = "demo_pdd_pid";
        return server;
    }

    public static void stopServer(ShopServer server) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
