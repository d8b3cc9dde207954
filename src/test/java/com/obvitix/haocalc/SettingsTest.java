/*
 * Checks each settings screen reached from SetActivity: clicking a choice row moves its tick, the
 * choice lands in the paramdata SharedPreferences, and after the screen's back button finishes it,
 * the main screen's pause and resume reapply the settings. setUp builds one MainActivity and one
 * SetActivity per test and keeps their controllers so the tests can drive their lifecycles. The
 * helpers click views, take the started intent and build the next screen from it.
 */
package com.obvitix.haocalc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.baselib.page.WebViewActivity;
import com.obvitix.haocalc.Config.ParamData;
import com.obvitix.haocalc.View.History.HistoryActivity;
import com.obvitix.haocalc.View.MusicActivity;
import com.obvitix.haocalc.View.PointActivity;
import com.obvitix.haocalc.View.RemarksActivity;
import com.obvitix.haocalc.View.Save.SaveActivity;
import com.obvitix.haocalc.View.SetActivity;
import com.obvitix.haocalc.View.SkinActivity;
import com.obvitix.haocalc.View.ZihaoActivity;
import com.obvitix.haocalc.sql.Record_Data_Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings screens, each reached from SetActivity, and what they change on the main screen
 * when it comes back (onResume).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Matches a date line of the form yyyy-MM-dd HH:mm:ss, with digits in every field.
     */
    private static final String DATE = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    private Context context;
    /**
     * The preferences file that the settings are stored in, read back to check what a screen
     * saved.
     */
    private SharedPreferences saved;
    private ActivityController<MainActivity> main;
    private ActivityController<SetActivity> set;
    private SetActivity settings;

    @Before
    public void setUp() throws Exception {
        context = CalcTestSupport.freshSettings(true);
        saved = context.getSharedPreferences("paramdata", Context.MODE_PRIVATE);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Built directly: the main screen's own menu click would make its rebuild (freshView) a
        // click within BaseActivity's one-second window.
        set = Robolectric.buildActivity(SetActivity.class).setup();
        settings = set.get();
    }

    /** Clicks view id of from and builds the screen that the click started, checking its class. */
    private <T extends Activity> T open(Activity from, int id, Class<T> type) {
        // open builds the new screen from the captured intent itself, because Robolectric only
        // records the start; passing the intent keeps its extras.
        Intent intent = click(from, id);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private Intent click(Activity from, int id) {
        from.findViewById(id).performClick();
        // getNextStartedActivity removes what it returns and gives null when nothing was started,
        // so each click's intent can be read only once.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Closes a settings screen with its back button and brings the main screen back. */
    private void back(Activity screen) {
        screen.findViewById(R.id.nav_back).performClick();
        assertTrue(screen.isFinishing());
        // Pausing and resuming the controller runs the main screen's onResume as it would on
        // returning.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    private void press(int... keys) {
        for (int key : keys) {
            main.get().findViewById(key).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private TextView tapeLine(int position) {
        RecyclerView tape = main.get().findViewById(R.id.recyclerview);
        // findViewByPosition returns null for a row that is not laid out, and the chained call
        // then throws.
        return tape.getLayoutManager().findViewByPosition(position).findViewById(R.id.txt_val);
    }

    /** Only the tick of the stored choice shows. */
    private void assertTicked(Activity screen, int shown, int... hidden) {
        // The hidden ticks must be GONE, not INVISIBLE.
        assertEquals(View.VISIBLE, screen.findViewById(shown).getVisibility());
        for (int id : hidden) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
    }

    /**
     * Opens a settings screen from its row and clicks the choice row: the tick moves from the
     * stored choice to it.
     */
    private <T extends Activity> T choose(int row, Class<T> type, int storedTick, int choice, int choiceTick) {
        T screen = open(settings, row, type);
        assertTicked(screen, storedTick, choiceTick);
        screen.findViewById(choice).performClick();
        assertTicked(screen, choiceTick, storedTick);
        return screen;
    }

    @Test
    public void menuOpensSettingsAndEachRowItsScreen() {
        open(main.get(), R.id.nav_menu, SetActivity.class);
        // Parallel arrays: rows[i] must start screens[i], so a row added to one array needs its
        // screen at the same index of the other.
        int[] rows = {R.id.view_huishou, R.id.view_cundang, R.id.view_zihao, R.id.view_remarks,
                R.id.view_point, R.id.view_music, R.id.view_skin, R.id.view_yinsi};
        Class<?>[] screens = {HistoryActivity.class, SaveActivity.class, ZihaoActivity.class,
                RemarksActivity.class, PointActivity.class, MusicActivity.class, SkinActivity.class,
                WebViewActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // A new settings screen for each row, as BaseActivity drops a second start within 1 s.
            SetActivity fresh = Robolectric.buildActivity(SetActivity.class).setup().get();
            assertEquals(screens[i].getName(), click(fresh, rows[i]).getComponent().getClassName());
        }
    }

    @Test
    public void switchesAreSavedAndInForceOnTheMainScreen() {
        // 12345+1 = gives 12346, and with the unit switch on by default the tape line ends in (万).
        press(R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btnJia, R.id.btn1, R.id.btnDeng);
        assertEquals("12345+1 = 12346(万)", tapeLine(0).getText().toString());

        // Each click flips one switch; afterwards isfullkey, isresult, isdate and isthou are
        // stored as true and isunit as false.
        for (int id : new int[]{R.id.switch_keyword, R.id.switch_shishi, R.id.switch_danwei,
                R.id.switch_date, R.id.switch_qianfenwei}) {
            settings.findViewById(id).performClick();
        }
        assertEquals("千分位(66,666)", text(settings, R.id.txt_qianfenwei).getText().toString());
        assertTrue(saved.getBoolean("isfullkey", false) && saved.getBoolean("isresult", false)
                && !saved.getBoolean("isunit", true) && saved.getBoolean("isdate", false)
                && saved.getBoolean("isthou", false));
        back(settings);

        MainActivity screen = main.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_kuo).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_delete).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_del).getVisibility());
        // The line already on the tape is redrawn with thousands separators and without the unit
        // suffix.
        assertEquals("12,345+1 = 12,346", tapeLine(0).getText().toString());
        // +1000 after the shown 12346 gives 12,346+1,000, with a live result of 13,346.
        press(R.id.btnJia, R.id.btn1, R.id.btn0, R.id.btn0, R.id.btn0);
        assertEquals("12,346+1,000", text(screen, R.id.txt_process).getText().toString());
        assertEquals("13,346", text(screen, R.id.txt_real).getText().toString());
        press(R.id.btnDeng);
        // With the date switch on, = adds a date line at position 1 before the result line at
        // position 2; position 0 is the earlier result.
        assertTrue(tapeLine(1).getText().toString().matches(DATE));
        assertEquals("12,346+1,000 = 13,346", tapeLine(2).getText().toString());
    }

    @Test
    public void chosenSkinRebuildsTheMainScreenInIt() {
        // Skin 5 replaces the stored skin 1, as the stored theme value 5 then shows.
        SkinActivity skin = choose(R.id.view_skin, SkinActivity.class, R.id.img_1, R.id.view_5, R.id.img_5);
        assertEquals(5, saved.getInt("theme", 1));
        back(skin);

        // Returning with a new skin makes the main screen start a fresh MainActivity, which is
        // built here from that intent to check the theme's symbol_backcolor.
        Intent rebuilt = shadowOf(main.get()).getNextStartedActivity();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, rebuilt).setup().get();
        TypedValue symbol = new TypedValue();
        again.getTheme().resolveAttribute(R.attr.symbol_backcolor, symbol, true);
        assertEquals(Color.parseColor("#6785CA"), symbol.data);
    }

    @Test
    public void decimalPlacesApplyToTheResult() {
        // Two decimal places replace the default, and the settings screen's own resume refreshes
        // its label to 2位.
        PointActivity point = choose(R.id.view_point, PointActivity.class, R.id.img_default, R.id.view_2, R.id.img_2);
        back(point);
        set.pause().resume();
        assertEquals("2位", text(settings, R.id.txt_point).getText().toString());

        // 2÷3 is 0.666…, which is shown and taped as 0.67.
        press(R.id.btn2, R.id.btnChu, R.id.btn3, R.id.btnDeng);
        assertEquals("0.67", text(main.get(), R.id.txt_process).getText().toString());
        assertEquals("2÷3 = 0.67", tapeLine(0).getText().toString());
    }

    @Test
    public void dateLineComesBeforeTheResultWithTheChosenAlignment() {
        // Set on the cached singleton, without a settings screen, before the next =.
        ParamData.getInstance(context).isdate = true;
        press(R.id.btn1, R.id.btnJia, R.id.btn1, R.id.btnDeng);
        // In record_data too, so that it is archived and restored with the result line.
        Cursor rows = new Record_Data_Helper(context).getReadableDatabase().query("record_data",
                new String[]{"type", "formula"}, null, null, null, null, "orderby asc");
        assertTrue(rows.moveToNext() && rows.getInt(0) == 2 && rows.getString(1).matches(DATE));
        assertTrue(rows.moveToNext() && rows.getInt(0) == 1 && rows.getString(1).equals("1+1"));
        rows.close();
        // The mask keeps only the horizontal bits, including the relative flag, so START and END
        // compare exactly; the default alignment is START.
        assertEquals(Gravity.START, tapeLine(0).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);

        // Choosing right moves the tick from the stored left to right, and after back the same
        // tape row is END-aligned.
        RemarksActivity remarks = choose(R.id.view_remarks, RemarksActivity.class, R.id.img_left, R.id.view_right, R.id.img_right);
        back(remarks);
        assertEquals(Gravity.END, tapeLine(0).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void keysPlayTheChosenSoundAndVibrate() {
        // ShadowMediaPlayer needs media info for any data source it is given; this gives every
        // source 80 ms of playing time and no preparing delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(80, 0));
        MusicActivity music = choose(R.id.view_music, MusicActivity.class, R.id.img_0, R.id.view_3, R.id.img_3);
        music.findViewById(R.id.switch_zhendong).performClick();
        // The sound choice is stored as music 3 and the vibration switch as zhendong true.
        assertTrue(saved.getInt("music", 0) == 3 && saved.getBoolean("zhendong", false));
        back(music);

        List<MediaPlayer> players = new ArrayList<>();
        // Only players created after this line are collected, so the screen's earlier ones do not
        // count; one key press must create and start exactly one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowVibrator.reset();
        main.get().findViewById(R.id.btn7).performClick();
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // The pattern {0, 50} means no delay, then 50 ms of vibration.
        assertArrayEquals(new long[]{0, 50}, shadowOf(context.getSystemService(Vibrator.class)).getPattern());
    }

    @Test
    public void leavingTheMusicScreenReleasesItsPlayers() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Builds and destroys the music screen, which must have created three players and released
        // each one, leaving them all in END.
        Robolectric.buildActivity(MusicActivity.class).setup().destroy();
        assertEquals(3, players.size());
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void fontSizeScalesTheMainScreensText() {
        press(R.id.btn1, R.id.btnJia, R.id.btn1, R.id.btnDeng);
        MainActivity screen = main.get();
        // Sizes before the change, in pixels.
        float process = text(screen, R.id.txt_process).getTextSize();
        float real = text(screen, R.id.txt_real).getTextSize();
        float line = tapeLine(0).getTextSize();

        // Size 5 replaces the stored size 3; the settings label then reads 超大.
        ZihaoActivity zihao = choose(R.id.view_zihao, ZihaoActivity.class, R.id.img_3, R.id.view_5, R.id.img_5);
        back(zihao);
        set.pause().resume();
        assertEquals("超大", text(settings, R.id.txt_zihao).getText().toString());

        // Each size must grow by a factor of 1.4 within 0.01, e.g. 40 px becomes 56 px.
        assertEquals(process * 1.4f, text(screen, R.id.txt_process).getTextSize(), 0.01f);
        assertEquals(real * 1.4f, text(screen, R.id.txt_real).getTextSize(), 0.01f);
        assertEquals(line * 1.4f, tapeLine(0).getTextSize(), 0.01f);
    }
}
