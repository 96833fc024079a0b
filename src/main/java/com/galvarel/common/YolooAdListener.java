/*
 * Declares the callbacks a Java listener gets for three ad kinds: reward video, interstitial and
 * image interstitial. Each kind has a load, a load failure, a show or start, a show failure, a
 * click and a close, and failures carry the SDK's YolooAdError.
 */
package com.galvarel.common;

import com.yoloogames.adsdk.YolooAdError;

/**
 * A Java caller's listener, handed in with YolooGamingSDKBridge.setAdListener. It hears the ad
 * callbacks beside the Android listener.
 */
public interface YolooAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(YolooAdError error);

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayFailed(YolooAdError error);

    /**
     * After a show that plays through, the test listener hears this with true.
     */
    void onRewardedVideoAdClosed(boolean rewarded);

    void onRewardedVideoAdPlayClicked();

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(YolooAdError error);

    void onInterstitialAdClicked();

    void onInterstitialAdShow();

    void onInterstitialAdClose();

    void onInterstitialAdVideoError(YolooAdError error);

    void onImageInterstitialAdLoaded();

    void onImageInterstitialAdLoadFail(YolooAdError error);

    void onImageInterstitialAdClicked();

    void onImageInterstitialAdShow();

    void onImageInterstitialAdClose();

    void onImageInterstitialAdVideoError(YolooAdError error);
}
