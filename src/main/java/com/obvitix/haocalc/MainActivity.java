/*
 * Runs the calculator's main screen. Key presses edit a raw expression string, and each edit
 * redraws the expression line. When the live-result setting is on, each edit also re-evaluates the
 * expression through calcUnit into the result line. Pressing equals evaluates the expression,
 * appends the outcome to the on-screen tape and stores it in the record_data table, which initData
 * reloads on creation and on every resume. The clear-tape button archives the tape into
 * history_file and history_file_data, then empties record_data and the list. Theme, display
 * settings and the consent dialog come from the ParamData and ConfigData singletons and are
 * rechecked on every resume.
 */
package com.obvitix.haocalc;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.baselib.basepage.BaseActivity;
import com.obvitix.baselib.page.WebViewActivity;
import com.obvitix.haocalc.Config.ConfigData;
import com.obvitix.haocalc.Config.ParamData;
import com.obvitix.haocalc.Model.RecordDataModel;
import com.obvitix.haocalc.View.SetActivity;
import com.obvitix.haocalc.sql.History_Data_Helper;
import com.obvitix.haocalc.sql.History_Helper;
import com.obvitix.haocalc.sql.Record_Data_Helper;
import com.obvitix.haocalc.units.calcUnit;
import com.obvitix.haocalc.units.stringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Keeps the expression being typed in formulastring and the saved calculation lines in recordlist;
 * every key handler mutates formulastring, re-renders txt_process, scrolls it to its last line and
 * calls doResult, so any new key must follow the same sequence to keep the preview in step.
 */
public class MainActivity extends BaseActivity {
    private Context context;
    private Activity activity;
    private RelativeLayout nav_menu;
    private RelativeLayout nav_clear;
    private RelativeLayout nav_vip;
    private RelativeLayout rel_delete;
    private RelativeLayout rel_del;
    private RelativeLayout rel_kuo;
    private Button btnC;
    private Button btnKuo;
    private Button btnChu;
    private Button btnChen;
    private Button btnDel;
    private Button btn7;
    private Button btn8;
    private Button btn9;
    private Button btn4;
    private Button btn5;
    private Button btn6;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn0;
    private Button btnDian;
    private Button btnPer;
    private Button btnJian;
    private Button btnJia;
    private Button btnDeng;
    private TextView txt_process;
    private TextView txt_real;
    /**
     * Text sizes the layout gives txt_process and txt_real, in px: the normal font size (3) that
     * onResume scales by fontScale.
     */
    private float processsize;
    private float realsize;
    /**
     * Theme number applied in loadtheme at creation; onResume compares it with the stored setting
     * to decide whether the activity must be rebuilt.
     */
    private Integer theme=1;
    /**
     * Raw expression without thousand separators; the separators are added only when it is shown
     * via stringUtils.Thousand, so every edit rule inspects this string, not the TextView text.
     */
    String formulastring="0";
    /**
     * True right after start, C, a successful or failed equals, or deleting down to one character;
     * in this state a digit or 0 replaces the whole expression instead of appending, while
     * operators, percent and the decimal point build on the value already shown.
     */
    boolean flagclear=true;
    private RecyclerView recyclerview;
    private LinearLayoutManager linearLayoutManager;
    private MainAdapter adapter;
    /**
     * Mirrors the rows of record_data in orderby order; initData replaces it and the adapter is
     * handed the same list, so adding to or clearing it must be followed by an adapter notify
     * call.
     */
    private ArrayList<RecordDataModel> recordlist = new ArrayList<>();
    /**
     * Stays null while no consent dialog is open; openLimitDialog uses that to avoid stacking a
     * second dialog on later resumes.
     */
    LimitDialog myMainDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        //设置全屏
        StatusBarUtil.setTranslucent(this);
        // Theme must be chosen before setContentView, because Android applies setTheme only to
        // views inflated after the call.
        StatusBarUtil.setDarkMode(activity);

        //读取主题
        loadtheme();

        //加载布局
        setContentView(R.layout.activity_main);

        nav_menu = findViewById(R.id.nav_menu);
        nav_clear = findViewById(R.id.nav_clear);
        nav_vip = findViewById(R.id.nav_vip);

        // Opens the settings screen; whatever is changed there takes effect through the checks in
        // onResume.
        nav_menu.setOnClickListener(view -> {
            SetActivity.start(context);
        });

