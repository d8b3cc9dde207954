package com.obvitix.haocalc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvitix.haocalc.Config.ConfigData;
import com.obvitix.haocalc.Config.ParamData;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Shared steps of the calculator tests: fresh settings singletons, consent given, row counts. */
public final class CalcTestSupport {
    private CalcTestSupport() {}

    /** Drops the cached ParamData/ConfigData so each test reads its own SharedPreferences. */
    public static Context freshSettings(boolean consent) throws Exception {
        for (Class<?> c : new Class<?>[]{ParamData.class, ConfigData.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Context context = RuntimeEnvironment.getApplication();
        ConfigData.getInstance(context).isallow_limit = consent;
        ConfigData.Save(context);
        return context;
    }

    public static int rows(SQLiteOpenHelper helper, String table) {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("select * from " + table, null)) {
            return cursor.getCount();
        }
    }
}
