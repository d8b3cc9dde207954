/*
 * Shows the lines of one saved calculation file and can restore them to the main calculation. The
 * file id and title arrive as intent extras, and onResume loads that file's rows from
 * save_file_data. Restoring first archives whatever is in record_data into the history tables as a
 * new history file, then clears record_data and copies the saved rows into it, and finally posts a
 * toast through the Handler. Handler messages use what 1 to show a loading toast and 2 to close it
 * and show plain text.
 */
package com.obvitix.haocalc.View.Save;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.baselib.assembly.sheetDialog.XXSheetBaseDialog;
import com.obvitix.baselib.assembly.toast.XXToastLoading;
import com.obvitix.baselib.basepage.BaseActivity;
import com.obvitix.haocalc.Model.FileDataModel;
import com.obvitix.haocalc.Model.RecordDataModel;
import com.obvitix.haocalc.R;
import com.obvitix.haocalc.View.Save.adapter.SaveDataListAdapter;
import com.obvitix.haocalc.sql.History_Data_Helper;
import com.obvitix.haocalc.sql.History_Helper;
import com.obvitix.haocalc.sql.Record_Data_Helper;
import com.obvitix.haocalc.sql.Save_Data_Helper;
import com.obvitix.baselib.assembly.toast.XXToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 保存数据
 * */
public class SaveDataActivity extends BaseActivity {
    private Context context;
    private Activity activity;
    private RelativeLayout nav_back;
    private TextView nav_title;
    private TextView txt_huifu;

    //通知中心
    private Handler mHandler;
    /**
     * Loading toast created by Handler message 1 and dismissed by message 2.
     */
    XXToastLoading xxtoastloading ;
    /**
     * Non-null while the restore dialog is open; doHuifuSheet uses this to show at most one at a
     * time.
     */
    XXSheetBaseDialog HuifuSheet;

    private List<FileDataModel> datalist = new ArrayList<>();
    private SaveDataListAdapter adapter;

    /**
     * Id of the save_file row being shown, used as the pid filter for its lines; 0 when the extra
     * is missing.
     */
    private Integer id = 0;
    private String title = "";

    private ArrayList<RecordDataModel> recordlist = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;
        this.activity = this;

        StatusBarUtil.setTranslucent(SaveDataActivity.this);

        StatusBarUtil.setLightMode(activity);

        setContentView(R.layout.activity_save_data);

        Intent intent = getIntent();
        // Keys match those written by start.
        id = intent.getIntExtra("id", 0);
        title = intent.getStringExtra("title");

        nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(v -> activity.finish());

        nav_title = findViewById(R.id.nav_title);
        nav_title.setText(title);

