// Stand-in for the Yoloo ad SDK's interstitial listener: the callbacks the bridge overrides.
package com.yoloogames.adsdk;

import java.util.Map;

public interface YolooInterstitialAdListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(YolooAdError error);

    void onInterstitialAdClicked();

    void onInterstitialAdShow(Map map);

    void onInterstitialAdClose();

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError(YolooAdError error);
}
