/*
 * Shows the rows of one saved history file and can restore them into the working record_data
 * table. onCreate takes the file id and title from the intent, and onResume reloads the
 * history_file_data rows whose pid equals that id, in orderby order. The restore button opens a
 * confirm sheet. Confirming archives whatever rows record_data holds as a new history file,
 * empties record_data, copies the displayed rows into it, then posts a toast through mHandler. The
 * recordlist and datalist fields carry data between loadrecordList, writeData and that callback.
 */
package com.obvitix.haocalc.View.History;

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
import com.obvitix.haocalc.View.History.adapter.HistoryDataListAdapter;
import com.obvitix.haocalc.sql.History_Data_Helper;
import com.obvitix.haocalc.sql.History_Helper;
import com.obvitix.haocalc.sql.Record_Data_Helper;
import com.obvitix.baselib.assembly.toast.XXToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 历史记录
 */
public class HistoryDataActivity extends BaseActivity {

    private Context context;
    private Activity activity;

    private RelativeLayout nav_back;
    private TextView nav_title,txt_huifu;
    /**
     * Replaced wholesale by loadData. writeData copies whatever it holds at restore time, so it
     * reflects the last onResume.
     */
    private List<FileDataModel> datalist = new ArrayList<>();

    private HistoryDataListAdapter adapter;

    /**
     * Parent file id, read from the "id" extra. It is 0 when the extra is missing, and then only
     * rows whose pid is 0 are shown.
     */
    private Integer id = 0;
    /**
     * Page title from the "title" extra; HistoryActivity passes the file's time string.
     */
    private String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        //修改状态栏颜色
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(activity);

        setContentView(R.layout.activity_history_data);

        //页面操作开始=============================================================================
        Intent intent = getIntent();
        id = intent.getIntExtra("id",0);
        title = intent.getStringExtra("title");

        nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(v -> activity.finish());
        nav_title = findViewById(R.id.nav_title);
        nav_title.setText(title);
        txt_huifu = findViewById(R.id.txt_huifu);
        // Only opens the confirm sheet; the restore itself runs from the sheet's callback.
        txt_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHuifuSheet();
            }
        });
        RecyclerView listview = findViewById(R.id.listView);
        LinearLayoutManager managers=new LinearLayoutManager(context);
        managers.setOrientation(RecyclerView.VERTICAL);
        adapter = new HistoryDataListAdapter(context,datalist);
        listview.setLayoutManager(managers);
        listview.setAdapter(adapter);


        //页面操作结束=============================================================================
    }
    /**
     * Snapshot of record_data, filled by loadrecordList just before a restore. Its size decides
     * whether an archive file is created.
     */
    private ArrayList<RecordDataModel> recordlist = new ArrayList<>();


    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        //查询数据库里面HistoryList 数据
        SQLiteDatabase historydb = new History_Data_Helper(context).getReadableDatabase();
        // The id is bound as a string argument for pid. Ordering by the double orderby column
        // keeps rows in their saved sequence.
        Cursor cursor = historydb.query("history_file_data", new String[]{"id","pid","type","formula","result","unit","orderby"}, "pid=?", new String[] {String.valueOf(id)}, null, null, "orderby asc", null);
        List<FileDataModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            // This local id shadows the id field only inside the loop; the query above already
            // used the field.
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String formula = cursor.getString(cursor.getColumnIndex("formula"));
            String result = cursor.getString(cursor.getColumnIndex("result"));
            String unit = cursor.getString(cursor.getColumnIndex("unit"));
            double orderby = cursor.getDouble(cursor.getColumnIndex("orderby"));
            FileDataModel fileDataModel = new FileDataModel();
            fileDataModel.id = id;
            fileDataModel.pid = pid;
            fileDataModel.type = type;
            fileDataModel.formula = formula;
            fileDataModel.result = result;
            fileDataModel.unit = unit;
            fileDataModel.orderby = orderby;
            list.add(fileDataModel);
        }
        cursor.close();
        historydb.close();
        datalist = list;
        adapter.SetData(datalist);
        adapter.notifyDataSetChanged();
    }
    /**
     * Non-null while the confirm sheet is open, so repeated taps do not stack sheets. Both
     * callbacks dismiss it and clear it, so the next tap builds a fresh one.
     */
    XXSheetBaseDialog HuifuSheet;
    private void doHuifuSheet() {
        // 恢复主页计算
        if(HuifuSheet == null){
            HuifuSheet = new XXSheetBaseDialog(this,"恢复到主页计算吗?");
            HuifuSheet.setOnItemClickListener(new XXSheetBaseDialog.XXSheetBaseListener() {
                @Override
                public void onClick(int position) {
                    HuifuSheet.dismiss();
                    HuifuSheet = null;
                    //恢复计算
                    loadrecordList();
                    if (recordlist.size() > 0) {
                        SQLiteDatabase historydb = new History_Helper(context).getReadableDatabase();
                        // Ordering by id descending with limit "0,1" fetches only the highest id.
                        // If history_file is empty, the loop never runs and id stays 0.
                        Cursor cursor = historydb.query("history_file", new String[]{"id", "filename", "num", "time"}, null, null, null, null, "id desc", "0,1");
                        int id = 0;
                        while (cursor.moveToNext()) {
                            id = cursor.getInt(cursor.getColumnIndex("id"));
                        }
                        cursor.close();
                        // The new file id is one above the highest: with a highest id of 7 the
                        // archive gets id 8, and with an empty table it gets 1.
                        id++;
                        //生成新文件
                        ContentValues values = new ContentValues();
                        values.put("id", id);
                        values.put("filename", "");
                        // num holds the row count as text, for example "3" for three archived
                        // rows; filename is left empty.
                        values.put("num", String.valueOf(recordlist.size()));
                        Date date = new Date(System.currentTimeMillis());
                        // The time uses the pattern yyyy-MM-dd HH:mm:ss in the device's default
                        // time zone. HistoryActivity later shows this string as the page title.
                        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String filetime = sdf.format(date);
                        values.put("time", filetime);
                        historydb.insert("history_file", null, values);
                        historydb.close();
                        //数据写入
                        SQLiteDatabase historydatadb = new History_Data_Helper(context).getReadableDatabase();
                        // Archived rows get fresh ids 1 to n under the new pid, so three records
                        // become ids 1, 2 and 3. Type, formula, result, unit and orderby are
                        // copied unchanged.
                        int i = 0;
                        for (int l = 0; l < recordlist.size(); l++) {
                            i++;
                            values = new ContentValues();
                            values.put("id", i);
                            values.put("pid", id);
                            values.put("type", recordlist.get(l).type);
                            values.put("formula", recordlist.get(l).formula);
                            values.put("result", recordlist.get(l).result);
                            values.put("unit", recordlist.get(l).unit);
                            values.put("orderby", recordlist.get(l).orderby);
                            historydatadb.insert("history_file_data", null, values);
                        }
                        historydatadb.close();
                        //清空main表
                        SQLiteDatabase recorddb = new Record_Data_Helper(context).getReadableDatabase();
                        // The condition id >= ? with argument "0" removes every row with a
                        // non-negative id. This clears the working table before writeData fills
                        // it.
                        recorddb.delete("record_data", "id >= ?", new String[]{"0"});
                        recorddb.close();
                    }

                    // Runs even when record_data was empty and no archive was made; in that case
                    // the table held no rows when it was read.
                    writeData();
                    // Message type 2 dismisses any loading toast, then shows this text.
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
    /**
     * Reads every record_data row, in orderby order, into recordlist; an empty table leaves
     * recordlist empty.
     */
    public void loadrecordList() {
        //查询数据库里面 数据
        SQLiteDatabase db = new Record_Data_Helper(context).getReadableDatabase();
        Cursor cursor = db.query("record_data", new String[]{"id", "type", "formula","result","unit", "orderby"}, null,null, null, null, "orderby asc",null);
        List<RecordDataModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String formula = cursor.getString(cursor.getColumnIndex("formula"));
            String result = cursor.getString(cursor.getColumnIndex("result"));
            String unit = cursor.getString(cursor.getColumnIndex("unit"));
            double orderby = cursor.getDouble(cursor.getColumnIndex("orderby"));
            RecordDataModel recordDataModel = new RecordDataModel();
            recordDataModel.id = id;
            recordDataModel.type = type;
            recordDataModel.formula = formula;
            recordDataModel.result = result;
            recordDataModel.unit = unit;
            recordDataModel.orderby = orderby;
            list.add(recordDataModel);
        }
        cursor.close();
        db.close();

        // The cast holds because list was created as an ArrayList just above.
        recordlist = (ArrayList<RecordDataModel>) list;
    }
    /**
     * Inserts each displayed row into record_data, keeping its history id, type, formula, result,
     * unit and orderby; pid is not copied. With no displayed rows, no database is opened and
     * nothing is written.
     */
    public void writeData() {
        //账目数据重新写入
        if (datalist.size() > 0) {
            SQLiteDatabase db = new Record_Data_Helper(context).getWritableDatabase();
            for(int l = 0;l < datalist.size(); l++){
                ContentValues values = new ContentValues();
                values.put("id", datalist.get(l).id);
                values.put("type", datalist.get(l).type);
                values.put("formula", datalist.get(l).formula);
                values.put("result", datalist.get(l).result);
                values.put("unit", datalist.get(l).unit);
                values.put("orderby", datalist.get(l).orderby);
                db.insert("record_data", null, values);
            }
            db.close();
        }
    }

    /**
     * Both extras are read back in onCreate under the same keys, "id" and "title".
     */
    public static void start(Context context, Integer id, String title){
        Intent startIntent = new Intent(context, HistoryDataActivity.class);
        startIntent.putExtra("id",id);
        startIntent.putExtra("title",title);
        context.startActivity(startIntent);
    }

    /**
     * Handles two message types. Type 1 replaces the loading toast reference with a new loading
     * toast showing msg.obj, and type 2 closes any loading toast and shows msg.obj as a plain
     * toast. Any other value is ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 1:
                    if(xxtoastloading != null){
                        xxtoastloading = null;
                    }
                    xxtoastloading = new XXToastLoading(context,msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2:
                    if(xxtoastloading != null){
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // A null or empty text only dismisses the loading toast.
                    if(msg.obj != null && !msg.obj.equals("")) {
                        XXToast.showText(context, msg.obj.toString());
                    }
                    break;
            }
        }
    };
    /**
     * The loading toast currently tracked, or null when none is.
     */
    XXToastLoading xxtoastloading;
    /**
     * Sends a message instead of showing the toast directly, so it appears when mHandler handles
     * the message; num picks the type handled above.
     */
    private void showToast(int num,String msg){
        Message message = mHandler.obtainMessage();
        message.what = num;
        message.obj = msg;
        mHandler.sendMessage(message);
    }
}