        txt_huifu = findViewById(R.id.txt_huifu);
        txt_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHuifuSheet();
            }
        });

        RecyclerView mRecyclerView = findViewById(R.id.listView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        //设置RecyclerView 布局
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new SaveDataListAdapter(context,datalist);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // Created in onCreate on the main thread, so it handles messages on the main looper;
        // showToast posts here so toasts are shown from the UI thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:
                        // Drops the old reference so the new loading toast replaces it.
                        if (null != xxtoastloading){
                            xxtoastloading = null;
                        }
                        xxtoastloading = new XXToastLoading(context,msg.obj.toString());
                        xxtoastloading.show();
                        break;
                    case 2:
                        if (null != xxtoastloading){
                            xxtoastloading.dismiss();
                            xxtoastloading = null;
                        }
                        // An empty text only closes the loading toast without showing a message.
                        if (msg.obj != null && ! msg.obj.equals("")){
                            XXToast.showText(context,msg.obj.toString());
                        }
                        break;
                }
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }
    private void loadData(){
        SQLiteDatabase db = new Save_Data_Helper(context).getReadableDatabase();

        // Only lines whose pid equals this file's id, in ascending orderby so they appear in
        // calculation order.
        Cursor cursor = db.query("save_file_data",new String[]{"id","pid","type", "formula", "result", "unit","orderby"},"pid=?",new String[]{String.valueOf(id)},null,null,"orderby asc",null);

        ArrayList<FileDataModel> datalist = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String formula = cursor.getString(cursor.getColumnIndex("formula"));

            String result = cursor.getString(cursor.getColumnIndex("result"));

            String unit = cursor.getString(cursor.getColumnIndex("unit"));

            double orderby = cursor.getDouble(cursor.getColumnIndex("orderby"));

            FileDataModel model = new FileDataModel();

            model.id = id;
            model.pid = pid;
            model.type = type;
            model.formula = formula;
            model.result = result;
            model.unit = unit;
            model.orderby = orderby;

            datalist.add(model);
        }
        cursor.close();
        db.close();
        // The local list shares the field's name; this assignment is what lets writeData see the
        // loaded rows.
        this.datalist = datalist;
        adapter.SetData(this.datalist);
        adapter.notifyDataSetChanged();
    }

    private void doHuifuSheet() {
        // While a dialog is open, further taps do nothing.
        if (HuifuSheet == null) {
            HuifuSheet = new XXSheetBaseDialog(this,"恢复到主页计算吗?");
            HuifuSheet.setOnItemClickListener(new XXSheetBaseDialog.XXSheetBaseListener() {
                @Override
                public void onClick(int which) {

                    // Clearing the field lets the next tap build a fresh dialog.
                    HuifuSheet.dismiss();
                    HuifuSheet = null;

                    // Refreshes recordlist from record_data so the size check below sees its
                    // current contents.
                    loadrecordList();
                    // Archiving comes before record_data is cleared; otherwise the current work
                    // would be lost when the saved rows replace it.
                    if (recordlist.size() > 0 ){ //当record_data中如果有数据执行存储操作
                        SQLiteDatabase hdb = new History_Helper(context).getReadableDatabase();
                        // Reads at most one row, the one with the highest id, to find the last
                        // history file id; with an empty table id stays 0.
                        Cursor cursor = hdb.query("history_file",new String[]{"id","filename", "num", "time"},null,null,null,null,"id desc","0,1");
                        int id = 0;
                        while (cursor.moveToNext()){
                            id = cursor.getInt(cursor.getColumnIndex("id"));
                        }
                        cursor.close();

                        // For example, if the top history_file id is 7 the new file gets 8; on an
                        // empty table it gets 1.
                        id++;
                        ContentValues values = new ContentValues();
                        values.put("id",id);
                        values.put("filename", "");
                        // num is the count of archived lines, e.g. "3" for three records.
                        values.put("num", String.valueOf(recordlist.size()));
                        Date date = new Date(System.currentTimeMillis());
                        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                        values.put("time", time);
                        hdb.insert("history_file",null,values);
                        hdb.close();

                        SQLiteDatabase hddb = new History_Data_Helper(context).getReadableDatabase();
                        int did = 0;
                        // Each archived line gets an id counting from 1 and pid set to the new
                        // history file id, so three records become ids 1, 2, 3 under pid 8 in the
                        // example above.
                        for(int i = 0;i < recordlist.size();i++){
                            did++;
                            ContentValues values_data = new ContentValues();
                            values_data.put("id", did);
                            values_data.put("pid", id);
                            values_data.put("type", recordlist.get(i).type);
                            values_data.put("formula", recordlist.get(i).formula);
                            values_data.put("result", recordlist.get(i).result);
                            values_data.put("unit", recordlist.get(i).unit);
                            values_data.put("orderby", recordlist.get(i).orderby);

                            hddb.insert("history_file_data",null,values_data);
                        }
                        hddb.close();

                        SQLiteDatabase mdb = new Record_Data_Helper(context).getReadableDatabase();
                        // Removes the record_data rows with id 0 or above so writeData below
                        // refills it with the saved file's lines.
                        mdb.delete("record_data","id >= ?",new String[]{"0"});
                        mdb.close();
                    }
                    // Runs whether or not anything was archived, copying the lines loaded by
                    // loadData into record_data.
                    writeData();
                    // Type 2 closes any loading toast and shows this text.
                    showToast(2,"已恢复到主页计算");
                }

                @Override
                public void onCancel() {
                    HuifuSheet.dismiss();
                    HuifuSheet = null;
                }
            });
            HuifuSheet.show();
        }
    }

    //获取record data数据
    public void loadrecordList(){
        // Reads record_data in ascending orderby and replaces recordlist with the result, so
        // callers must call this before reading recordlist.
        SQLiteDatabase db = new Record_Data_Helper(context).getReadableDatabase();

        // No filter, so every row in record_data is read.
        Cursor cursor = db.query("record_data",new String[]{"id","type", "formula", "result", "unit","orderby"},null,null,null,null,"orderby asc",null);

        ArrayList<RecordDataModel> datalist = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String formula = cursor.getString(cursor.getColumnIndex("formula"));

            String result = cursor.getString(cursor.getColumnIndex("result"));

            String unit = cursor.getString(cursor.getColumnIndex("unit"));

            double orderby = cursor.getDouble(cursor.getColumnIndex("orderby"));

            RecordDataModel model = new RecordDataModel();

            model.id = id;
            model.type = type;
            model.formula = formula;
            model.result = result;
            model.unit = unit;
            model.orderby = orderby;

            datalist.add(model);
        }
        cursor.close();
        db.close();
        recordlist = datalist;
    }

    //保存数据库
    public void writeData(){
        // With no loaded lines nothing is written and record_data stays as it is.
        if (datalist.size() > 0) {
            SQLiteDatabase db = new Record_Data_Helper(context).getWritableDatabase();
            for (int i = 0; i < datalist.size(); i++) {
                ContentValues values = new ContentValues();
                // Rows keep their save_file_data id, type, text, unit and orderby; pid is not
                // copied.
                values.put("id", datalist.get(i).id);
                values.put("type", datalist.get(i).type);
                values.put("formula", datalist.get(i).formula);
                values.put("result", datalist.get(i).result);
                values.put("unit", datalist.get(i).unit);
                values.put("orderby", datalist.get(i).orderby);
                db.insert("record_data", null, values);
            }
            db.close();
        }
    }

    /**
     * Opens a saved file; id and title become the extras onCreate reads.
     */
    public static void start(Context context, Integer id,String title){
        Intent intent = new Intent(context,SaveDataActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    //显示toast
    private void showToast(int type, String name) {
        // The message is sent to mHandler, so the toast itself is shown in handleMessage rather
        // than here.
        Message msg = mHandler.obtainMessage();
        msg.what = type; // 消息标识
        msg.obj = name;
        mHandler.sendMessage(msg);
    }
}
