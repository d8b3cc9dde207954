/*
 * Drives the shop library as a host app would. It starts a local ShopServer, configures ShopConfig
 * and the JVM proxy properties against its port, and opens ShopActivity. It then binds every
 * product row of the home pager's first page to print its fields, asserts ten products and renders
 * the whole window into a PNG. setUpShop is also called by ShopTestSupport.startServer, so the
 * other shop tests share this configuration. The server is stopped in finally, and
 * ShopTestSupport.stopServer clears the proxy properties at the same time.
 */
package com.obvitix.lib_shop;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.view.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import shopserver.ShopServer;

/**
 * The shop library's example start: plays the host app's part (sets ShopConfig, points the
 * settings at the stand-in server, opens ShopActivity), prints the products the home screen lists
 * and writes target/shop-home.png.
 * Run alone with: mvn -B test -Dtest=ShopExampleTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ShopExampleTest {

    /** The host app's part, as the README shows it: the shop set up against the stand-in on this port. */
    static void setUpShop(int port) {
        // the mall's fixed host names reach the stand-in as a proxy, the routers at its /router
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // The jd_url, tb_url and pdd_url fields below all get this same /router address, so one
        // server answers for every mall.
        String router = "http://127.0.0.1:" + port + "/router";
        ShopConfig.setparam("demo", true, false, "demo-jd-key", "demo-jd-secret"); // appcode, isamount, isframe, JD key
        ShopConfig.memberid = "1001";
        ShopConfig.token = "demo-token";
        ShopConfig.isjd = true;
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
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void hostOpensTheShopHome() throws Exception {
        // Port 0 is passed here, and the port actually in use is read back through server.port().
        ShopServer server = ShopServer.start(0);
        try {
            Context host = RuntimeEnvironment.getApplication();
            setUpShop(server.port());
            // ShopTestSupport.open waits for the intent this call sends and builds the activity
            // from it with Robolectric.
            ShopActivity.start(host);

            ShopActivity shop = ShopTestSupport.open(ShopActivity.class);
            RecyclerView list = ShopTestSupport.products(ShopTestSupport.page(shop, 0));
            // Rows are created and bound by hand through the adapter rather than read from the
            // RecyclerView's children, so every item is printed, including any that would lie off
            // screen.
            RecyclerView.Adapter<RecyclerView.ViewHolder> products = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            for (int i = 0; i < products.getItemCount(); i++) {
                RecyclerView.ViewHolder row = products.createViewHolder(list, products.getItemViewType(i));
                products.bindViewHolder(row, i);
                System.out.println(text(row.itemView, R.id.txtpro) + " | " + text(row.itemView, R.id.txtcannel) + " | "
                        + text(row.itemView, R.id.txtquan) + " | " + text(row.itemView, R.id.txtquanname) + text(row.itemView, R.id.txtamount)
                        + " | " + text(row.itemView, R.id.txtnum) + " | " + text(row.itemView, R.id.txtfanxian));
            }
            assertEquals(10, products.getItemCount());

            View screen = shop.getWindow().getDecorView();
            // Measuring and laying out the decor view at its own width and height lets draw()
            // render the full view tree into a bitmap of the same size.
            screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, screen.getWidth(), screen.getHeight());
            // The first row's head_url image must have a drawable before the window is drawn, so
            // the PNG shows it.
            ShopTestSupport.await(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.head_url)).getDrawable() != null);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/shop-home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            ShopTestSupport.stopServer(server);
        }
    }
}
