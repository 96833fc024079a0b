// Stand-in for the Yoloo ad SDK's reward ad listener: the callbacks the bridge overrides.
package com.yoloogames.adsdk;

import java.util.Map;

public interface YolooRewardAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(YolooAdError error);

    void onRewardedVideoAdPlayStart(Map map);

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(YolooAdError error);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdPlayClicked();

    void onReward(Map map);
}
