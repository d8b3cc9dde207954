/*
 * Shows a launch screen and after 300 ms opens `MainActivity` with a fade and closes itself. At
 * creation it first checks whether it was relaunched from the home screen into an existing task;
 * in that case it finishes and never schedules the switch. Back and Home key presses are consumed
 * while it is shown. `onDestroy` clears pending messages so the switch cannot fire after the
 * activity is gone.
 */
package com.obvitix.haocalc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.baselib.basepage.BaseActivity;

public class SplashActivity extends BaseActivity {

    Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this);
        context = this;
        setContentView(R.layout.activity_splash);
        avoidLauncherAgain();
        // Skips scheduling when `avoidLauncherAgain` has just called `finish`, so no second
        // `MainActivity` is started.
        if (!isFinishing()) {
            mHandler.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * Created during construction on the main thread, so messages run on the main looper. Any
     * message, whatever its `what` value, triggers the switch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            goHomePage();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the delayed message if the screen is destroyed within the 300 ms, preventing
        // `goHomePage` on a dead activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void goHomePage() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        //开启动画
        overridePendingTransition(android.R.anim.fade_in, 0);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the splash cannot be dismissed before the delay
        // ends.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 避免从桌面启动程序后，会重新实例化入口类的activity
     */
    private void avoidLauncherAgain() {
        // Only acts when this activity sits above others in its task and was started by a
        // MAIN/LAUNCHER intent. That is the case of tapping the icon while the app already runs,
        // and finishing here returns the user to the existing screen.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }


}
