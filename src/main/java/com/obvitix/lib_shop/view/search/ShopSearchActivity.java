/*
 * Runs a product search screen with a search box, a ten-entry history of recent keywords kept in
 * SharedPreferences, and a container that shows one result fragment per channel. Every search,
 * typed or tapped from history, goes through searchdo. It moves the keyword to the front of the
 * history, saves and redraws the history, hides the history panel, then switches to the current
 * channel's fragment and asks it to search. The flag issearch is shared by searchdo, the text
 * watcher and the tab clicks, so emptying the box after a search brings the history back. A touch
 * outside the focused edit box hides the keyboard.
 */
package com.obvitix.lib_shop.view.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.lib_shop.R;

import java.util.Arrays;

import org.json.JSONArray;

public class ShopSearchActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Fragment now shown in the container; it stays null until the first search, and
     * selectFragment uses that null to choose add over hide/show.
     */
    private Fragment currentFragment;
    private FrameLayout fragmentContainer;

    /**
     * The tb and pdd fragments are created in onCreate, but the jd fragment is only created on
     * demand in searchdo.
     */
    private ShopSearchProductTBFragment producttbFragment = null;
    private ShopSearchProductJDFragment productjdFragment = null;
    private ShopSearchProductPDDFragment productpddFragment = null;

    /**
     * Tab last passed to selectView; null until a tab is clicked.
     */
    private View currentSelectTab;
    private LinearLayout view_search, view_tb, view_pdd;
    private TextView view_tb_text, view_pdd_text;
    private View view_tb_line, view_pdd_line;


    private EditText editsearch;

    private TextView txtkey1, txtkey2, txtkey3, txtkey4, txtkey5,
            txtkey6, txtkey7, txtkey8, txtkey9, txtkey10;

    /**
     * Channel key chosen by the caller ("tb", "jd" or "pdd"); it picks the result fragment and is
     * changed by the tab clicks.
     */
    private String cannel = "";

    private Activity activity;
    private Context context;

    /**
     * Set by searchdo and cleared by the text watcher when the box becomes empty; the watcher and
     * the tab handlers only act while it is true.
     */
    private boolean issearch = false;

    /**
     * Launch helper; the channel goes in the "cannel" extra that onCreate reads back.
     */
    public static void start(Context context,String cannel) {
        Intent intent = new Intent(context, ShopSearchActivity.class);
        intent.putExtra("cannel",cannel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_search);

        cannel = this.getIntent().getStringExtra("cannel");

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        activity = this;
        context = this;

        findViewById(R.id.view_nav_close).setOnClickListener(v -> {
            activity.finish();
        });

        view_search = findViewById(R.id.view_search);

        // Emptying the text lets the watcher restore the history panel if a search has run; focus
        // and the keyboard are then requested for new input.
        findViewById(R.id.btnwwordclose).setOnClickListener(v -> {
            editsearch.setText("");
            editsearch.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        });

        fragmentContainer = findViewById(R.id.fragmentContainer);

        editsearch = findViewById(R.id.editsearch);
        editsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before any search, edits change nothing; afterwards, an empty box shows history
                // and resets the flag, and any other text keeps history hidden.
                if (issearch) {
                    if (TextUtils.isEmpty(s)) {
                        view_search.setVisibility(View.VISIBLE);
                        fragmentContainer.setVisibility(View.GONE);
                        issearch = false;
                    } else {
                        view_search.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Each history slot runs a search with its own text and copies that text into the box
        // (clear is true).
        txtkey1 = findViewById(R.id.txtkey1);
        txtkey1.setOnClickListener(v -> {
            searchdo(txtkey1.getText().toString().trim(),true);
        });

        txtkey2 = findViewById(R.id.txtkey2);
        txtkey2.setOnClickListener(v -> {
            searchdo(txtkey2.getText().toString().trim(),true);
        });

        txtkey3 = findViewById(R.id.txtkey3);
        txtkey3.setOnClickListener(v -> {
            searchdo(txtkey3.getText().toString().trim(),true);
        });

        txtkey4 = findViewById(R.id.txtkey4);
        txtkey4.setOnClickListener(v -> {
            searchdo(txtkey4.getText().toString().trim(),true);
        });


        txtkey5 = findViewById(R.id.txtkey5);
        txtkey5.setOnClickListener(v -> {
            searchdo(txtkey5.getText().toString().trim(),true);
        });

        txtkey6 = findViewById(R.id.txtkey6);
        txtkey6.setOnClickListener(v -> {
            searchdo(txtkey6.getText().toString().trim(),true);
        });

        txtkey7 = findViewById(R.id.txtkey7);
        txtkey7.setOnClickListener(v -> {
            searchdo(txtkey7.getText().toString().trim(),true);
        });

        txtkey8 = findViewById(R.id.txtkey8);
        txtkey8.setOnClickListener(v -> {
            searchdo(txtkey8.getText().toString().trim(),true);
        });

        txtkey9 = findViewById(R.id.txtkey9);
        txtkey9.setOnClickListener(v -> {
            searchdo(txtkey9.getText().toString().trim(),true);
        });

        txtkey10 = findViewById(R.id.txtkey10);
        txtkey10.setOnClickListener(v -> {
            searchdo(txtkey10.getText().toString().trim(),true);
        });

        // A blank query only shows the history panel and runs no search.
        findViewById(R.id.txtsearch).setOnClickListener(v -> {
            String name = editsearch.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                view_search.setVisibility(View.VISIBLE);
                fragmentContainer.setVisibility(View.GONE);
            } else {
                searchdo(name,false);
            }
        });

        view_tb = findViewById(R.id.view_tb);
        view_tb.setOnClickListener(this);
        view_pdd = findViewById(R.id.view_pdd);
        view_pdd.setOnClickListener(this);
        view_tb_text = findViewById(R.id.view_tb_text);
        view_pdd_text = findViewById(R.id.view_pdd_text);

        view_tb_line = findViewById(R.id.view_tb_line);
        view_pdd_line = findViewById(R.id.view_pdd_line);

        // The initial tab highlight follows the channel; "jd" has no tab here, so neither
        // highlight changes.
        if(cannel.equals("tb")){
            view_tb_text.setTextColor(Color.parseColor("#EA5404"));
            view_tb_line.setVisibility(View.VISIBLE);

            view_pdd_text.setTextColor(Color.parseColor("#838383"));
            view_pdd_line.setVisibility(View.GONE);
        }else if(cannel.equals("jd")){

        }else if(cannel.equals("pdd")){
            view_tb_text.setTextColor(Color.parseColor("#838383"));
            view_tb_line.setVisibility(View.GONE);

            view_pdd_text.setTextColor(Color.parseColor("#EA5404"));
            view_pdd_line.setVisibility(View.VISIBLE);
        }

        // Created up front but not attached; selectFragment adds them to the container on first
        // use.
        if (producttbFragment == null) {
            producttbFragment = new ShopSearchProductTBFragment();
        }

        if (productpddFragment == null) {
            productpddFragment = new ShopSearchProductPDDFragment();
        }
    }

    /**
     * Because clear writes the text into the box before issearch is set, the watcher sees the
     * earlier state during that setText.
     */
    public void searchdo(String name,boolean clear){
        if(clear)
            editsearch.setText(name);
        String[] keys = getKeys(this.context);
        // z is the slot the shift starts from. It defaults to 9 (the last slot), so a keyword not
        // yet in history pushes out the oldest, and empty slots never match.
        int z = 9;
        for(int i=0;i<keys.length;i++){
            if(!keys[i].equals("")){
                if(keys[i].equals(name)){
                    z = i;
                    break;
                }
            }
        }
        // Entries 0..z-1 shift down one slot and the keyword goes to slot 0. Example: with history
        // [a,b,c,d,...], searching "c" gives z=2 and yields [c,a,b,d,...]. A new "x" gives z=9,
        // drops the tenth entry and puts x first. A keyword already first gives z=0 and changes
        // nothing.
        if(z > 0){
            for(int i=z;i>0;i--){
                keys[i] = keys[i-1];
                if(i == 1){
                    break;
                }
            }
        }
        keys[0] = name;
        saveKeys(this.context,keys);
        loadKeysData();

        // The container replaces the history panel; only a known channel then shows a fragment and
        // calls searchpro on it.
        issearch = true;

        view_search.setVisibility(View.GONE);
        fragmentContainer.setVisibility(View.VISIBLE);

        if(cannel.equals("tb")) {
            if(producttbFragment == null)
                producttbFragment = new ShopSearchProductTBFragment();
            selectFragment(producttbFragment);
            producttbFragment.searchpro(name);
        }else if(cannel.equals("jd")) {
            if(productjdFragment == null)
                productjdFragment = new ShopSearchProductJDFragment();
            selectFragment(productjdFragment);
            productjdFragment.searchpro(name);
        }else if(cannel.equals("pdd")) {
            if(productpddFragment == null)
                productpddFragment = new ShopSearchProductPDDFragment();
            selectFragment(productpddFragment);
            productpddFragment.searchpro(name);
        }
    }

    /**
     * Slot i of the history fills txtkey(i+1), and empty slots are hidden. getKeys always returns
     * ten entries, so the length check always passes.
     */
    public void loadKeysData() {
        String[] skeys = getKeys(this.context);
        if (skeys.length == 10) {
            if (!skeys[0].equals("")) {
                txtkey1.setVisibility(View.VISIBLE);
                txtkey1.setText(skeys[0]);
            } else {
                txtkey1.setVisibility(View.GONE);
            }
            if (!skeys[1].equals("")) {
                txtkey2.setVisibility(View.VISIBLE);
                txtkey2.setText(skeys[1]);
            } else {
                txtkey2.setVisibility(View.GONE);
            }
            if (!skeys[2].equals("")) {
                txtkey3.setVisibility(View.VISIBLE);
                txtkey3.setText(skeys[2]);
            } else {
                txtkey3.setVisibility(View.GONE);
            }
            if (!skeys[3].equals("")) {
                txtkey4.setVisibility(View.VISIBLE);
                txtkey4.setText(skeys[3]);
            } else {
                txtkey4.setVisibility(View.GONE);
            }
            if (!skeys[4].equals("")) {
                txtkey5.setVisibility(View.VISIBLE);
                txtkey5.setText(skeys[4]);
            } else {
                txtkey5.setVisibility(View.GONE);
            }
            if (!skeys[5].equals("")) {
                txtkey6.setVisibility(View.VISIBLE);
                txtkey6.setText(skeys[5]);
            } else {
                txtkey6.setVisibility(View.GONE);
            }
            if (!skeys[6].equals("")) {
                txtkey7.setVisibility(View.VISIBLE);
                txtkey7.setText(skeys[6]);
            } else {
                txtkey7.setVisibility(View.GONE);
            }
            if (!skeys[7].equals("")) {
                txtkey8.setVisibility(View.VISIBLE);
                txtkey8.setText(skeys[7]);
            } else {
                txtkey8.setVisibility(View.GONE);
            }
            if (!skeys[8].equals("")) {
                txtkey9.setVisibility(View.VISIBLE);
                txtkey9.setText(skeys[8]);
            } else {
                txtkey9.setVisibility(View.GONE);
            }
            if (!skeys[9].equals("")) {
                txtkey10.setVisibility(View.VISIBLE);
                txtkey10.setText(skeys[9]);
            } else {
                txtkey10.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The array is stored as one JSON string under key "searchkeys" in the private file
     * "searchkeys"; commit writes it synchronously before returning.
     */
    public void saveKeys(Context context, String[] keys) {
        SharedPreferences spf = context.getSharedPreferences("searchkeys", Activity.MODE_PRIVATE);
        JSONArray arr = new JSONArray();
        for (String key : keys) arr.put(key);
        SharedPreferences.Editor edit = spf.edit();
        edit.putString("searchkeys", arr.toString());
        edit.commit();
    }

    /**
     * Always returns ten entries, and unfilled slots stay "". Only the first ten stored values are
     * read. If parsing fails, entries read before the failure are kept and the rest stay "".
     */
    public String[] getKeys(Context context) {
        SharedPreferences spf = context.getSharedPreferences("searchkeys", Activity.MODE_PRIVATE);
        String[] keys = new String[10];
        Arrays.fill(keys, "");
        try {
            String arrstrs = spf.getString("searchkeys", "[]");
            JSONArray arr = new JSONArray(arrstrs);
            for (int i = 0; i < arr.length(); i++) {
                keys[i] = arr.getString(i);
                if (i == 9) break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return keys;
    }

    /**
     * Refreshes history each time the screen returns. An empty box gets focus and the keyboard,
     * and otherwise the caret moves to the end of the text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadKeysData();
        try {
            if (editsearch.getText().toString().equals("")) {
                editsearch.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            } else {
                editsearch.setSelection(editsearch.getText().length());
            }
        } catch (Exception ex) {
            editsearch.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * On the first call the fragment is added. Later calls with a different fragment hide the
     * current one and then add or show the new one, and the same fragment does nothing.
     * commitAllowingStateLoss keeps these switches from throwing once state has been saved.
     */
    private void selectFragment(Fragment fragment) {
        if (currentFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
            currentFragment = fragment;

        } else if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }

    /**
     * Clears the previous tab's selected flag and recolors tabs. Only view_tb and view_pdd change
     * colors and underline; any other view just gets the selected flag.
     */
    private void selectView(View view) {
        if (currentSelectTab != null) {
            currentSelectTab.setSelected(false);
        }
        view.setSelected(true);
        currentSelectTab = view;

        if (currentSelectTab == view_tb) {
            view_tb_text.setTextColor(Color.parseColor("#EA5404"));
            view_tb_line.setVisibility(View.VISIBLE);

            view_pdd_text.setTextColor(Color.parseColor("#838383"));
            view_pdd_line.setVisibility(View.GONE);
        } else if (currentSelectTab == view_pdd) {
            view_tb_text.setTextColor(Color.parseColor("#838383"));
            view_tb_line.setVisibility(View.GONE);

            view_pdd_text.setTextColor(Color.parseColor("#EA5404"));
            view_pdd_line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Acts only when the tapped tab differs from the current channel. After a search it calls
        // searchprocut with the box text untrimmed, and the history is not updated.
        selectView(v);
        int id = v.getId();
        if (id == R.id.view_tb) {
            if(!cannel.equals("tb")) {
                cannel = "tb";
                if(issearch) {
                    if(producttbFragment == null)
                        producttbFragment = new ShopSearchProductTBFragment();
                    selectFragment(producttbFragment);
                    producttbFragment.searchprocut(editsearch.getText().toString());
                }
            }
        } else if (id == R.id.view_pdd) {
            if(!cannel.equals("pdd")) {
                cannel = "pdd";
                if(issearch) {
                    if(productpddFragment == null)
                        productpddFragment = new ShopSearchProductPDDFragment();
                    selectFragment(productpddFragment);
                    productpddFragment.searchprocut(editsearch.getText().toString());
                }
            }
        }
    }


    //触摸后隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The keyboard is hidden when the focused view is an EditText
        // and the touch lands outside it, and the event is always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //拿到点击事件取得焦点的View
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //根据点击事件，判断是否在输入框上
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // The comparisons are strict, so a touch exactly on the border counts as outside and hides
        // the keyboard. A null or non-EditText focus returns false.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            //获取输入框当前的location
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // Focus is cleared from editsearch whichever view supplied the token. A null token skips
        // the hide call, and HIDE_NOT_ALWAYS asks the input method to hide.
        editsearch.clearFocus();
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null)
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
