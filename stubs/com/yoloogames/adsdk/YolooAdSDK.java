// Stand-in for the Yoloo ad SDK's entry point: keeps what init is given. No ad network is reached;
// the stand-in ads ask it whether a load can be served.
package com.yoloogames.adsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class YolooAdSDK {
    private static final String TAG = "YolooAdSDK";

    public static Context context;
    public static String appId;
    public static String appKey;
    private static boolean sNetworkLogDebug = false;

    public static void init(Context context, String appId, String appKey) {
        YolooAdSDK.context = context;
        YolooAdSDK.appId = appId;
        YolooAdSDK.appKey = appKey;
    }

    public static void setNetworkLogDebug(boolean debug) {
        sNetworkLogDebug = debug;
    }

    /**
     * The error a load of this placement ends with, or null when it can be served.
     */
    static YolooAdError loadError(String placementId) {
        if (sNetworkLogDebug) {
            Log.d(TAG, "ad request: " + placementId + " app: " + appId);
        }
        if (context == null) {
            return new YolooAdError("1001", "sdk is not initialised");
        }
        if (TextUtils.isEmpty(placementId)) {
            return new YolooAdError("1002", "placement id is empty");
        }
        return null;
    }

    /**
     * The error a show into this activity ends with, or null when it can show.
     */
    static YolooAdError showError(Activity activity) {
        return activity.isFinishing() ? new YolooAdError("1003", "activity is finishing") : null;
    }
}
