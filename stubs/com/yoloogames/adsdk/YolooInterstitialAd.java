// Stand-in for the Yoloo ad SDK's interstitial ad. No ad network is reached: a load is served when
// the SDK is initialised and the placement id is set, and a show plays through to its close at
// once. click() stands for the player's tap, which only a test or the example can make.
package com.yoloogames.adsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class YolooInterstitialAd {
    private final String placementId;
    private YolooInterstitialAdListener listener;
    private boolean loaded = false;

    public YolooInterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(YolooInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final YolooAdError error = YolooAdSDK.loadError(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = error == null;
                if (loaded) {
                    listener.onInterstitialAdLoaded();
                } else {
                    listener.onInterstitialAdLoadFail(error);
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
                    listener.onInterstitialAdVideoError(error);
                    return;
                }
                listener.onInterstitialAdShow(Collections.singletonMap("placementId", placementId));
                listener.onInterstitialAdVideoStart();
                listener.onInterstitialAdVideoEnd();
                listener.onInterstitialAdClose();
            }
        });
    }

    public void click() {
        listener.onInterstitialAdClicked();
    }
}
