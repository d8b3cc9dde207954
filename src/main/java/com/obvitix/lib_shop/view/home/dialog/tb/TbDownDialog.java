/*
 * Shows a centered dialog from the shop_dialog_tb_down layout with two tappable views, which
 * forward to doYes and doNo on a listener supplied by the caller. The constructor calls init first
 * to build the content and then changes the gravity and width. setClickLinstener must be called
 * before the dialog is shown, since the click handlers read the listener field directly. Neither
 * handler closes the dialog.
 */
package com.obvitix.lib_shop.view.home.dialog.tb;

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

public class TbDownDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doYes();
        void doNo();
    }

    public TbDownDialog(Context context) {
        super(context);
        this.context = context;

        // Outside touches never close the dialog, while the back key still cancels it by default.
        this.setCanceledOnTouchOutside(false);

        init();
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager windowManager = dialogWindow.getWindowManager();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This overrides the 320 dp width from init, because it is applied afterwards.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.shop_dialog_tb_down, null);
        view.setBackgroundResource(R.drawable.shop_shape_6_white);
        this.setContentView(view);
        TextView btnyes=view.findViewById(R.id.btnno);
        // The view with id btnno maps to doYes. Without a listener, this tap throws
        // NullPointerException.
        btnyes.setOnClickListener(v -> clickListenerInterface.doYes());

        RelativeLayout view_close=view.findViewById(R.id.view_close);
        view_close.setOnClickListener(v -> clickListenerInterface.doNo());

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The 320 dp value is converted to pixels using the device density.
        lp.width = ShopTools.dip2px(context,320);
        // 宽度
        dialogWindow.setAttributes(lp);

    }

    public void setClickLinstener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


}
