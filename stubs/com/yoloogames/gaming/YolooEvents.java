// Stand-in for the Yoloo analytics events: each event is recorded with its name and data, and
// logged while logging is on. Nothing is sent.
package com.yoloogames.gaming;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YolooEvents {
    private static final String TAG = "YolooEvents";
    private static boolean sLoggable = false;

    /** Each event as its name, then a space and its data if it has any. */
    public static final List<String> recorded = new ArrayList<>();

    public static void setLoggable(boolean loggable) {
        sLoggable = loggable;
    }

    private static void record(String name, Object data) {
        String event = data == null ? name : name + " " + data;
        recorded.add(event);
        if (sLoggable) {
            Log.i(TAG, event);
        }
    }

    public static void enterGame() {
        record("enterGame", null);
    }

    public static void enterLaunchLoading() {
        record("enterLaunchLoading", null);
    }

    public static void onUserGuideStep(String step) {
        record("userGuideStep", step);
    }

    public static void onUpdatePlayerLevel(int level) {
        record("updatePlayerLevel", level);
    }

    public static void onLevelStartOcean(String level) {
        record("levelStartOcean", level);
    }

    public static void onLevelPassedOcean(String level) {
        record("levelPassedOcean", level);
    }

    public static void onLevelFailedOcean(String level) {
        record("levelFailedOcean", level);
    }

    public static void onLevelStart(String level) {
        record("levelStart", level);
    }

    public static void onLevelPassed(String level) {
        record("levelPassed", level);
    }

    public static void onLevelFailed(String level) {
        record("levelFailed", level);
    }

    public static void onEvent(String eventName) {
        record(eventName, null);
    }

    public static void onEvent(String eventName, Map map) {
        record(eventName, map);
    }
}
