/*
 * Keeps one shared settings object with a single flag. `getInstance` loads the flag from the
 * private "configdata" preferences file the first time it is called. Callers change the public
 * field in memory and then call `Save` to write it back.
 */
package com.obvitix.haocalc.Config;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigData {
    private static ConfigData instance = null;

    public static synchronized ConfigData getInstance(Context context) {
        if (instance == null)
            instance = new ConfigData(context);
        return instance;
    }

    private ConfigData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("configdata", Context.MODE_PRIVATE);
        isallow_limit = sp.getBoolean("isallow_limit", false);
    }

    /**
     * Reads the singleton's field, so `getInstance` must have run first. Any exception is caught
     * and leaves the stored value unchanged.
     */
    public static void Save(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("configdata", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isallow_limit", instance.isallow_limit);
            editor.commit();
        } catch (Exception e) {
            // Do nothing
        }
    }

    public boolean isallow_limit;
}
