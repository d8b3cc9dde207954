/*
 * Shows the details of one order held in the static ShopCache.ordermodel. No order data comes
 * through the Intent, so a caller has to set that field before calling start(). Views are looked
 * up once in onCreate and filled in onResume, so the screen shows whatever the cached model holds
 * each time it comes back to the front. Money fields are stored in hundredths and shown with two
 * decimals and a 元 suffix.
 */
package com.obvitix.lib_shop.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.obvitix.baselib.assembly.glide.GlideRoundTransform;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.common.ShopCache;

/**
 * Read-only screen with no state of its own beyond view references; everything it shows comes from
 * ShopCache.
 */
public class ShopOrderDetailActivity extends FragmentActivity {

    /**
     * Both fields point at this activity; they let the lambdas and Glide use the activity without
     * qualifying this.
     */
    private Context context;
    private Activity activity;

    private RelativeLayout view_nav_close;
    private LinearLayout view_fan;

    private TextView txtstatusname;
    private TextView txtgoodbame;
    private TextView txtpayamount;
    private TextView txtchannel;
    private TextView txtorderid;
    private TextView txtcreatedate;
    private TextView txtfanxian;
    private ImageView imgchannel;
    private ImageView imgpro;
    private LinearLayout viewacctime;
    /**
     * Starts the screen with a bare Intent; the order to show must already be in
     * ShopCache.ordermodel.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, ShopOrderDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_orderdetail);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        activity = this;
        context = this;

        view_nav_close = findViewById(R.id.view_nav_close);
        view_nav_close.setOnClickListener(view -> {
            activity.finish();
        });
        txtstatusname = findViewById(R.id.txtstatusname);
        imgchannel = findViewById(R.id.imgchannel);
        imgpro = findViewById(R.id.imgpro);
        txtgoodbame = findViewById(R.id.txtgoodbame);
        txtpayamount = findViewById(R.id.txtpayamount);
        txtchannel = findViewById(R.id.txtchannel);
        txtorderid = findViewById(R.id.txtorderid);
        txtcreatedate = findViewById(R.id.txtcreatedate);
        txtfanxian = findViewById(R.id.txtfanxian);
        viewacctime = findViewById(R.id.viewacctime);
        view_fan = findViewById(R.id.view_fan);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When no order is cached, every view keeps its layout default and nothing is loaded.
        if (ShopCache.ordermodel != null) {
            txtstatusname.setText("订单状态："+ShopCache.ordermodel.statusname);
            txtgoodbame.setText(ShopCache.ordermodel.goodname);

            // The channel string is matched against five fixed names; any other value leaves
            // imgchannel with whatever image the layout gives it.
            if (ShopCache.ordermodel.channel.equals("拼多多")) {
                imgchannel.setImageResource(R.mipmap.shop_icon_pinduoduo_fang);
            } else if (ShopCache.ordermodel.channel.equals("淘宝")) {
                imgchannel.setImageResource(R.mipmap.shop_icon_taobao_fang);
            } else if (ShopCache.ordermodel.channel.equals("京东")) {
                imgchannel.setImageResource(R.mipmap.shop_icon_jingdong_fang);
            } else if (ShopCache.ordermodel.channel.equals("美团")) {
                imgchannel.setImageResource(R.mipmap.shop_icon_meituan_fang);
            } else if (ShopCache.ordermodel.channel.equals("饿了么")) {
                imgchannel.setImageResource(R.mipmap.shop_icon_eleme_fang);
            }

            // The extra timing row is shown only for one exact status string and is hidden for
            // every other status.
            if (ShopCache.ordermodel.statusname.equals("即将到账")) {
                viewacctime.setVisibility(View.VISIBLE);
            } else {
                viewacctime.setVisibility(View.GONE);
            }

            // payamount is in hundredths, so 1999 becomes 19.99 and the text reads 19.99元.
            txtpayamount.setText(String.format("%.2f",ShopCache.ordermodel.payamount*0.01)+"元");
            txtchannel.setText(ShopCache.ordermodel.channel);
            txtorderid.setText(ShopCache.ordermodel.orderid);
            txtcreatedate.setText(ShopCache.ordermodel.createdate);

            // An ordererror of 1 hides the rebate row and clears its text; any other value shows
            // fanxian, which is also in hundredths.
            if (ShopCache.ordermodel.ordererror == 1) {
                view_fan.setVisibility(View.GONE);
                txtfanxian.setText("");
            } else {
                view_fan.setVisibility(View.VISIBLE);
                txtfanxian.setText(String.format("%.2f",ShopCache.ordermodel.fanxian*0.01)+"元");
            }

            // The product picture is cached on disk in every form, shown without a fade, and
            // passed through GlideRoundTransform with a radius of 0.
            Glide.with(context).load(ShopCache.ordermodel.propic)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .apply(new RequestOptions().transform(new GlideRoundTransform(context, 0)))
                    .into(imgpro);
        }
    }
}
