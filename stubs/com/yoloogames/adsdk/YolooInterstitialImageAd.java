// Stand-in for the Yoloo ad SDK's image interstitial: served and shown as the stand-in
// interstitial is, under its own placement.
package com.yoloogames.adsdk;

import android.content.Context;

public class YolooInterstitialImageAd extends YolooInterstitialAd {
    public YolooInterstitialImageAd(Context context, String placementId) {
        super(context, placementId);
    }
}
