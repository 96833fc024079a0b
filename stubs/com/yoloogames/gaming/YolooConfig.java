// Stand-in for the Yoloo cloud config. There is no cloud here: only put, a test's or the example's
// own call, gives a key a value.
package com.yoloogames.gaming;

import java.util.HashMap;
import java.util.Map;

public class YolooConfig {
    private static final Map<String, String> sValues = new HashMap<>();

    public static String getString(String key, String defaultValue) {
        String value = sValues.get(key);
        return value == null ? defaultValue : value;
    }

    public static void put(String key, String value) {
        sValues.put(key, value);
    }
}
