/*
 * Shows the saved calculation files as a vertical list and opens one on tap. Rows are reloaded
 * from the save_file table on every onResume, so a file saved or changed elsewhere appears when
 * the user returns here. The tap handler reads the filelist field, which loadData replaces, so the
 * position it gets matches the list the adapter was last given.
 */
package com.obvitix.haocalc.View.Save;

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
import com.obvitix.haocalc.View.Save.adapter.SaveListAdapter;
import com.obvitix.haocalc.sql.Save_Helper;

import java.util.ArrayList;
import java.util.List;

/*
* 保存列表
* */
public class SaveActivity extends BaseActivity {
    private Context context;
    private Activity activity;
    private RelativeLayout nav_back;

    /**
     * Starts empty so the adapter has a list before the first load; loadData swaps in a new list
     * rather than changing this one.
     */
    private List<FileModel> filelist = new ArrayList<>();
    private SaveListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;
        this.activity = this;

        StatusBarUtil.setTranslucent(SaveActivity.this);

        StatusBarUtil.setLightMode(activity);

        setContentView(R.layout.activity_save);

        nav_back = findViewById(R.id.nav_back);
        nav_back.setOnClickListener(v -> activity.finish());

        RecyclerView mRecyclerView = findViewById(R.id.listView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        //设置RecyclerView 布局
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new SaveListAdapter(context,filelist);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // Opens the tapped file, passing its id and filename, which SaveDataActivity uses as the
        // pid filter and the title.
        adapter.setOnItemClickListener(position -> {
            FileModel model = filelist.get(position);
            if (model != null){
                SaveDataActivity.start(context,model.id, model.filename);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here instead of in onCreate keeps the list current after coming back from
        // another screen.
        loadData();
    }
    private void loadData(){
        SQLiteDatabase db = new Save_Helper(context).getReadableDatabase();

        // Newest first by id; the limit "0,50" means offset 0 and at most 50 rows, so older files
        // are not listed.
        Cursor cursor = db.query("save_file",new String[]{"id","filename", "num", "time"},null,null,null,null,"id desc","0,50");

        ArrayList<FileModel> datalist = new ArrayList<>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String filename = cursor.getString(cursor.getColumnIndex("filename"));

            int num = cursor.getInt(cursor.getColumnIndex("num"));

            String time = cursor.getString(cursor.getColumnIndex("time"));

            FileModel model = new FileModel();

            model.id = id;
            model.filename = filename;
            model.num = num;
            model.time = time;

            datalist.add(model);
        }
        cursor.close();
        db.close();
        // Keeps the field and the adapter on the same list so click positions resolve against what
        // is displayed.
        filelist = datalist;
        adapter.SetData(filelist);
        adapter.notifyDataSetChanged();
    }

    public static void start(Context context){
        Intent intent = new Intent(context,SaveActivity.class);

        context.startActivity(intent);
    }
}
