/*
 * Lists up to 50 saved calculation history files, highest id first, and opens one when it is
 * tapped. onResume calls loadData, which rereads the history_file table and swaps a fresh list
 * into both the filelist field and the adapter. The item click handler looks the tapped position
 * up in filelist and passes that file's id and time to HistoryDataActivity.start.
 */
package com.obvitix.haocalc.View.History;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.obvitix.baselib.basepage.BaseActivity;
import com.obvitix.haocalc.Model.FileModel;
import com.obvitix.haocalc.R;
import com.obvitix.haocalc.View.History.adapter.HistoryListAdapter;
import com.obvitix.haocalc.sql.History_Helper;

import java.util.ArrayList;
import java.util.List;

/***
 * 历史记录
 */
public class HistoryActivity extends BaseActivity {

    private Context context;
    private Activity activity;

    private RelativeLayout nav_back;
    /**
     * Starts empty so the adapter can be built in onCreate. loadData replaces the whole list
     * rather than editing it, and hands the same new list to the adapter so the two stay in step.
     */
    private List<FileModel> filelist = new ArrayList<>();

    private HistoryListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;

        //修改状态栏颜色
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(activity);

        setContentView(R.layout.activity_history);

        //页面操作开始=============================================================================
        nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(v -> activity.finish());


        RecyclerView listview = findViewById(R.id.listView);
        LinearLayoutManager managers=new LinearLayoutManager(context);
        managers.setOrientation(RecyclerView.VERTICAL);
        adapter = new HistoryListAdapter(context,filelist);
        listview.setLayoutManager(managers);
        listview.setAdapter(adapter);
        // The position comes from the adapter and is looked up in filelist as it stands at click
        // time. This holds because loadData gives the adapter the same list. The file's time
        // string becomes the title of the detail page.
        adapter.setOnItemClickListener(position -> {
            FileModel fileModel = filelist.get(position);
            if(fileModel != null){
                HistoryDataActivity.start(context,fileModel.id,fileModel.time);
            }
        });

        //页面操作结束=============================================================================
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means that returning from the detail page also
        // shows any file a restore there has added.
        loadData();
    }

    private void loadData() {
        //查询数据库里面HistoryList 数据
        SQLiteDatabase historydb = new History_Helper(context).getReadableDatabase();
        // SQLite reads the limit "0,50" as offset 0, count 50. With ids ordered descending, only
        // the 50 highest ids are listed, and an empty table gives an empty list.
        Cursor cursor = historydb.query("history_file", new String[]{"id","filename","num","time"}, null, null, null, null, "id desc", "0,50");
        List<FileModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String filename = cursor.getString(cursor.getColumnIndex("filename"));
            int num = cursor.getInt(cursor.getColumnIndex("num"));
            String time = cursor.getString(cursor.getColumnIndex("time"));
            FileModel fileModel = new FileModel();
            fileModel.id = id;
            fileModel.filename = filename;
            fileModel.num = num;
            fileModel.time = time;
            list.add(fileModel);
        }
        // The cursor and database are closed before the UI update, since the rows already live in
        // FileModel objects.
        cursor.close();
        historydb.close();

        filelist = list;
        adapter.SetData(filelist);
        adapter.notifyDataSetChanged();
    }
    /**
     * Opens the list with no extras; all its data comes from the database.
     */
    public static void start(Context context){
        Intent startIntent = new Intent(context, HistoryActivity.class);
        context.startActivity(startIntent);
    }
}
