/*
 * Starts the activity that the package manager names as the launcher entry and advances
 * Robolectric's main looper 300 ms so the splash can start its successor. It then builds
 * MainActivity from the captured intent, prints its expression, result line and visible tape rows,
 * and draws the decor view into a PNG. The native graphics mode lets the draw produce real pixels.
 */
package com.obvitix.haocalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start: the launcher activity that the manifest declares, through the splash to the
 * main screen. Prints what the main screen shows and writes target/app-main.png.
 * Run alone with: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherGoesThroughSplashToMainScreen() throws Exception {
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next statement would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obvitix.haocalc");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertEquals(SplashActivity.class, splash.getClass());

        // The looper does not run on its own here; if the splash waited longer than 300 ms,
        // nothing would have started yet and the next assert would throw.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records started activities without creating them, so MainActivity is built
        // by hand from that intent, which keeps its extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        TextView process = main.findViewById(R.id.txt_process);
        TextView real = main.findViewById(R.id.txt_real);
        RecyclerView tape = main.findViewById(R.id.recyclerview);
        System.out.println("expression: " + process.getText());
        System.out.println("result line: " + real.getText());
        // getChildCount covers only the rows that are laid out, not every adapter item.
        for (int i = 0; i < tape.getChildCount(); i++) {
            System.out.println("tape: " + ((TextView) tape.getChildAt(i).findViewById(R.id.txt_val)).getText());
        }
        assertEquals("0", process.getText().toString());

        View root = main.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this relies on setup() having laid
        // out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must exist; under Maven it does, because the build writes there.
        try (FileOutputStream out = new FileOutputStream(new File("target/app-main.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
