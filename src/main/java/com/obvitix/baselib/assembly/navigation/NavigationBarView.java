/*
 * A navigation bar with only a left back area holding an icon and a title, inflated from its own
 * layout into this view. The constructor finds the children and makes this view the click listener
 * of the left container. onClick forwards those taps to the ClickCallback from setClickCallback,
 * so set the callback before the bar can be tapped. The setters load and tint the left icon and
 * set the title text and color.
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

public class NavigationBarView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout viewleft;
    private ImageView imgleft;

    private TextView txttitle;

    public NavigationBarView(Context context) {
        this(context, null);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing attachToRoot true makes the layout's children direct children of this view,
        // which the findViewById calls depend on.
        LayoutInflater.from(context).inflate(R.layout.view_navigationbar, this, true);
        viewleft = findViewById(R.id.viewleft);
        imgleft = findViewById(R.id.imgleft);
        // The whole left container reacts to taps, not only the icon.
        viewleft.setOnClickListener(this);
        txttitle = findViewById(R.id.txttitle);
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

    public void setTitle(String title, String colorstring) {
        txttitle.setText(title);
        // An empty colorstring leaves the title color unchanged. Any other value must be a string
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if (!colorstring.equals("")) {
            txttitle.setTextColor(Color.parseColor(colorstring));
        }
    }

    public void setLeftImgColor(String colorstring) {
        // setImageTintList exists from API 21. On older versions the icon is shown untinted.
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

        // Only the left container has this view as listener, so this is the only id handled.
        if (v.getId() == R.id.viewleft) {
            callback.onBackClick();
        }
    }

    public interface ClickCallback {
        void onBackClick();
    }
}
