/*
 * Shows a non-cancelable consent dialog whose message contains two tappable titles and whose two
 * buttons report back through a ClickListenerInterface. The layout is inflated and wired in init,
 * which onCreate runs when the dialog is first shown. The listener must be registered with
 * setClickLinstener before the user taps anything, since each span and button calls it directly.
 * Dismissal is left to the listener's methods, because setCancelable(false) blocks the back key
 * and outside taps.
 */
package com.obvitix.haocalc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class LimitDialog extends Dialog {

    Context context;
    private ClickListenerInterface clickListenerInterface;

    /**
     * doYes and doNo answer the two buttons; doUserLimit and doYinsiLimit answer the first and
     * second title spans.
     */
    public interface ClickListenerInterface {
        public void doYes();

        public void doNo();

        public void doUserLimit();

        public void doYinsiLimit();
    }

    public LimitDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setCancelable(false);
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_limit, null);
        setContentView(view);

        TextView txtinfo = view.findViewById(R.id.infotext);

        SpannableString spanString = new SpannableString("尊敬的用户:为了让您更好的了解我们是如何保护用户的个人信息,请仔细阅读《隐私政策》和《用户协议》。");

        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clickListenerInterface.doUserLimit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the span in a fixed link colour without underline, overriding the default
                // link style.
                ds.setColor(Color.parseColor("#4896fa"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets are hard-coded character indices into the message: 35 to 41 covers the first 《…》
        // title with its brackets, and 42 to 48 the second, so any edit to the text needs them
        // recounted.
        spanString.setSpan(span, 35, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clickListenerInterface.doYinsiLimit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4896fa"));
                ds.setUnderlineText(false);
            }
        };
        spanString.setSpan(span1, 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView has LinkMovementMethod; the
        // transparent highlight removes the pressed-span background.
        txtinfo.setMovementMethod(LinkMovementMethod.getInstance());
        txtinfo.setText(spanString);
        txtinfo.setHighlightColor(Color.TRANSPARENT);

        TextView btnno = view.findViewById(R.id.btnno);
        TextView btnyes = view.findViewById(R.id.btnyes);

        btnno.setOnClickListener(new ClickListener());
        btnyes.setOnClickListener(new ClickListener());

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // E.g. a 1080 px wide display gives a 918 px wide dialog.
        lp.width = (int) (d.widthPixels * 0.85); // 宽度为屏幕宽度的0.85
        dialogWindow.setAttributes(lp);

    }

    public void setClickLinstener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * One listener class serves both buttons and dispatches on the view id.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btnno:
                    clickListenerInterface.doNo();
                    break;
                case R.id.btnyes:
                    clickListenerInterface.doYes();
                    break;
            }
        }
    }

}
