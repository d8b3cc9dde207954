package com.obvitix.baselib.assembly.sheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvitix.baselib.R;

/**
 * Bottom sheet with one confirm button and one cancel button, reported through
 * XXSheetBaseListener.
 */
public class XXSheetBaseDialog extends Dialog {


    public void setOnItemClickListener(XXSheetBaseListener listener) {
        this.listener = listener;
    }


    public XXSheetBaseDialog(@NonNull Context context, String btn) {
        // The style gives the dialog its look; the gravity and width set below make it a
        // full-width bar at the bottom.
        super(context, R.style.DialogStyleBottom);
        initViews(context, btn);
        Window window = this.getWindow();
        //设置dialog显示底部
        window.setGravity(Gravity.BOTTOM);
        // The width is set only after setContentView in initViews, so it applies to the window
        // that is actually shown.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public void initViews(Context context, String btn) {
        View rootView = View.inflate(context, R.layout.dialog_sheet_base, null);
        TextView btnok = rootView.findViewById(R.id.btnok);
        btnok.setText(btn);
        // The confirm button reports type 1 and does not close the dialog by itself; the cancel
        // button cancels the dialog, which reaches onCancel.
        btnok.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(1);
            }
        });
        TextView btncancel = rootView.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(v -> cancel());
        //dialog取消的回调
        setOnCancelListener(dialog -> {
            // The cancel button, the back key and an outside touch reach onCancel only, never onClick.
            if (listener != null) {
                listener.onCancel();//取消回调
            }
        });
        //将布局设置给Dialog
        setContentView(rootView);
    }

    /**
     * May be null; every call checks it first, so taps before a listener is set do nothing.
     */
    private XXSheetBaseListener listener;

    public interface XXSheetBaseListener {
        void onClick(int type); // 点击

        void onCancel(); // 点击取消

    }
}