        // Archives the current tape as one history entry and then empties it; with an empty tape
        // nothing is written.
        nav_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recordlist.size()>0){
                    History_Helper History_db_helper = new History_Helper(context);
                    SQLiteDatabase History_db = History_db_helper.getReadableDatabase();
                    // Reads at most one row ordered by id descending, so the loop below leaves pid
                    // at the highest existing archive id, or 0 when history_file is empty.
                    Cursor cursor = History_db.query("history_file",new String[]{"id","filename","num","time"},null,null,null,null,"id desc","0,1");
                    int pid = 0;
                    while (cursor.moveToNext()) {
                        pid= cursor.getInt(cursor.getColumnIndex("id"));
                    }
                    cursor.close();
                    // New archive id is the highest one plus one; with archives 1 to 3 present,
                    // pid becomes 4, and with none it becomes 1.
                    pid ++;

                    ContentValues values = new ContentValues();
                    values.put("id", pid);
                    values.put("filename", "");
                    // num stores how many tape lines the archive holds, as text.
                    values.put("num", String.valueOf(recordlist.size()));
                    Date date = new Date(System.currentTimeMillis());
                    values.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                    History_db.insert("history_file",null,values);
                    History_db.close();

                    History_Data_Helper History_Data_db_helper = new History_Data_Helper(context);
                    SQLiteDatabase History_Data_db = History_Data_db_helper.getReadableDatabase();
                    // Row ids in history_file_data restart at 1 for each archive, so a tape of
                    // three lines gives ids 1, 2, 3 all tagged with the same pid; rows are told
                    // apart by pid plus id.
                    int id=0;
                    for(int a=0;a<recordlist.size();a++) {
                        id++;
                        values = new ContentValues();
                        values.put("id", id);
                        values.put("pid", pid);
                        values.put("type", recordlist.get(a).type);
                        values.put("formula", recordlist.get(a).formula);
                        values.put("result", recordlist.get(a).result);
                        values.put("unit", recordlist.get(a).unit);
                        values.put("orderby", recordlist.get(a).orderby);
                        History_Data_db.insert("history_file_data", null, values);
                    }
                    History_Data_db.close();

                    Record_Data_Helper Record_Data_db_helper = new Record_Data_Helper(context);
                    SQLiteDatabase Record_Data_db = Record_Data_db_helper.getReadableDatabase();
                    // Deletes every record_data row with a non-negative id, which empties the live
                    // tape only after its copy has been written to the archive tables.
                    Record_Data_db.delete("record_data","id >= ?",new String[]{"0"});
                    Record_Data_db.close();

                    // The list is cleared in place and handed back to the adapter so the
                    // RecyclerView shows an empty tape without reloading from the database.
                    recordlist.clear();
                    adapter.SetData(recordlist);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        rel_delete = findViewById(R.id.rel_delete);

        //获取按键
        rel_del = findViewById(R.id.rel_del);
        rel_kuo = findViewById(R.id.rel_kuo);
        btnC = findViewById(R.id.btnC);
        btnKuo = findViewById(R.id.btnKuo);
        btnChu = findViewById(R.id.btnChu);
        btnChen = findViewById(R.id.btnChen);
        btnDel = findViewById(R.id.btnDel);
        btn7 = findViewById(R.id.btn7);
        btn8 = findViewById(R.id.btn8);
        btn9 = findViewById(R.id.btn9);
        btn4 = findViewById(R.id.btn4);
        btn5 = findViewById(R.id.btn5);
        btn6 = findViewById(R.id.btn6);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        btn3 = findViewById(R.id.btn3);
        btn0 = findViewById(R.id.btn0);
        btnDian = findViewById(R.id.btnDian);
        btnPer = findViewById(R.id.btnPer);
        btnJian = findViewById(R.id.btnJian);
        btnJia = findViewById(R.id.btnJia);
        btnDeng = findViewById(R.id.btnDeng);

        // rel_delete is fetched a second time here; both lookups return the same view.
        rel_delete = findViewById(R.id.rel_delete);

        txt_process = findViewById(R.id.txt_process);
        txt_real = findViewById(R.id.txt_real);
        processsize = txt_process.getTextSize();
        realsize = txt_real.getTextSize();


        //设置方法
        btnC.setOnClickListener(view -> gobtnC());
        btnKuo.setOnClickListener(view -> gobtnKuo());
        btnChu.setOnClickListener(view -> gobtnChu());
        btnChen.setOnClickListener(view -> gobtnChen());
        btnDel.setOnClickListener(view -> gobtnDel());
        // Digits 1 to 9 share numclick, while 0 has its own handler because whether a zero may be
        // added depends on the digits before it.
        btn7.setOnClickListener(view -> {numclick("7");});
        btn8.setOnClickListener(view -> {numclick("8");});
        btn9.setOnClickListener(view -> {numclick("9");});
        btn4.setOnClickListener(view -> {numclick("4");});
        btn5.setOnClickListener(view -> {numclick("5");});
        btn6.setOnClickListener(view -> {numclick("6");});
        btn1.setOnClickListener(view -> {numclick("1");});
        btn2.setOnClickListener(view -> {numclick("2");});
        btn3.setOnClickListener(view -> {numclick("3");});
        btn0.setOnClickListener(view -> gobtn0());
        btnDian.setOnClickListener(view -> gobtnDian());
        btnPer.setOnClickListener(view -> gobtnPercent());
        btnJian.setOnClickListener(view -> gobtnJian());
        btnJia.setOnClickListener(view -> gobtnJia());
        btnDeng.setOnClickListener(view -> gobtnDeng());

        // The large delete key shown in full-key mode runs the same backspace as btnDel.
        rel_delete.setOnClickListener(view -> gobtnDel());

        //列表初始化
        recyclerview = findViewById(R.id.recyclerview);
        // Must run after recyclerview is assigned, since initData attaches the layout manager and
        // adapter to it.
        initData();

        // Starts with the expression "0", passed through Thousand so the initial text follows the
        // same formatting path as later edits.
        txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
    }

    /**
     * Loads the saved tape from record_data in ascending orderby, builds a RecordDataModel per row
     * and binds the list to the RecyclerView.
     */
    private void initData(){
        Record_Data_Helper Record_Data_db_helper = new Record_Data_Helper(this);
        SQLiteDatabase Record_Data_db = Record_Data_db_helper.getReadableDatabase();
        Cursor cursor = Record_Data_db.query("record_data",new String[]{"id","type","formula","result","unit","orderby"},null,null,null,null,"orderby asc",null);

        ArrayList<RecordDataModel> list = new ArrayList<>();
        while (cursor.moveToNext()){
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String formula = cursor.getString(cursor.getColumnIndex("formula"));
            String result = cursor.getString(cursor.getColumnIndex("result"));
            String unit = cursor.getString(cursor.getColumnIndex("unit"));
            double orderby = cursor.getDouble(cursor.getColumnIndex("orderby"));
            RecordDataModel model=new RecordDataModel();
            model.id=id;
            model.type=type;
            model.formula=formula;
            model.result=result;
            model.unit=unit;
            model.orderby=orderby;
            list.add(model);
        }
        cursor.close();
        // recordlist now points at the freshly loaded list; gobtnDeng later reads its last entry
        // to derive the next id and orderby.
        recordlist=list;

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        // Stacking from the end keeps the newest calculations at the bottom, next to the keypad,
        // when the tape is shorter than the screen.
        linearLayoutManager.setStackFromEnd(true);//列表从底部开始展示
        adapter = new MainAdapter(context,recordlist);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Appends digit str (1 to 9) to the expression, replacing it when flagclear is set or when it
     * is just "0", and drops a lone leading zero of the current operand; for example "5+0"
     * followed by 7 becomes "5+7", while "0.0" followed by 3 becomes "0.03".
     */
    public void numclick(String str){
        playmusic(str);
        if(flagclear){
            formulastring=str;//归零
        }else{
            if(formulastring.equals("0")){
                formulastring=str;//如果上一个数字为0，重制一下
            }else{
                String lastChar = stringUtils.lastChar(formulastring);
                // A digit is accepted after anything except "%" or ")", so after "12%" or "(3)"
                // pressing a digit leaves the expression unchanged, though the display, flagclear
                // and preview are still refreshed.
                if(NumFlag(lastChar)){
                    if("0".equals(lastChar)){
                        //如果末尾字符是零
                        String lastnum = stringUtils.lastindexOfstr(formulastring,"+");
                        lastnum = stringUtils.lastindexOfstr(lastnum,"-");
                        lastnum = stringUtils.lastindexOfstr(lastnum,"×");
                        lastnum = stringUtils.lastindexOfstr(lastnum,"÷");
                        lastnum = stringUtils.lastindexOfstr(lastnum,"(");
                        lastnum = stringUtils.lastindexOfstr(lastnum,")");
                        if(stringUtils.charcount(lastnum,".")==0){
                            // Only an operand whose value is exactly zero and has no decimal point
                            // loses its trailing 0; "10" followed by 3 gives "103" because 10 is
                            // not zero.
                            if(Double.parseDouble(lastnum)==0){
                                //删除上一个0
                                formulastring = formulastring.substring(0, formulastring.length() - 1);
                            }
                        }
                        formulastring = formulastring + str;
                    }else{
                        //正常拼接字符
                        formulastring = formulastring + str;
                    }
                }
            }
        }
        txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
        // Posted so it runs after the TextView has laid out the new text; scrollAmount is the
        // bottom of the last line minus the view height, so a long expression is scrolled to keep
        // its end visible and a short one is reset to the top.
        txt_process.post(new Runnable() {
            @Override
            public void run() {
                int scrollAmount = txt_process.getLayout().getLineTop(txt_process.getLineCount()) - txt_process.getHeight();
                // if there is no need to scroll, scrollAmount will be <=0
                if (scrollAmount > 0) {
                    txt_process.scrollTo(0, scrollAmount);
                } else {
                    txt_process.scrollTo(0, 0);
                }
            }
        });
        // Any digit press leaves the fresh-result state, so the next digit appends rather than
        // replaces.
        flagclear=false;
        doResult();
    }
    /**
     * Returns false only for "%" and ")", the characters after which a digit may not directly
     * follow; every other last character, operators included, allows a digit.
     */
    public boolean NumFlag(String str){
        boolean flag = true;
        switch (str) {
            case "%":
                flag = false;
                break;
            case ")":
                flag = false;
                break;
        }
        return flag;
    }
    /**
     * Returns false when the expression ends in "(", "+", "-", "×", "÷" or "."; the binary
     * operator keys use it so that, for example, pressing × on "5+" is ignored rather than
     * producing "5+×".
     */
    public boolean SymbolFlag(String str){
        boolean flag = true;
        switch (str) {
            case "(":
                flag = false;
                break;
            case "+":
                flag = false;
                break;
            case "-":
                flag = false;
                break;
            case "×":
                flag = false;
                break;
            case "÷":
                flag = false;
                break;
            case ".":
                flag = false;
                break;
        }
        return flag;
    }
    /**
     * Resets the expression to "0" and sets flagclear, so the next digit replaces the zero; the
     * tape is not touched.
     */
    public void gobtnC(){
        playmusic("c");
        flagclear=true;
        formulastring="0";
        txt_process.setText("0");
        doResult();
    }
    public void gobtnChu(){
        playmusic("chu");
        // An empty expression is treated as "0" so the division sign always has a left operand,
        // giving "0÷".
        if(formulastring.equals("")){
            formulastring = "0";
        }
        // After a result, flagclear is set but the operator is still appended to the shown value,
        // so "12" becomes "12÷" and the calculation continues from the result.
        if(SymbolFlag(stringUtils.lastChar(formulastring))){
            formulastring =formulastring + "÷";
            txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
            txt_process.post(new Runnable() {
                @Override
                public void run() {
                    int scrollAmount = txt_process.getLayout().getLineTop(txt_process.getLineCount()) - txt_process.getHeight();
                    // if there is no need to scroll, scrollAmount will be <=0
                    if (scrollAmount > 0) {
                        txt_process.scrollTo(0, scrollAmount);
                    } else {
                        txt_process.scrollTo(0, 0);
                    }
                }
            });
        }
        flagclear=false;
        doResult();
    }
    public void gobtnChen(){
        playmusic("chen");
        if(formulastring.equals("")){
            formulastring = "0";
        }
        if(SymbolFlag(stringUtils.lastChar(formulastring))){
            formulastring =formulastring + "×";
            txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
            txt_process.post(new Runnable() {
                @Override
                public void run() {
                    int scrollAmount = txt_process.getLayout().getLineTop(txt_process.getLineCount()) - txt_process.getHeight();
                    // if there is no need to scroll, scrollAmount will be <=0
                    if (scrollAmount > 0) {
                        txt_process.scrollTo(0, scrollAmount);
                    } else {
                        txt_process.scrollTo(0, 0);
                    }
                }
            });
        }
        flagclear=false;
        doResult();
    }
    /**
     * Backspace on the raw expression; removing the last remaining character yields "0" and sets
     * flagclear, so the next digit replaces it instead of following a zero.
     */
    public void gobtnDel(){
        playmusic("c");
        if(formulastring.length()>1){
            formulastring = formulastring.substring(0, formulastring.length() - 1);
            flagclear=false;
        }else{
            formulastring="0";
            flagclear=true;
        }
        txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
        txt_process.post(new Runnable() {
            @Override
            public void run() {
                int scrollAmount = txt_process.getLayout().getLineTop(txt_process.getLineCount()) - txt_process.getHeight();
                // if there is no need to scroll, scrollAmount will be <=0
                if (scrollAmount > 0) {
                    txt_process.scrollTo(0, scrollAmount);
                } else {
                    txt_process.scrollTo(0, 0);
                }
            }
        });
        doResult();
    }
    /**
     * Appends a minus sign, which serves both as subtraction and as a negative sign after "(".
     */
    public void gobtnJian(){
        playmusic("jian");
        if(formulastring.equals("")){
            formulastring = "0";
        }
        // In the fresh state the minus is always appended to the current value, so "0" becomes
        // "0-" and a result "12" becomes "12-".
        if(flagclear){
            if(formulastring.equals("")){
                formulastring = "-";
            }else{
                formulastring = formulastring + "-";
            }
            txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
            txt_process.post(new Runnable() {
                @Override
                public void run() {
                    int scrollAmount = txt_process.getLayout().getLineTop(txt_process.getLineCount()) - txt_process.getHeight();
                    // if there is no need to scroll, scrollAmount will be <=0
                    if (scrollAmount > 0) {
                        txt_process.scrollTo(0, scrollAmount);
                    } else {
                        txt_process.scrollTo(0, 0);
                    }
                }
            });
        }else{
            String lastChar = stringUtils.lastChar(formulastring);
            // After a digit, "%" or ")" the minus is appended as subtraction; after another
            // operator or "." it is refused.
            if(SymbolFlag(lastChar)){
                formulastring = formulastring + "-";
                txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
            }else{
                // SymbolFlag rejects "(", so this separate case lets a negative operand start
                // inside parentheses, as in "(-".
                if(lastChar.equals("(")){
                    formulastring = formulastring + "-";
                    txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
                }
            }
            txt_process.post(new Runnable() {
                @Override
                public void run() {
                    int scrollAmount = txt_process.getLayout().getLineTop(txt_process.getLineCount()) - txt_process.getHeight();
                    // if there is no need to scroll, scrollAmount will be <=0
                    if (scrollAmount > 0) {
                        txt_process.scrollTo(0, scrollAmount);
                    } else {
                        txt_process.scrollTo(0, 0);
                    }
                }
            });
        }
        flagclear=false;
        doResult();
    }
    public void gobtnJia(){
        playmusic("jia");
        if(formulastring.equals("")){
            formulastring = "0";
        }
        if(SymbolFlag(stringUtils.lastChar(formulastring))){
            formulastring = formulastring + "+";
            txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
            txt_process.post(new Runnable() {
                @Override
                public void run() {
                    int scrollAmount = txt_process.getLayout().getLineTop(txt_process.getLineCount()) - txt_process.getHeight();
                    // if there is no need to scroll, scrollAmount will be <=0
                    if (scrollAmount > 0) {
                        txt_process.scrollTo(0, scrollAmount);
                    } else {
                        txt_process.scrollTo(0, 0);
                    }
                }
            });
        }
        flagclear=false;
        doResult();
    }
    /**
     * Live preview of the current expression: when the isresult setting is off the result line is
     * hidden and nothing is evaluated.
     */
    public void doResult(){
        if(ParamData.getInstance(context).isresult){
            txt_real.setVisibility(View.VISIBLE);
            // Mathematical_perfection yields an empty string when there is nothing to evaluate,
            // which blanks the preview; Mathematical signals failure with the literal "error",
            // shown as a localized error message.
            String mathexpression = calcUnit.Mathematical_perfection(formulastring);
            if(!mathexpression.equals("")) {
                String strresult = calcUnit.Mathematical(mathexpression);
                if(strresult.equals("error")){
                    txt_real.setText("错误");
                }else{
                    // The result is rounded to pointval decimals by decimalString before Thousand
                    // adds separators, so the preview uses the same formatting as the equals key.
                    strresult = stringUtils.decimalString(strresult, ParamData.getInstance(context).pointval);
                    txt_real.setText(stringUtils.Thousand(strresult, ParamData.getInstance(context).isthou));
                }
            }else{
                txt_real.setText("");
            }
        }else{
            txt_real.setVisibility(View.GONE);
        }
    }
    /**
     * Evaluates the expression, makes the result the new expression and appends a tape record; it
     * does nothing while flagclear is set, so pressing equals twice or right after C adds no
     * duplicate line.
     */
    public void gobtnDeng(){
        if(!flagclear){
            playmusic("deng");
            String mathexpression = calcUnit.Mathematical_perfection(formulastring);
            if(!mathexpression.equals("")) {
                RecordDataModel data = new RecordDataModel();
                int id=0;
                double orderby=0;
                // New records continue from the last tape entry: with last id 4 and orderby 40 the
                // new record gets id 5 and orderby 50; with an empty tape it gets id 1 and orderby
                // 10.
                if(recordlist.size()>0){
                    id = recordlist.get(recordlist.size()-1).id;
                    orderby = recordlist.get(recordlist.size()-1).orderby;
                }
                data.id=id+1;
                data.type=1;
                data.orderby=orderby+10;
                data.formula=mathexpression;
                data.result=calcUnit.Mathematical(mathexpression);
                // A failed evaluation resets the expression to "0" and shows "Error" without
                // saving anything; flagclear is still set below, so the next digit starts a new
                // expression.
                if(data.result.equals("error")){
                    formulastring = "0";
                    txt_process.setText("Error");
                    txt_real.setText("");
                }else{
                    // The rounded result becomes the new expression, so a following operator
                    // continues from it, while the stored record keeps the unrounded result string
                    // from Mathematical.
                    formulastring =stringUtils.decimalString(data.result, ParamData.getInstance(context).pointval);
                    txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
                    txt_real.setText("");

                    // 记录日期: a type 2 line with the date and time goes just before the result
                    // line, into record_data and the tape, and the result line moves one place on.
                    if(ParamData.getInstance(context).isdate){
                        RecordDataModel datedata = new RecordDataModel();
                        datedata.id=data.id;
                        datedata.type=2;
                        datedata.orderby=data.orderby;
                        datedata.formula=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                        datedata.result="";
                        datedata.unit="";
                        ContentValues datevalues = new ContentValues();
                        datevalues.put("id", datedata.id);
                        datevalues.put("type", 2);
                        datevalues.put("formula", datedata.formula);
                        datevalues.put("result", "");
                        datevalues.put("unit", "");
                        datevalues.put("orderby", datedata.orderby);
                        SQLiteDatabase datedb = new Record_Data_Helper(context).getWritableDatabase();
                        datedb.insert("record_data", null, datevalues);
                        datedb.close();
                        recordlist.add(datedata);
                        adapter.notifyItemInserted(recordlist.size()-1);
                        data.id++;
                        data.orderby+=10;
                    }

                    ContentValues values = new ContentValues();
                    values.put("id", "" + data.id);
                    values.put("type", 1);
                    values.put("formula", data.formula);
                    values.put("result", data.result);
                    values.put("unit", "");
                    values.put("orderby", data.orderby);
                    Record_Data_Helper Record_Data_db_helper = new Record_Data_Helper(context);
                    SQLiteDatabase db = Record_Data_db_helper.getWritableDatabase();
                    // The row is written to record_data before the list is updated, so the tape
                    // shown after a restart matches what initData reloads.
                    db.insert("record_data", null, values);
                    db.close();

                    recordlist.add(data);
                    adapter.SetData(recordlist);
                    // Only the appended row is announced to the adapter, then the list is scrolled
                    // so the newest record is visible.
                    adapter.notifyItemInserted(recordlist.size()-1);
                    recyclerview.smoothScrollToPosition(recordlist.size()-1);
                }
                flagclear = true;
            }
        }
    }
    /**
     * Adds a 0 only where it cannot create a redundant leading zero; after ")" or "%" nothing is
     * appended.
     */
    public void gobtn0(){
        playmusic("0");
        // In the fresh state a zero press leaves the expression as "0" rather than appending to a
        // shown result.
        if(flagclear){
            //归零
            formulastring="0";
        }else{
            String lastChar = stringUtils.lastChar(formulastring);
            if(lastChar.equals(".")||lastChar.equals("+")||lastChar.equals("-")||lastChar.equals("×")||lastChar.equals("÷") ||lastChar.equals("(")){
                //末尾为符号，可以直接拼接
                formulastring = formulastring + "0";
            }else if(lastChar.equals("1")||lastChar.equals("2")||lastChar.equals("3")||lastChar.equals("4")||lastChar.equals("5")||lastChar.equals("6")||lastChar.equals("7")||lastChar.equals("8")||lastChar.equals("9")){
                //末尾为非零数字 直接拼接
                formulastring = formulastring + "0";
            }else if(lastChar.equals("0")){
                //末尾为零 需要判断上一位
                String lastnum = stringUtils.lastindexOfstr(formulastring,"+");
                lastnum = stringUtils.lastindexOfstr(lastnum,"-");
                lastnum = stringUtils.lastindexOfstr(lastnum,"×");
                lastnum = stringUtils.lastindexOfstr(lastnum,"÷");
                lastnum = stringUtils.lastindexOfstr(lastnum,"(");
                lastnum = stringUtils.lastindexOfstr(lastnum,")");
                if(stringUtils.charcount(lastnum,".")>0){
                    //含有小数点
                    formulastring = formulastring + "0";
                }else{
                    //不含小数点
                    if(Double.parseDouble(lastnum)>0){
                        formulastring = formulastring + "0";
                    }
                }
            }
        }
        txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
        flagclear=false;
        txt_process.post(new Runnable() {
            @Override
            public void run() {
                int scrollAmount = txt_process.getLayout().getLineTop(txt_process.getLineCount()) - txt_process.getHeight();
                // if there is no need to scroll, scrollAmount will be <=0
                if (scrollAmount > 0) {
                    txt_process.scrollTo(0, scrollAmount);
                } else {
                    txt_process.scrollTo(0, 0);
                }
            }
        });
        doResult();
    }
    /**
     * Adds a decimal point, allowing at most one per operand.
     */
    public void gobtnDian(){
        playmusic("dian");
        // In the fresh state the whole expression is checked for a point, so a result "12" becomes
        // "12." but "1.5" is left unchanged.
        if(flagclear){
            //归零状态下点击小数点
            if(stringUtils.charcount(formulastring,".")==0){
                //原本不含小数点直接拼接
                formulastring = formulastring + ".";
            }
        }else{
            //用户输入的模式下的输入小数点
            String lastChar = stringUtils.lastChar(formulastring);
            // After an operator or "(" the point is written as "0.", so "5+" becomes "5+0." rather
            // than "5+.".
            if(lastChar.equals("(")||lastChar.equals("+")||lastChar.equals("-")||lastChar.equals("×")||lastChar.equals("÷") ){
                //末尾为符号，可以拼上0.
                formulastring = formulastring + "0.";
            }else if(lastChar.equals("0")||lastChar.equals("1")||lastChar.equals("2")||lastChar.equals("3")||lastChar.equals("4")||lastChar.equals("5")||lastChar.equals("6")||lastChar.equals("7")||lastChar.equals("8")||lastChar.equals("9")){
                //末尾为数字，需要判断上一个段落的数字是否含有小数点
                String lastnum = stringUtils.lastindexOfstr(formulastring,"+");
                lastnum = stringUtils.lastindexOfstr(lastnum,"-");
                lastnum = stringUtils.lastindexOfstr(lastnum,"×");
                lastnum = stringUtils.lastindexOfstr(lastnum,"÷");
                if(stringUtils.charcount(lastnum,".")==0){
                    //上一段落的数字不含小数点，直接拼接小数点
                    formulastring = formulastring + ".";
                }
            }
        }
        txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
        flagclear=false;
        txt_process.post(new Runnable() {
            @Override
            public void run() {
                int scrollAmount = txt_process.getLayout().getLineTop(txt_process.getLineCount()) - txt_process.getHeight();
                // if there is no need to scroll, scrollAmount will be <=0
                if (scrollAmount > 0) {
                    txt_process.scrollTo(0, scrollAmount);
                } else {
                    txt_process.scrollTo(0, 0);
                }
            }
        });
        doResult();
    }
    /**
     * One key serves both parentheses: it opens a "(" after an operator or another "(", and closes
     * with ")" after a digit, "%" or ")" only while more "(" than ")" are open.
     */
    public void gobtnKuo(){
        playmusic("kuo");
        // In the fresh state the shown value is discarded and the expression becomes "(".
        if(flagclear){
            //归零之后，都补一个左括号
            formulastring="(";
        }else{
            String lastChar = stringUtils.lastChar(formulastring);
            if (lastChar.equals("(")) {
                //上一个字符是左括号，直接封上一笔左括号
                formulastring = formulastring + "(";
            }else if(lastChar.equals("+")||lastChar.equals("-")||lastChar.equals("×")||lastChar.equals("÷") ){
                //末尾为符号,更加符号加括号
                if(lastChar.equals("-")){
                    //符号是-号 需要判断是负号还是减号
                    if(formulastring.length()>1){
                        char lastChar2 = formulastring.charAt(formulastring.length() - 2);
                        if(lastChar2 == '(' && lastChar.equals("-")){
                            //左括号后接负号，不做处理，继续等待输入
                        }else if (lastChar2 == '×' && lastChar.equals("-")){
                            formulastring = formulastring + "(";
                        }else if (lastChar2 == '÷' && lastChar.equals("-")){
                            formulastring = formulastring + "(";
                        }else if (lastChar2 == '+' && lastChar.equals("-")){
                            formulastring = formulastring + "(";
                        }else if (lastChar2 == '-' && lastChar.equals("-")){
                            formulastring = formulastring + "(";
                        }else{
                            formulastring = formulastring + "(";
                        }
                    }
                }else{
                    formulastring = formulastring + "(";
                }
            }else if(lastChar.equals("0")||lastChar.equals("1")||lastChar.equals("2")||lastChar.equals("3")||lastChar.equals("4")||lastChar.equals("5")||lastChar.equals("6")||lastChar.equals("7")||lastChar.equals("8")||lastChar.equals("9") || lastChar.equals("%") || lastChar.equals(")") ){
                //末尾是数字 需要判断之前是否有未封口的括号
                if(stringUtils.charcount(formulastring,"(")>stringUtils.charcount(formulastring,")")){
                    //还有开了没封口的左括号
                    formulastring = formulastring + ")";
                }
            }
        }
        txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
        txt_process.post(new Runnable() {
            @Override
            public void run() {
                int scrollAmount = txt_process.getLayout().getLineTop(txt_process.getLineCount()) - txt_process.getHeight();
                // if there is no need to scroll, scrollAmount will be <=0
                if (scrollAmount > 0) {
                    txt_process.scrollTo(0, scrollAmount);
                } else {
                    txt_process.scrollTo(0, 0);
                }
            }
        });
        flagclear=false;
        doResult();
    }
    /**
     * Appends "%" after a digit, "%" or ")"; in the fresh state it is appended to any value except
     * "0", so a result "50" becomes "50%".
     */
    public void gobtnPercent(){
        playmusic("baifen");
        if(flagclear){
            if(!formulastring.equals("0")){
                formulastring = formulastring + "%";
            }
        }else{
            String lastChar = stringUtils.lastChar(formulastring);
            if(lastChar.equals("0") || lastChar.equals("1") ||lastChar.equals("2") ||lastChar.equals("3") ||lastChar.equals("4") ||lastChar.equals("5") ||lastChar.equals("6") ||lastChar.equals("7") ||lastChar.equals("8") ||lastChar.equals("9") || lastChar.equals("%") || lastChar.equals(")")){
                formulastring = formulastring + "%";
            }
        }
        txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
        flagclear=false;
        txt_process.post(new Runnable() {
            @Override
            public void run() {
                int scrollAmount = txt_process.getLayout().getLineTop(txt_process.getLineCount()) - txt_process.getHeight();
                // if there is no need to scroll, scrollAmount will be <=0
                if (scrollAmount > 0) {
                    txt_process.scrollTo(0, scrollAmount);
                } else {
                    txt_process.scrollTo(0, 0);
                }
            }
        });
        doResult();
    }
    /**
     * Every key plays the sound chosen on MusicActivity (asset "<music>.mp3", none for 0) and
     * vibrates 50 ms when zhendong is on; each player releases itself when the sound ends.
     */
    public void playmusic(String str){
        if(ParamData.getInstance(context).music != 0){
            try {
                AssetFileDescriptor afd = getAssets().openFd(ParamData.getInstance(context).music + ".mp3");
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(ParamData.getInstance(context).zhendong){
            long[] pattern = {0, 50};
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, -1);
        }
    }

    /**
     * 字号：isfont 1 to 5 (极小, 小, 正常, 大, 超大) scales the layout's text sizes by 0.6 to 1.4;
     * normal (3) keeps them.
     */
    public static float fontScale(Context context){
        return 1 + (ParamData.getInstance(context).isfont - 3) * 0.2f;
    }

    //每次都回调
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        if(ParamData.getInstance(context).isresult){
            txt_real.setVisibility(View.VISIBLE);
        }else{
            txt_real.setVisibility(View.GONE);
        }
        //检测主题，更新样式
        if(theme != ParamData.getInstance(context).theme){
            //刷新View
            freshView();
        }

        // Full-key mode shows the parenthesis key and the large delete key and hides the small
        // delete key; the compact mode does the reverse.
        if(ParamData.getInstance(context).isfullkey){
            rel_kuo.setVisibility(View.VISIBLE);
            rel_del.setVisibility(View.GONE);
            rel_delete.setVisibility(View.VISIBLE);
        }else{
            rel_kuo.setVisibility(View.GONE);
            rel_del.setVisibility(View.VISIBLE);
            rel_delete.setVisibility(View.GONE);
        }

        // Re-renders the expression, the result line and the tape, so that the font size,
        // separators, units, decimal places and alignment chosen in settings show at once.
        txt_process.setTextSize(TypedValue.COMPLEX_UNIT_PX, processsize * fontScale(context));
        txt_real.setTextSize(TypedValue.COMPLEX_UNIT_PX, realsize * fontScale(context));
        txt_process.setText(stringUtils.Thousand(formulastring, ParamData.getInstance(context).isthou));
        if(!flagclear){
            doResult();
        }

        // Until the user has accepted the agreements, the consent dialog is shown on every resume.
        if(!ConfigData.getInstance(context).isallow_limit){
            openLimitDialog();
        }
    }

    //加载样式
    public void loadtheme(){
        theme = ParamData.getInstance(context).theme;
        switch (theme){
            case 1:{
                setTheme(R.style.theme1);
                break;
            }
            case 2:{
                setTheme(R.style.theme2);
                break;
            }
            case 3:{
                setTheme(R.style.theme3);
                break;
            }
            case 4:{
                setTheme(R.style.theme4);
                break;
            }
            case 5:{
                setTheme(R.style.theme5);
                break;
            }
            case 6:{
                setTheme(R.style.theme6);
                break;
            }
            case 7:{
                setTheme(R.style.theme7);
                break;
            }
            case 8:{
                setTheme(R.style.theme8);
                break;
            }
            case 9:{
                setTheme(R.style.theme9);
                break;
            }
            case 10:{
                setTheme(R.style.theme10);
                break;
            }
            case 11:{
                setTheme(R.style.theme11);
                break;
            }
            case 12:{
                setTheme(R.style.theme12);
                break;
            }
            case 13:{
                setTheme(R.style.theme13);
                break;
            }
        }
    }

    /**
     * Shows the consent dialog once and wires its buttons; a second call while the dialog is open
     * returns without touching it.
     */
    private void openLimitDialog(){
        if(myMainDialog==null){
            myMainDialog = new LimitDialog(this);
            // The dialog is shown before its listener is attached; both happen in the same
            // main-thread call, before any button press can be handled.
            myMainDialog.show();
        }else{
            return;
        }
        myMainDialog.setClickLinstener(new LimitDialog.ClickListenerInterface() {
            @Override
            public void doUserLimit() {
                // Opens WebViewActivity with the page title in the "name" extra and the page
                // address in the "url" extra.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", "隐私协议");
                intent.putExtra("url", "http://apps.example/calc/yinsixieyi.html");
                activity.startActivity(intent);
            }
            @Override
            public void doYinsiLimit() {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("name", "用户协议");
                intent.putExtra("url", "http://apps.example/calc/yonghuxieyi.html");
                activity.startActivity(intent);
            }
            @Override
            public void doNo() {
                // Declining dismisses the dialog and ends the whole process with System.exit, so
                // the calculator is never usable without consent.
                myMainDialog.dismiss();
                myMainDialog=null;
                System.exit(0);
            }
            @Override
            public void doYes() {
                // Accepting sets isallow_limit and saves ConfigData, so the check in onResume no
                // longer opens the dialog, on this or later launches.
                ConfigData.getInstance(context).isallow_limit = true;
                ConfigData.Save(context);
                myMainDialog.dismiss();
                myMainDialog=null;
            }
        });
    }

    //刷新View
    private void freshView(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
