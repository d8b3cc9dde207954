/*
 * A base activity that blocks repeated activity launches within one second. It also has a
 * main-thread handler that shows or hides an XXToastLoading dialog and short XXToast messages.
 * showToast1 stores its context in toastContext and then posts a message, and the handler reads
 * that field when it runs. The context of the most recent call is therefore the one used.
 */
package com.obvitix.baselib.basepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obvitix.baselib.assembly.navigation.NavigationBarView;
import com.obvitix.baselib.assembly.toast.XXToast;
import com.obvitix.baselib.assembly.toast.XXToastLoading;

@SuppressLint("Registered")
public class BaseActivity extends FragmentActivity {

    public boolean isFirstLoad = true;

    public boolean btnFlag = true;

    public NavigationBarView view_navigationbar;

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A launch is dropped without notice when it comes less than 1000 ms after the previous
        // isFastClick call.
        if (!isFastClick()) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    private long lastClickTime;

    /**
     * Returns true when called less than 1000 ms after the previous call, and updates
     * lastClickTime on every call, blocked or not. Calls at 0, 600 and 1700 ms: the second is
     * blocked (600 < 1000) and the third is allowed (1100 ms since 600). The first call compares
     * against 0 and passes.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = (time - lastClickTime) < 1000;
        lastClickTime = time;
        return flag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);


    }


    public Context toastContext;

    /**
     * Bound to the main looper, so dialogs and toasts are created on the UI thread from any
     * calling thread. what 1 replaces any open loading dialog with a new one showing msg.obj. what
     * 2 closes it and shows msg.obj as a toast when it is non-null and not "". Other values do
     * nothing.
     */
    public Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Dismissing the old dialog first means this field tracks at most one loading
                    // dialog.
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    xxtoastloading = new XXToastLoading(toastContext, msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2:
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    if (msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(toastContext, msg.obj.toString());
                    }
                    break;
            }

        }
    };

    /**
     * type picks the handler case, 1 to show loading and 2 to hide it and toast. notice becomes
     * msg.obj.
     */
    public void showToast1(Context context, int type, String notice) {
        toastContext = context;
        Message message = mHandler2.obtainMessage();
        message.what = type;
        message.obj = notice;
        mHandler2.sendMessage(message);
    }

    /**
     * The loading dialog currently open, or null. In this code only mHandler2 sets or clears it,
     * on the main thread.
     */
    XXToastLoading xxtoastloading;

}
