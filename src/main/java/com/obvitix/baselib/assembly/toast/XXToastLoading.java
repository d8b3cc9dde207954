/*
 * A loading dialog that shows one line of text. The text comes from the constructor and is put on
 * the label in onCreate. onCreate also sizes the window to most of the screen, removes dimming and
 * the frame, and blocks the back key and outside touches. Code must therefore call dismiss to
 * close it.
 */
package com.obvitix.baselib.assembly.toast;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvitix.baselib.R;

public class XXToastLoading extends AlertDialog {

    /**
     * Kept so onCreate can read the display size.
     */
    public Context context;
    public XXToastLoading(Context context) {
        super(context);
        this.context = context;
    }

    public XXToastLoading(Context context, String text) {
        super(context);
        this.context = context;
        this.text = text;
    }

    public TextView toast_text;
    /**
     * Defaults to "", so the one-argument constructor shows an empty label.
     */
    String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_xxtoast_loading);

        toast_text = findViewById(R.id.toastloading_text);
        toast_text.setText(text);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;//全屏时 背景色调节到0 就是全透明
        // A dim amount of 0 leaves the content behind the dialog undimmed.
        layoutParams.dimAmount = 0.0f;
        // 设置 Dialog 宽度和高度
        layoutParams.width = (int) (0.95 * context.getResources().getDisplayMetrics().widthPixels);
        // The window is 95% of the screen in each direction. For example, 1080 by 1920 px gives
        // 1026 by 1824.
        layoutParams.height = (int) (0.95 * context.getResources().getDisplayMetrics().heightPixels);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Resource id 0 clears the window background, so only the layout's own drawing shows.
        window.getDecorView().setBackgroundResource(0);//消除了边框
        setCanceledOnTouchOutside(false);
        // The back key does not close the dialog, and neither does a touch outside it.
        setCancelable(false);
    }
}
