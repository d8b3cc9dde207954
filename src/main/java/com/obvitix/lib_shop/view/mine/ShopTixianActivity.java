/*
 * Lets the user withdraw their settled balance to an account given by name and account fields. The
 * balance lives in ShopCache.settledamount in hundredths. It is shown from the cache in onCreate,
 * then refreshed by loadNetData on every onResume, which also fills the account fields. A
 * TextWatcher keeps the amount field within the balance and to two decimals. The button checks the
 * inputs, converts the amount to hundredths and sends it with MineNet.Tixian. Loading and toast
 * calls are posted through one Handler, which also keeps the single loading dialog reference, so
 * network callbacks can drive the UI through showLoading and showToast.
 */
package com.obvitix.lib_shop.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.lib_network.okhttp.listener.DisposeDataListener;
import com.obvitix.lib_shop.R;
import com.obvitix.lib_shop.api.mine.MineNet;
import com.obvitix.lib_shop.common.ShopCache;
import com.obvitix.lib_shop.common.ShopTools;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.assembly.toast.XXToast;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class ShopTixianActivity extends FragmentActivity {

    private Context context;
    private Activity activity;
    /**
     * Holds the one loading dialog on screen; it is set by message 1 and dismissed and cleared by
     * message 2.
     */
    XXToastLoading shoploading;

    private TextView btntixian;
    private EditText edit_amount;
    private TextView txtall;
    private RelativeLayout view_nav_close;
    private TextView view_nav_detail;
    private TextView txtallamount;
    private EditText edit_alipayusername;
    private EditText edit_alipayrealname;

    /**
     * Takes no extras; the balance comes from ShopCache and from the network.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, ShopTixianActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_tixian);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        activity = this;
        context = this;

        view_nav_close = findViewById(R.id.view_nav_close);
        view_nav_close.setOnClickListener(view -> {
            activity.finish();
        });

        view_nav_detail = findViewById(R.id.view_nav_detail);
        view_nav_detail.setOnClickListener(view -> {
            ShopAmountListActivity.start(context);
        });

        edit_amount = findViewById(R.id.edit_amount);
        // From here on, every edit to the amount goes through textwatcher, including the text that
        // txtall and the watcher set themselves.
        edit_amount.addTextChangedListener(textwatcher);

        txtall = findViewById(R.id.txtall);
        // Copies the displayed full balance into the amount field and moves the cursor to the end.
        // The watcher then sees a value equal to the balance, so it leaves it unchanged.
        txtall.setOnClickListener(view -> {
            edit_amount.setText(txtallamount.getText());
            edit_amount.setSelection(edit_amount.getText().length());
        });
        edit_alipayusername = findViewById(R.id.edit_alipayusername);
        edit_alipayrealname = findViewById(R.id.edit_alipayrealname);
        txtallamount = findViewById(R.id.txtallamount);
        // Shows the cached balance at once, before loadNetData returns: a settledamount of 1234
        // shows as 12.34.
        txtallamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(ShopCache.settledamount, 0.01).doubleValue()));
        btntixian = findViewById(R.id.btntixian);
        // The checks run in order (account, name, amount) and stop at the first empty field with a
        // toast for it.
        btntixian.setOnClickListener(view -> {
            final String alipayusername = edit_alipayusername.getText().toString().trim();
            final String alipayrealname = edit_alipayrealname.getText().toString().trim();
            final String amount = edit_amount.getText().toString().trim();
            if (!alipayusername.equals("")) {
                if (!alipayrealname.equals("")) {
                    if (!amount.equals("")) {
                        // amount in fen, rounded to avoid floating point loss
                        int aa = (int) Math.round(Double.parseDouble(amount) * 100);

                        // Both limits are in hundredths: 5.00 rounds to 500 and is accepted, 4.99
                        // gives 499 and is refused, and anything above settledamount is refused as
                        // well.
                        if (aa >= 500 && aa <= ShopCache.settledamount){
                            // Repeats the same rounding as aa, but sends the long value as a
                            // string, so 12.5 is sent as "1250".
                            String txamount = String.valueOf(Math.round(Double.parseDouble(amount) * 100));
                            showLoading("正在提现...");
                            // The loading dialog shown just before this stays up until a showToast
                            // from one of the callbacks dismisses it.
                            MineNet.Tixian(txamount, alipayusername, alipayrealname, new DisposeDataListener() {
                                @Override
                                public void onSuccess(Object responseObj) {
                                    JSONObject jsonObject = (JSONObject) responseObj;
                                    try {
                                        // On a true status the activity closes after the toast. On
                                        // false, the message text picks the toast; a recognised
                                        // message closes the activity, any other is told as a
                                        // failure and the screen stays open for another try.
                                        boolean status = jsonObject.getBoolean("status");
                                        if (status) {
                                            showToast("提现成功");
                                            activity.finish();
                                        } else {
                                            String message = jsonObject.getString("message");
                                            if (message.equals("error")) {
                                                showToast("提现发生错误");
                                            } else if (message.equals("alipay error")) {
                                                showToast("提现失败,支付宝账户出错请检查");
                                            } else {
                                                showToast("提现失败, 请重试");
                                                return;
                                            }
                                            activity.finish();
                                        }
                                    } catch (Exception e) {
                                        // An empty tip only dismisses the loading dialog, because
                                        // the handler skips empty toast text.
                                        showToast("");
                                        activity.finish();
                                    }
                                }
                                @Override
                                public void onFailure(Object reasonObj) {
                                    // On failure the toast clears the loading dialog and the
                                    // screen stays open, so the user can try again.
                                    showToast("操作失败, 请重试");
                                }
                            });
                        } else {
                            if (aa < 500) {
                                showToast("提现金额必须大于5元");
                            } else {
                                showToast("提现金额超过余额");
                            }
                        }
                    } else {
                        showToast("请输入金额");
                    }
                } else{
                    showToast("请输入支付宝姓名");
                }
            } else {
                showToast("请输入支付宝账号");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing here, and not only in onCreate, brings the balance up to date whenever the
        // user returns, for example from the amount list.
        loadNetData();

        edit_amount.requestFocus();
        // Keeps the keyboard up for the amount field every time the screen resumes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Rewrites the amount while it is typed. A lone dot is cleared, a value above the balance is
     * replaced by the full balance, more than two decimals are cut to two, and a whole number
     * longer than five characters is cut to five. Each setText calls this watcher again, and the
     * rewritten text passes the same checks.
     */
    TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            if (s.toString().trim().equals("")) {

            } else {
                String ss = s.toString().trim();
                // A lone dot cannot be parsed as a number, so it is cleared before the parse
                // below.
                if (ss.equals(".")) {
                    edit_amount.setText("");
                    edit_amount.setSelection(edit_amount.getText().length());
                } else {
                    if (ss.equals("")) {

                    } else {
                        // Turns the typed value into hundredths with ShopTools.mul (BigDecimal),
                        // dropping everything after the dot, so "19.9" gives "1990.00" and then 1990.
                        int aa = Integer.parseInt(ShopTools.mul(Double.parseDouble(ss),100).toString().split("[.]")[0]);
                        // The balance check runs before the format checks, so an over-limit value
                        // is replaced whole and not trimmed.
                        if (aa > ShopCache.settledamount) { //大于
                            edit_amount.setText(txtallamount.getText());
                            edit_amount.setSelection(edit_amount.getText().length());
                        } else {
                            String[] a = ss.split("[.]");

                            // "12.345" splits into "12" and "345" and becomes "12.34"; "12.3" has
                            // a second part of length 1 and is left alone.
                            if (a.length == 2) {
                                if (a[1].length() > 2) {
                                    String c = a[0] + "." + a[1].substring(0, 2);
                                    edit_amount.setText(c);
                                    edit_amount.setSelection(edit_amount.getText().length());
                                }
                            } else {
                                // Only inputs with no decimal part get here, so "123456" becomes
                                // "12345" as long as it is within the balance; a larger value was
                                // already handled by the balance check.
                                if (ss.length() > 5) {
                                    edit_amount.setText(ss.substring(0, 5));
                                    edit_amount.setSelection(edit_amount.getText().length());
                                }
                            }
                        }
                    }
                }
            }
        }
        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Async request whose results update the shared ShopCache totals that the button check and the
     * watcher read. Failures and bad responses are ignored, and the screen keeps its earlier
     * values.
     */
    public void loadNetData() {
        MineNet.GetMineInfo(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject jsonObject = (JSONObject) responseObj;
                try {
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        jsonObject = jsonObject.getJSONObject("data");
                        // All three totals are stored in hundredths, exactly as returned.
                        ShopCache.settledamount = jsonObject.getInt("settledamount");
                        ShopCache.unsettledamount = jsonObject.getInt("unsettledamount");
                        ShopCache.allamount = jsonObject.getInt("allamount");

                        // Formats the new balance the same way as onCreate, so txtall copies a
                        // value with two decimals.
                        txtallamount.setText(new DecimalFormat("0.00").format(ShopTools.mul(ShopCache.settledamount, 0.01).doubleValue()));
                        // Overwrites anything the user typed in the account fields with the stored
                        // values, on every resume.
                        edit_alipayusername.setText(jsonObject.getString("alipayusername"));
                        edit_alipayrealname.setText(jsonObject.getString("alipayrealname"));
                    }
                }
                catch (Exception e){

                }
            }
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Posts the tip so the dialog is created on the Handler's thread and not on the caller's.
     */
    private void showLoading(String tip) {
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        msg.obj = tip;
        mHandler.sendMessage(msg);
    }
    /**
     * Also used just to close the loading dialog, since a toast message always dismisses it first.
     */
    private void showToast(String tip) {
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = tip;
        mHandler.sendMessage(msg);
    }
    /**
     * Built with the no-argument constructor while the activity is being created, so it runs
     * messages on the thread that created the activity. Message 1 shows a new loading dialog with
     * the text in obj. Message 2 closes any dialog, then shows obj as a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (shoploading != null) {
                        shoploading = null;
                    }
                    shoploading = new XXToastLoading(context, msg.obj.toString());
                    shoploading.show();
                    break;
                case 2:
                    if (shoploading != null) {
                        shoploading.dismiss();
                        shoploading = null;
                    }
                    // A null or empty tip gives no toast, so message 2 can be used just to close
                    // the dialog.
                    if (msg.obj != null) {
                        if (!msg.obj.equals("")) {
                            XXToast.showText(context, msg.obj.toString());
                        }
                    }
                    break;
            }
        }
    };
}
