/*
 * Shows one product from the shared ShopCache.promodel and sends the buyer to the Taobao app.
 * onCreate fills the header image, name, sales count, price (with and without a coupon), coupon
 * card and an estimated-return line. onResume loads up to ten detail images once. The coupon card
 * and the buy button both call goTaoApp, which opens the product link in the Taobao app or offers
 * a download dialog if the app is absent. Loading and toast output go through a main-thread
 * Handler so that network callbacks can post to it.
 */
package com.obvitix.lib_shop.view.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.shop.tb.TbNet;
import com.obvitix.lib_shop.common.ShopCache;
import com.obvitix.lib_shop.common.ShopConfig;
import com.obvitix.lib_shop.common.ShopTools;
import com.obvitix.lib_shop.view.home.dialog.tb.TbDownDialog;
import com.obvitix.lib_shop.view.home.dialog.tb.TbShouquanDialog;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.assembly.toast.XXToast;

import org.json.JSONObject;

public class ShopProductDetailActivity extends FragmentActivity {

    private Context context;
    private Activity activity;
    private RelativeLayout view_nav_close;
    private ImageView imgheadpic;
    private TextView txtgoodname;
    private TextView txtsalenum;
    private TextView txtaddress;
    private TextView txtamount;
    private TextView txtamountname;
    private TextView txtrefamount;
    private LinearLayout view_quan;
    private TextView txtquan;
    private TextView txtcoupondate;
    private LinearLayout view_fanxian_liucheng;
    private LinearLayout view_fanxian;
    private TextView txtfanxian;

    private ImageView img0;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private ImageView img9;

    private TextView txtbuy;
    /**
     * Puts no extras on the intent, so ShopCache.promodel must already hold the product before
     * this is called; every field shown is read from it.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ShopProductDetailActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_productdetail);
        // The status bar is first made transparent and then switched to light mode so that its
        // icons turn dark over the page content.
        StatusBarUtil.setTransparent(ShopProductDetailActivity.this);
        activity = this;
        context = this;
        StatusBarUtil.setLightMode(ShopProductDetailActivity.this);
        view_nav_close = findViewById(R.id.view_nav_close);
        view_nav_close.setOnClickListener(view -> {
            activity.finish();
        });

        imgheadpic = findViewById(R.id.imgheadpic);
        // The rounding transform is given 0, so the header image is drawn with square corners.
        Glide.with(context).load(ShopCache.promodel.goods_thumbnail_url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .dontAnimate()
        .apply(new RequestOptions().transform(new GlideRoundTransform(context, 0)))
        .into(imgheadpic);

        txtamount = findViewById(R.id.txtamount);
        txtamountname = findViewById(R.id.txtamountname);
        txtrefamount = findViewById(R.id.txtrefamount);
        txtaddress = findViewById(R.id.txtaddress);
        txtgoodname = findViewById(R.id.txtgoodname);
        txtsalenum = findViewById(R.id.txtsalenum);
        txtgoodname.setText(ShopCache.promodel.goods_name);

        // An empty address leaves the line blank rather than showing the prefix with nothing after
        // it.
        if(ShopCache.promodel.address.equals("")){
            txtaddress.setText("");
        } else {
            txtaddress.setText("发货：" + ShopCache.promodel.address);
        }
        txtsalenum.setText("已售" + ShopCache.promodel.sales_tip);
        // Stored prices are integers scaled by 0.01 when shown. With min_group_price 1990 and
        // coupon_discount 500, the main price shows "14.90" and the crossed-out line shows "原价
        // ¥19.90".
        if(ShopCache.promodel.has_coupon){
            txtamountname.setVisibility(View.VISIBLE);
            txtrefamount.setVisibility(View.VISIBLE);
            txtamount.setText(String.format("%.2f", 0.01 * (ShopCache.promodel.min_group_price-ShopCache.promodel.coupon_discount)));
            txtrefamount.setText("原价 ¥" + String.format("%.2f", 0.01 * ShopCache.promodel.min_group_price));
        } else {
            txtamountname.setVisibility(View.GONE);
            txtrefamount.setVisibility(View.GONE);
            // With no coupon the label and reference price are hidden, and the main price is
            // min_group_price alone; 1990 gives "19.90".
            txtamount.setText(String.format("%.2f", 0.01 * ShopCache.promodel.min_group_price));
        }

        view_quan = findViewById(R.id.view_quan);
        // Tapping the coupon card follows the same path as the buy button, because the product
        // link is what carries the coupon.
        view_quan.setOnClickListener(view -> {
            goTaoApp(false);
        });
        txtquan = findViewById(R.id.txtquan);
        txtcoupondate = findViewById(R.id.txtcoupondate);
        if(ShopCache.promodel.has_coupon){
            view_quan.setVisibility(View.VISIBLE);
            // "%.0f" rounds to a whole number, so a discount of 500 shows "5" and 550 shows "6".
            txtquan.setText(String.format("%.0f", 0.01 * ShopCache.promodel.coupon_discount));
            // Each timestamp is cut at its first space to keep only the date part, and its dashes
            // become dots, so two date-and-time values become "start.date—end.date".
            txtcoupondate.setText("使用时间:" +
                    ShopCache.promodel.coupon_start_time.split("[ ]")[0].replace("-", ".") + "—" +
                    ShopCache.promodel.coupon_end_time.split("[ ]")[0].replace("-", "."));
        } else {
            view_quan.setVisibility(View.GONE);
        }

        view_fanxian_liucheng = findViewById(R.id.view_fanxian_liucheng);
        view_fanxian = findViewById(R.id.view_fanxian);
        txtfanxian = findViewById(R.id.txtfanxian);
        // The return line appears only when both ShopConfig switches are on; otherwise both the
        // process strip and the amount row are hidden.
        if(ShopConfig.isamount && ShopConfig.isamount_tb) {
            view_fanxian_liucheng.setVisibility(View.VISIBLE);
            view_fanxian.setVisibility(View.VISIBLE);

            // The base is the price after any coupon. With 1990, coupon 500 and promotion_rate
            // 2000: 1490 × 0.01 = 14.90, × 2000 × 0.0001 = 2.98, × 0.4 = 1.192, shown as
            // "预计返1.19元".
            long fanamount = ShopCache.promodel.min_group_price;
            if(ShopCache.promodel.has_coupon){
                fanamount = fanamount-ShopCache.promodel.coupon_discount;
            }
            txtfanxian.setText("预计返" + String.format("%.2f", (fanamount*0.01*ShopCache.promodel.promotion_rate*0.0001*0.4)) + "元");
        } else {
            view_fanxian_liucheng.setVisibility(View.GONE);
            view_fanxian.setVisibility(View.GONE);
        }
        // There are exactly ten fixed slots for detail images, so the layout must define img0 to
        // img9.
        img0 = findViewById(R.id.img0);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);
        img5 = findViewById(R.id.img5);
        img6 = findViewById(R.id.img6);
        img7 = findViewById(R.id.img7);
        img8 = findViewById(R.id.img8);
        img9 = findViewById(R.id.img9);

        txtbuy = findViewById(R.id.txtbuy);
        txtbuy.setOnClickListener(view -> {
            goTaoApp(false);
        });
    }

    /**
     * Maps an index to its fixed slot and returns null for anything outside 0–9. Callers skip
     * null, so detail images beyond the tenth are silently dropped.
     */
    private ImageView getimg(int i){
        if(i==0){
            return img0;
        } else if(i==1){
            return img1;
        } else if(i==2){
            return img2;
        } else if(i==3){
            return img3;
        } else if(i==4){
            return img4;
        } else if(i==5){
            return img5;
        } else if(i==6){
            return img6;
        } else if(i==7){
            return img7;
        } else if(i==8){
            return img8;
        } else if(i==9){
            return img9;
        } else {
            return null;
        }
    }

