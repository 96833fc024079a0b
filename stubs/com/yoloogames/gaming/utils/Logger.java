// Stand-in for the Yoloo SDK's logger: writes to android.util.Log under its tag while logging is on.
package com.yoloogames.gaming.utils;

import android.util.Log;

public class Logger {
    private static boolean sLoggable = false;

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static void setLoggable(boolean loggable) {
        sLoggable = loggable;
    }

    public void infoLog(String message) {
        if (sLoggable) {
            Log.i(tag, message);
        }
    }

    public void errorLog(String message) {
        if (sLoggable) {
            Log.e(tag, message);
        }
    }
}
