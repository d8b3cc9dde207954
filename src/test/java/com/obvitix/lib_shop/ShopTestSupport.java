package com.obvitix.lib_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Starts the stand-in (stubs/shopserver) and points the shop at it as the host app does
 * (ShopExampleTest.setUpShop): the mall's fixed host names through the proxy settings, the
 * routers through ShopConfig.
 */
public final class ShopTestSupport {
    private ShopTestSupport() {}

    public static ShopServer startServer() throws Exception {
        ShopServer server = ShopServer.start(0);
        ShopExampleTest.setUpShop(server.port());
        return server;
    }

    public static void stopServer(ShopServer server) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (answers arrive from OkHttp's threads), its
     * clock going on with the real time so that animations end.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Marks an app as installed, as ShopTools.checkHasApp asks the package manager. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits for the next activity started and returns its intent. */
    public static Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and shows the next activity started, which must be of this type. */
    public static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for a toast (XXToast) and returns its text. */
    public static String toast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.obvitix.baselib.R.id.toast_text)).getText().toString();
    }

    /** The view of the home pager's page at this position (ViewPageFragment, in its home's child manager). */
    public static View page(FragmentActivity host, int position) throws InterruptedException {
        Fragment[] page = new Fragment[1];
        await(() -> host.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> (page[0] = f.getChildFragmentManager().findFragmentByTag("f" + position)) != null));
        return page[0].requireView();
    }

    /** Waits for the product list under this view to show products, lays it out and returns it. */
    public static RecyclerView products(View parent) throws InterruptedException {
        RecyclerView list = parent.findViewById(R.id.productListView);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** The product name that the list shows at this position. */
    public static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtpro)).getText().toString();
    }

    /** Taps the list's item at this position. */
    public static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
