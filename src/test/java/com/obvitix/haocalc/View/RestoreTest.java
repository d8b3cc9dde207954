package com.obvitix.haocalc.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.haocalc.MainActivity;
import com.obvitix.haocalc.CalcTestSupport;
import com.obvitix.haocalc.R;
import com.obvitix.haocalc.View.History.HistoryActivity;
import com.obvitix.haocalc.View.Save.SaveActivity;
import com.obvitix.haocalc.sql.Save_Data_Helper;
import com.obvitix.haocalc.sql.Save_Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recycle bin and saved archives: a tape cleared on the main screen or a saved archive is listed,
 * opened and restored to the main screen; cancelling the restore sheet changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    private Context context;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        context = CalcTestSupport.freshSettings(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void clearedTapeIsRestoredFromRecycleBin() {
        clearOneTapeAndStartAnother();
        assertEquals(Arrays.asList("5×6 = 30"), tape());

        Activity data = openFirstRow(HistoryActivity.class, "1");
        assertEquals(Arrays.asList("1+2 = 3"), rows(data));
        answerSheet(data, com.obvitix.baselib.R.id.btnok);
        assertEquals("已恢复到主页计算", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(com.obvitix.baselib.R.id.toast_text)).getText().toString());

        assertEquals(Arrays.asList("1+2 = 3"), tape());
        // The tape that was on the main screen went to the recycle bin, newest first.
        assertRecycleBin(2, "5×6 = 30");
    }

    @Test
    public void cancelLeavesBothTapesAsTheyWere() {
        clearOneTapeAndStartAnother();

        Activity data = openFirstRow(HistoryActivity.class, "1");
        answerSheet(data, com.obvitix.baselib.R.id.btncancel);

        assertEquals(Arrays.asList("5×6 = 30"), tape());
        assertRecycleBin(1, "1+2 = 3");
    }

    @Test
    public void savedArchiveIsListedAndRestored() {
        ContentValues file = new ContentValues();
        file.put("id", 1);
        file.put("filename", "账本");
        file.put("num", 2);
        file.put("time", "2024-01-02 03:04:05");
        new Save_Helper(context).getWritableDatabase().insert("save_file", null, file);
        SQLiteDatabase db = new Save_Data_Helper(context).getWritableDatabase();
        String[][] lines = {{"1", "7+8", "15"}, {"2", "9-4", "5"}};
        for (String[] line : lines) {
            ContentValues values = new ContentValues();
            values.put("id", Integer.parseInt(line[0]));
            values.put("pid", 1);
            values.put("type", 1);
            values.put("formula", line[1]);
            values.put("result", line[2]);
            values.put("unit", "");
            values.put("orderby", Integer.parseInt(line[0]) * 10);
            db.insert("save_file_data", null, values);
        }

        Activity data = openFirstRow(SaveActivity.class, "2");
        assertEquals("账本", ((TextView) data.findViewById(R.id.nav_title)).getText().toString());
        assertEquals(Arrays.asList("7+8 = 15", "9-4 = 5"), rows(data));
        answerSheet(data, com.obvitix.baselib.R.id.btnok);

        assertEquals(Arrays.asList("7+8 = 15", "9-4 = 5"), tape());
    }

    /** Clears the tape 1+2 = 3 into the recycle bin and leaves 5×6 = 30 on the main screen. */
    private void clearOneTapeAndStartAnother() {
        calculate(R.id.btn1, R.id.btnJia, R.id.btn2);
        main.get().findViewById(R.id.nav_clear).performClick();
        calculate(R.id.btn5, R.id.btnChen, R.id.btn6);
    }

    /** The recycle bin holds this many tapes, the newest of them this one line. */
    private void assertRecycleBin(int tapes, String newestLine) {
        Activity bin = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(tapes, list(bin).getAdapter().getItemCount());
        assertEquals(Arrays.asList(newestLine), rows(openFirstRowOf(bin)));
    }

    /** Presses the keys and then equals on the main screen. */
    private void calculate(int... keys) {
        for (int key : keys) {
            main.get().findViewById(key).performClick();
        }
        main.get().findViewById(R.id.btnDeng).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the list screen, checks the first row's line count and opens that row. */
    private Activity openFirstRow(Class<? extends Activity> listScreen, String count) {
        Activity screen = Robolectric.buildActivity(listScreen).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(count, ((TextView) list(screen).getChildAt(0).findViewById(R.id.txt_val)).getText().toString());
        return openFirstRowOf(screen);
    }

    /** Taps the first row of a list screen and starts the screen it opens. */
    private Activity openFirstRowOf(Activity screen) {
        ShadowLooper.idleMainLooper();
        list(screen).getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps 恢复 and answers the bottom sheet with the given button. */
    private void answerSheet(Activity data, int button) {
        data.findViewById(R.id.txt_huifu).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
    }

    private RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.listView);
    }

    private List<String> rows(Activity screen) {
        return texts(list(screen));
    }

    /** The main screen's tape, after it comes back to the front. */
    private List<String> tape() {
        main.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        return texts(main.get().findViewById(R.id.recyclerview));
    }

    private static List<String> texts(RecyclerView view) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            texts.add(((TextView) view.getChildAt(i).findViewById(R.id.txt_val)).getText().toString());
        }
        return texts;
    }
}