    /**
     * onResume runs again every time the user comes back to this screen, so this flag keeps the
     * detail images from being requested and bound more than once.
     */
    boolean isloadflag = false;
    @Override
    protected void onResume() {
        super.onResume();
        if(!isloadflag) {
            isloadflag = true;
            // Slots start out in whatever visibility the layout gives them. Only slots that
            // receive a URL are made visible, so three images leave img3 to img9 untouched.
            if(ShopCache.promodel.imgdetail.size()>0){
                for (int i=0; i<ShopCache.promodel.imgdetail.size(); i++){
                    ImageView imageView = getimg(i);
                    if(imageView!=null) {
                        String imgurl = ShopCache.promodel.imgdetail.get(i);
                        // Any URL that does not begin with "http", such as a scheme-relative
                        // "//host/path", gets "https:" in front so Glide receives an absolute
                        // address.
                        if(imgurl.indexOf("http")!=0){
                            imgurl = "https:"+imgurl;
                        }
                        Glide.with(context).load(imgurl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .apply(new RequestOptions().transform(new GlideRoundTransform(context, 0)))
                                .into(imageView);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if(pagestatus==1){//授权页面关闭
            if(ShopConfig.TbIsShowquan.equals("true")) {
                if (tbdialog != null) {
                    tbdialog.dismiss();
                    tbdialog = null;
                }
            }
        } else if(pagestatus==2){
            if(ShopConfig.TbIsShowquan.equals("true")) {
                if (tbdialog != null) {
                    tbdialog.dismiss();
                    tbdialog = null;
                }
            }
            goTaoApp(true);
        }
    }

    private void goTaoKouLingPage(boolean isurl){
        //淘宝授权
        if(ShopConfig.isamount && !ShopConfig.TbIsShowquan.equals("true")){
            if(!isurl) {
                pagestatus = 1;
                openLimitDialog();
            }
        } else {
            pagestatus = 0;
            showLoading("加载中...");
            TbNet.Taokouling(ShopCache.promodel.click_url, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject res = (JSONObject) responseObj;
                    try {
                        if (res.getBoolean("status")) {
                            showToast("");
                            JSONObject taoinfo = res.getJSONObject("data");
                            String model = taoinfo.getString("model");
                            String password_simple = taoinfo.getString("password_simple");
                            ShopCache.tkl_model = model;
                            ShopCache.tkl_password_simple = password_simple;
                        } else {
                            showToast("出错了, 请重试!");
                        }
                    } catch (Exception e) {
                        showToast("出错了, 请重试!");
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    showToast("出错了，请重试");
                }
            });
        }
    }

    /**
     * Opens the product in the Taobao app when its package is installed, and otherwise shows the
     * download dialog. The boolean argument does not change what happens.
     */
    private void goTaoApp(boolean isurl){
        if(ShopTools.checkHasApp(context, "com.taobao.taobao")) {
            if(!ShopCache.promodel.click_url.equals("")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The app is reached by putting the "taobao:" scheme in front of click_url. An
                // empty click_url is rejected before this point with a toast.
                Uri uri = Uri.parse("taobao:" + ShopCache.promodel.click_url);
                intent.setData(uri);
                // NEW_TASK starts the Taobao activity in its own task rather than on top of this
                // screen's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                showToast("出错了");
            }
        } else {
            downDialog();
        }
    }
    /**
     * Holds the download prompt while it is showing. It is reset to null on either button so that
     * the next call builds a fresh dialog.
     */
    TbDownDialog tbdowndialog;
    private void downDialog(){
        // Built lazily on first use. Repeated calls while the dialog still exists only show it
        // again and do not stack new instances.
        if (tbdowndialog==null){
            TbDownDialog.ClickListenerInterface clickListenerInterface = new TbDownDialog.ClickListenerInterface() {

                @Override
                public void doYes() {
                    // The download page opens in whatever app handles ACTION_VIEW for this https
                    // URL, usually a browser, and the prompt is closed right after.
                    Uri url = Uri.parse("https://market.m.taobao.com/app/starlink/core/downloadTaobao.html");

                    Intent intent = new Intent(Intent.ACTION_VIEW,url);
                    startActivity(intent);
                    tbdowndialog.dismiss();
                    tbdowndialog = null;
                }

                @Override
                public void doNo() {
                    tbdowndialog.dismiss();
                    tbdowndialog = null;
                }
            };

            tbdowndialog = new TbDownDialog(context);
            tbdowndialog.setClickLinstener(clickListenerInterface);
        }
        tbdowndialog.show();
    }

    TbShouquanDialog tbdialog;
    private void openLimitDialog(){

        if(tbdialog==null){
            TbShouquanDialog.ClickListenerInterface clickListenerInterface = new TbShouquanDialog.ClickListenerInterface() {

                @Override
                public void doYes() {
                    showLoading("加载中...");
                    TbNet.ShouquanLink(new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            JSONObject res = (JSONObject) responseObj;
                            try {
                                if (res.getBoolean("status")) {
                                    showToast("");
                                    String data = res.getString("data");
                                    ShopTbShouquanActivity.start(context, "淘宝授权", data);
                                } else {
                                    showToast("出错了, 请重试!");
                                }
                            } catch (Exception e) {
                                showToast("出错了, 请重试!");
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            showToast("出错了, 请重试!");
                        }
                    });
                }

                @Override
                public void doNo() {
                    tbdialog.dismiss();
                    tbdialog = null;
                }
            };

            tbdialog = new TbShouquanDialog(context);
            tbdialog.setClickLinstener(clickListenerInterface);
        }
        tbdialog.show();
    }

    /**
     * The loading dialog currently on screen, kept so that a later toast message can close it.
     */
    XXToastLoading shoploading;
    /**
     * Posts message 1 rather than showing the dialog directly, so the call is safe from whatever
     * thread a network callback runs on.
     */
    private void  showLoading(String title){
        Message nMessage = mHandler.obtainMessage();
        nMessage.what = 1;
        nMessage.obj = title;
        mHandler.sendMessage(nMessage);
    }

    /**
     * Posts message 2, which first closes any loading dialog. Passing "" closes the loader without
     * showing a toast.
     */
    private void showToast(String title){
        Message nMessage = mHandler.obtainMessage();
        nMessage.what = 2;
        nMessage.obj = title;
        mHandler.sendMessage(nMessage);
    }
    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main looper and all its dialog and toast work runs on the UI thread.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(
                Message msg) {
            switch (msg.what) {
                case 1:
                    if (shoploading != null) {
                        shoploading.dismiss();
                    }
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2:
                    if (shoploading != null) {
                        shoploading.dismiss();
                        shoploading = null;
                    }
                    // An empty or null text means "just stop loading", so no blank toast appears.
                    if(msg.obj!=null && !msg.obj.equals("")){
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private int pagestatus = 0;//0初始，1淘宝授权
}
