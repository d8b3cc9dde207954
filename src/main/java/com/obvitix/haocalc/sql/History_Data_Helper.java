/*
 * Opens the SQLite database historydata at version 1 and creates its one table, history_file_data,
 * when the file is first made. The one-argument constructor supplies that name and version, and
 * both shorter constructors pass a null cursor factory down to SQLiteOpenHelper.
 */
package com.obvitix.haocalc.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class History_Data_Helper extends SQLiteOpenHelper {
    private static final String DB="historydata";
    private static final int VERSION=1;
    //生成指定数据库表
    public History_Data_Helper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name,factory,version);
    }

    public History_Data_Helper(Context context) {
        this(context,DB,VERSION);
    }

    public History_Data_Helper(Context context,String DB, int version) {
        this(context,DB,null,version);
    }
    //数据库第一次被创建时会自动被调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is a key or carries constraints, so duplicate id and pid values are stored as
        // given; the columns match save_file_data.
        db.execSQL("create table history_file_data(id int,pid int,type int,formula varchar(1000),result varchar(50),unit varchar(50),orderby double)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
