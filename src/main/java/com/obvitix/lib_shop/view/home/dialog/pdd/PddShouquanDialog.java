/*
 * Shows a centered prompt built from the shop_dialog_pdd_shouquan layout and hands the user's
 * choice to a listener supplied by the caller. The constructor runs init, which inflates the view
 * and wires its two clickable views, and then adjusts the window. A listener must be set with
 * setClickLinstener before either view is tapped. The dialog never dismisses itself, so the
 * listener decides what happens next.
 */
package com.obvitix.lib_shop.view.home.dialog.pdd;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.common.ShopTools;

public class PddShouquanDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        public void doYes();
        public void doNo();
    }
    public PddShouquanDialog(Context context) {
        super(context);
        this.context = context;

        // Touching outside the window does not close the dialog, but the back key still can,
        // because cancelable is left at its default.
        this.setCanceledOnTouchOutside(false);//控制点击外面是否可关闭

        init();
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager windowManager = dialogWindow.getWindowManager();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This runs after init, so WRAP_CONTENT replaces the 320 dp width that init set.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        dialogWindow.setAttributes(lp);

    }

    public void init() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.shop_dialog_pdd_shouquan, null);
        view.setBackgroundResource(R.drawable.shop_shape_6_white);
        this.setContentView(view);
        // Tapping the btnno view calls doYes. If no listener has been set, the tap throws
        // NullPointerException.
        TextView btnyes=view.findViewById(R.id.btnno);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doYes();
            }
        });

        RelativeLayout view_close=view.findViewById(R.id.view_close);
        // The close area reports doNo and does not dismiss the dialog.
        view_close.setOnClickListener(v -> clickListenerInterface.doNo());

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Converts 320 dp to pixels for the current screen density.
        lp.width = ShopTools.dip2px(context,320);
        // 宽度
        dialogWindow.setAttributes(lp);

    }

    public void setClickLinstener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


}
