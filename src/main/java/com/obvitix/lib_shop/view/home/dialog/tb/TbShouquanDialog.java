/*
 * Presents a centered prompt from the shop_dialog_tb_shouquan layout and reports which of its two
 * views was tapped through doYes or doNo. init inflates and wires the content during construction,
 * and the constructor then sets the gravity and width. A listener has to be set with
 * setClickLinstener before any tap, because the handlers dereference it without a null check. The
 * dialog does not close itself on either choice.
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

public class TbShouquanDialog extends Dialog {
    private Context context;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doYes();
        void doNo();
    }
    public TbShouquanDialog(Context context) {
        super(context);
        this.context = context;

        // Taps outside are ignored, but the back key can still cancel the dialog.
        this.setCanceledOnTouchOutside(false);//控制点击外面是否可关闭

        init();
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager windowManager = dialogWindow.getWindowManager();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This runs after init, so WRAP_CONTENT wins over the 320 dp width set there.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        dialogWindow.setAttributes(lp);

    }

    public void init() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.shop_dialog_tb_shouquan, null);
        view.setBackgroundResource(R.drawable.shop_shape_6_white);
        this.setContentView(view);
        TextView btnyes=view.findViewById(R.id.btnno);
        // The btnno view triggers doYes. A tap before setClickLinstener throws
        // NullPointerException.
        btnyes.setOnClickListener(v -> clickListenerInterface.doYes());
        RelativeLayout view_close=view.findViewById(R.id.view_close);
        view_close.setOnClickListener(v -> clickListenerInterface.doNo());
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // ShopTools turns 320 dp into pixels for this screen.
        lp.width = ShopTools.dip2px(context,320);  // 宽度
        dialogWindow.setAttributes(lp);

    }

    public void setClickLinstener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }


}
