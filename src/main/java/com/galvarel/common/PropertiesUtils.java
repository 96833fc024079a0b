package com.galvarel.common;

import android.app.Activity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtils {
    private static final String BASIC_CONFIG_FILE = "basic_config.properties";

    /**
     * Reads the key from the properties file in the assets, through the activity the bridge holds.
     * A missing key gives null.
     */
    public static String getBasicConfigValueFromAssets(String key) {
        Activity activity = YolooGamingSDKBridge.getInstance().findActivity(YolooGamingSDKBridge.getInstance().ctx);
        Properties properties = new Properties();
        try (InputStream in = activity.getAssets().open(BASIC_CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        return properties.getProperty(key);
    }
}
