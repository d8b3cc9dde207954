/*
 * Drives MainActivity through key clicks under Robolectric and reads back the expression view, the
 * live result, the tape RecyclerView and the SQLite tables behind the tape and its archives. setUp
 * clears the cached settings and records consent, so starts show no consent dialog unless a test
 * resets that. The helpers start an activity, click ids and idle the main looper, so posted work
 * has run before each assertion.
 */
package com.obvitix.haocalc;

import static com.obvitix.haocalc.CalcTestSupport.freshSettings;
import static com.obvitix.haocalc.CalcTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvitix.baselib.page.WebViewActivity;
import com.obvitix.haocalc.Config.ConfigData;
import com.obvitix.haocalc.Config.ParamData;
import com.obvitix.haocalc.sql.History_Data_Helper;
import com.obvitix.haocalc.sql.History_Helper;
import com.obvitix.haocalc.sql.Record_Data_Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = freshSettings(true);
    }

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Presses the keys named by their ids, e.g. press(a, R.id.btn1, R.id.btnJia). */
    private static void press(MainActivity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
        // One idle after all the clicks, so the presses land in order before anything they posted
        // runs.
        ShadowLooper.idleMainLooper();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String tape(MainActivity activity, int row) {
        RecyclerView tape = activity.findViewById(R.id.recyclerview);
        // Without this measure and layout the RecyclerView may have no children, and
        // findViewHolderForAdapterPosition would return null; rows below the 1000-pixel height
        // stay unbound and throw the same way.
        tape.measure(0, 0);
        tape.layout(0, 0, 320, 1000);
        return ((TextView) tape.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txt_val)).getText().toString();
    }

    @Test
    public void equalsShowsResultWritesTapeAndTapeSurvivesRestart() {
        MainActivity activity = start();
        // 12+3 then = gives 15 in the expression view, one tape line and one record_data row.
        press(activity, R.id.btn1, R.id.btn2, R.id.btnJia, R.id.btn3, R.id.btnDeng);
        assertEquals("15", text(activity, R.id.txt_process));
        assertEquals("12+3 = 15", tape(activity, 0));
        assertEquals(1, rows(new Record_Data_Helper(context), "record_data"));
        // the tape rows come from the main screen's own row layout
        TextView row = LayoutInflater.from(activity).inflate(R.layout.listview_record_data, null).findViewById(R.id.txt_val);
        RecyclerView tape = activity.findViewById(R.id.recyclerview);
        assertEquals(row.getTextSize(), ((TextView) tape.getChildAt(0).findViewById(R.id.txt_val)).getTextSize(), 0.01);
        // a result is the start of the next expression
        press(activity, R.id.btnChen, R.id.btn2, R.id.btnDeng);
        assertEquals("30", text(activity, R.id.txt_process));

        // A new activity reads the tape back from record_data, so both lines reappear in order.
        MainActivity again = start();
        assertEquals("12+3 = 15", tape(again, 0));
        assertEquals("15×2 = 30", tape(again, 1));
    }

    @Test
    public void liveResultFollowsEachKeyWhenSwitchedOn() {
        MainActivity off = start();
        press(off, R.id.btn2, R.id.btnChen, R.id.btn3);
        // isShown is false when the view or any ancestor is not visible; live results are off by
        // default.
        assertFalse(off.findViewById(R.id.txt_real).isShown());

        // Set on the cached singleton without saving, so it holds only until freshSettings clears
        // it; the next start reads it.
        ParamData.getInstance(context).isresult = true;
        MainActivity on = start();
        press(on, R.id.btn2, R.id.btnChen, R.id.btn3);
        assertEquals("6", text(on, R.id.txt_real));
        // A trailing operator leaves the live result at the last value, 6.
        press(on, R.id.btnJia);
        assertEquals("6", text(on, R.id.txt_real));
    }

    @Test
    public void clearArchivesTheTapeAndEmptiesIt() {
        MainActivity activity = start();
        // 7−2 = gives 5 and ×3 = gives 15, which puts two lines on the tape before the clear.
        press(activity, R.id.btn7, R.id.btnJian, R.id.btn2, R.id.btnDeng, R.id.btnChen, R.id.btn3, R.id.btnDeng);
        press(activity, R.id.nav_clear);
        // Clearing makes one history_file row holding both lines as history_file_data rows, then
        // empties record_data and the adapter.
        assertEquals(1, rows(new History_Helper(context), "history_file"));
        assertEquals(2, rows(new History_Data_Helper(context), "history_file_data"));
        assertEquals(0, rows(new Record_Data_Helper(context), "record_data"));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // an empty tape archives nothing
        press(activity, R.id.nav_clear);
        assertEquals(1, rows(new History_Helper(context), "history_file"));
    }

    @Test
    public void expressionThatCannotBeEvaluatedShowsErrorAndWritesNothing() {
        MainActivity activity = start();
        press(activity, R.id.btn1, R.id.btnChu, R.id.btn0, R.id.btnDeng);
        assertEquals("Error", text(activity, R.id.txt_process));
        assertEquals(0, rows(new Record_Data_Helper(context), "record_data"));
    }

    @Test
    public void keyRules() {
        // Set before start so that the new activity comes up in full-key mode.
        ParamData.getInstance(context).isfullkey = true;
        MainActivity a = start();
        // operator after operator is refused, minus may follow as a sign only after ×/÷/(
        press(a, R.id.btn5, R.id.btnJia, R.id.btnChen, R.id.btnChu);
        assertEquals("5+", text(a, R.id.txt_process));
        // one point per operand
        press(a, R.id.btn1, R.id.btnDian, R.id.btn5, R.id.btnDian, R.id.btnJia, R.id.btnDian);
        assertEquals("5+1.5+0.", text(a, R.id.txt_process));
        // backspace and C
        press(a, R.id.btnDel, R.id.btnDel);
        assertEquals("5+1.5+", text(a, R.id.txt_process));
        press(a, R.id.btnC);
        assertEquals("0", text(a, R.id.txt_process));
        // parentheses only close while one is open
        press(a, R.id.btnKuo, R.id.btn2, R.id.btnKuo, R.id.btnKuo);
        assertEquals("(2)", text(a, R.id.txt_process));
        // percent follows a number or ")", not an operator; no digit after it
        press(a, R.id.btnPer, R.id.btn3, R.id.btnJia, R.id.btnPer);
        assertEquals("(2)%+", text(a, R.id.txt_process));
        press(a, R.id.btn1, R.id.btnDeng);
        // (2)% is 0.02, so (2)%+1 evaluates to 1.02.
        assertEquals("1.02", text(a, R.id.txt_process));
        // leading zeros are not repeated
        press(a, R.id.btnC, R.id.btn0, R.id.btn0, R.id.btn7);
        assertEquals("7", text(a, R.id.txt_process));
        // full-key mode shows the parenthesis and large delete keys
        assertTrue(a.findViewById(R.id.rel_kuo).isShown());
        assertTrue(a.findViewById(R.id.rel_delete).isShown());
        assertFalse(a.findViewById(R.id.rel_del).isShown());
    }

    @Test
    public void consentDialogOnFirstStartOnly() throws Exception {
        // With consent false and the singletons dropped, this start must show LimitDialog.
        freshSettings(false);
        MainActivity first = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LimitDialog && dialog.isShowing());

        // both links open their page in WebViewActivity
        TextView info = dialog.findViewById(R.id.infotext);
        // links[0] is expected to open the page named 隐私协议 and links[1] the page named 用户协议.
        ClickableSpan[] links = ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class);
        links[0].onClick(info);
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // second link's start.
        Intent page = shadowOf(first).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私协议", page.getStringExtra("name"));
        assertTrue(page.getStringExtra("url").startsWith("http"));
        Thread.sleep(1000); // BaseActivity drops a second start within one second
        links[1].onClick(info);
        assertEquals("用户协议", shadowOf(first).getNextStartedActivity().getStringExtra("name"));

        dialog.findViewById(R.id.btnyes).performClick();
        assertFalse(dialog.isShowing());
        // Accepting stores isallow_limit as true in the configdata preferences.
        assertTrue(context.getSharedPreferences("configdata", Context.MODE_PRIVATE).getBoolean("isallow_limit", false));
        // Dropping the singletons and clearing ShadowDialog's record means a null latest dialog
        // shows that the next start opened no dialog.
        freshSettings(true);
        ShadowDialog.reset();
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineEndsTheApp() throws Exception {
        freshSettings(false);
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        // Starts at -1 so that 0 can only come from an exit call.
        int[] status = {-1};
        // The replacement manager allows every permission check but turns System.exit into a
        // recorded code and a SecurityException, so the test JVM keeps running; finally puts the
        // old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            dialog.findViewById(R.id.btnno).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void splashOpensMainOnceAndASecondLauncherCopyOpensNothing() {
        // isTaskRoot is made false before setup, so this SplashActivity sits above other
        // activities in its task.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        org.robolectric.android.controller.ActivityController<SplashActivity> second =
                Robolectric.buildActivity(SplashActivity.class, launch);
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After 300 ms it must be finishing and must have started nothing.
        assertTrue(second.get().isFinishing());
        assertNull(shadowOf(second.get()).getNextStartedActivity());
    }
}
