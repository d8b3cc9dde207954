/*
 * A navigation bar with a left back area holding an icon, a title, and a right text button,
 * inflated from a layout into this view. The constructor finds the children and registers this
 * view as click listener on the left and right containers. onClick passes taps to the
 * ClickCallback stored by setClickCallback, so set the callback before the bar can be tapped. The
 * setters change the left icon (loaded through Glide with rounded corners), its tint, the title,
 * and the right text.
 */
package com.obvitix.baselib.assembly.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvitix.baselib.R;
import com.obvitix.baselib.assembly.glide.GlideRoundTransform;

public class NavigationBarRightTextView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout viewleft;
    private ImageView imgleft;
    private TextView txttitle;

    private RelativeLayout viewright;
    private TextView textright;

    public NavigationBarRightTextView(Context context) {
        this(context, null);
    }

    public NavigationBarRightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's children are added directly under this
        // RelativeLayout, so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_navigationbar_right_text, this, true);

        viewleft = findViewById(R.id.viewleft);
        imgleft = findViewById(R.id.imgleft);
        // The whole left container takes clicks, not just the icon.
        viewleft.setOnClickListener(this);

        txttitle = findViewById(R.id.txttitle);

        viewright = findViewById(R.id.viewright);
        textright = findViewById(R.id.textright);
        viewright.setOnClickListener(this);
    }

    /**
     * 加载本地文件 加载左侧图标
     */
    public void SetImgLeft(Context context, int resId) {
        // Loads resource id resId with 8 dp rounded corners, caches it on disk, and shows it
        // without a fade.
        Glide.with(context).load(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .apply(new RequestOptions()
                        .transform(new GlideRoundTransform(context, 8))
                ).into(imgleft);
    }

    public void setRight(String text, String colorstring, int background) {
        textright.setBackgroundResource(background);
        textright.setText(text);
        // background is a drawable resource id. Color.parseColor accepts forms such as "#RRGGBB"
        // or "#AARRGGBB" and throws IllegalArgumentException for anything else.
        textright.setTextColor(Color.parseColor(colorstring));
    }

    public void setTitle(String title, String colorstring) {
        txttitle.setText(title);
        // An empty colorstring keeps the title's current color.
        if (!colorstring.equals("")) {
            txttitle.setTextColor(Color.parseColor(colorstring));
        }
    }

    public void setLeftImgColor(String colorstring) {
        // Image tint lists exist from API 21. On older versions nothing happens and the icon keeps
        // its own colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//版本21及其以上能使用
            imgleft.setImageTintList(ColorStateList.valueOf(Color.parseColor(colorstring)));
        }
    }

    private ClickCallback callback;

    public void setClickCallback(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id: viewleft calls onBackClick and viewright calls onRightClick.
        // Other ids are ignored.
        int id = v.getId();
        if (id == R.id.viewleft) {
            callback.onBackClick();
        } else if (id == R.id.viewright) {
            callback.onRightClick();
        }
    }

    public interface ClickCallback {
        void onBackClick();

        void onRightClick();
    }
}
