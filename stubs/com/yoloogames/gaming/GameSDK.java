// Stand-in for the Yoloo game SDK's switches: splash, version name, test purchases and whether an
// interstitial may show now. The test-purchase flag never lets a payment through.
package com.yoloogames.gaming;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yoloogames.adsdk.YolooAdSDK;

public class GameSDK {
    private static final String TAG = "GameSDK";
    private static boolean sTestIap = false;

    public static void shouldCloseSplashAd(boolean isShow) {
        Log.i(TAG, "shouldCloseSplashAd: " + isShow);
    }

    public static String getVersionName() {
        Context context = YolooAdSDK.context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void setTestIap(boolean testIap) {
        sTestIap = testIap;
    }

    /**
     * An interstitial may show once the ad SDK is initialised.
     */
    public static boolean canShowInterstitial(String placementId) {
        return YolooAdSDK.context != null;
    }
}
