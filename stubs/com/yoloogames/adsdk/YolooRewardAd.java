// Stand-in for the Yoloo ad SDK's reward video ad. No ad network is reached: a load is served when
// the SDK is initialised and the placement id is set, and a show plays through to its reward at
// once. click() stands for the player's tap, which only a test or the example can make.
package com.yoloogames.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;

public class YolooRewardAd {
    private final String placementId;
    private YolooRewardAdListener listener;
    private boolean loaded = false;

    public YolooRewardAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(YolooRewardAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final YolooAdError error = YolooAdSDK.loadError(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailed(error);
                }
            }
        });
    }

    public boolean isAdReady() {
        return loaded;
    }

    public void show(Activity activity, final String placementId) {
        final YolooAdError error = YolooAdSDK.showError(activity);
        if (error == null) {
            loaded = false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onRewardedVideoAdPlayFailed(error);
                    return;
                }
                Map<String, String> info = Collections.singletonMap("placementId", placementId);
                listener.onRewardedVideoAdPlayStart(info);
                listener.onReward(info);
                listener.onRewardedVideoAdPlayEnd();
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void click() {
        listener.onRewardedVideoAdPlayClicked();
    }
}
