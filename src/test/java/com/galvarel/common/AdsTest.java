package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.yoloogames.adsdk.activity.YolooPolicyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdsTest extends BridgeTestBase {

    @Test
    public void rewardVideoLoadsShowsRewardsAndReloads() {
        startGame();
        bridge.loadVideoAd();
        idle();
        expect("1003 3");
        assertTrue(bridge.videoIsReady());

        bridge.showVideo("reward_all");
        idle();
        expect("1003 4", "1003 1");
        assertTrue(bridge.videoIsReady());
    }

    @Test
    public void rewardVideoAnswersBusyLoadedNotReadyFailedAndClicked() {
        startGame();
        bridge.loadVideoAd();
        bridge.loadVideoAd();
        bridge.showVideo("reward_all");
        idle();
        // The second load and the show are answered ahead of the posted load result: a load while
        // one runs is refused, and a show before the ad is ready fails with a message.
        expect("1003 -1 rewardAd is loading", "1003 5 reward ad is not ready", "1003 3");

        bridge.loadVideoAd();
        idle();
        // A load of an ad that is already loaded is still answered with the loaded callback.
        expect("1003 3");

        YolooGamingSDKBridge.rewardAd.click();
        idle();
        expect("1003 2");

        activity.finish();
        bridge.showVideo("reward_all");
        idle();
        expect("1003 5 YolooAdError{code=1003, errMsg=activity is finishing}", "1003 0");
    }

    @Test
    public void videoIsReadyStartsALoadOnceThePlacementIsKnown() {
        startGame();
        // With no game listener, nothing is recorded. Before any load the placement is unknown,
        // and videoIsReady neither reports ready nor creates the ad.
        bridge.setAndroidListener(null);
        assertFalse(bridge.videoIsReady());
        assertNull(YolooGamingSDKBridge.rewardAd);

        bridge.loadVideoAd();
        idle();
        bridge.showVideo("reward_all");
        idle();
        // Without a listener the ad is not ready straight after the show. The call that answers
        // false is expected to start a load, which the next idle completes.
        assertFalse(bridge.videoIsReady());
        idle();
        assertTrue(bridge.videoIsReady());
    }

    @Test
    public void adListenerHearsItsCallbacksBesideTheAndroidListener() {
        startGame();
        List<String> heard = new ArrayList<>();
        // Proxy passes null args to a method that takes none, so only the close records an
        // argument. The game listener still gets all three of its own callbacks.
        bridge.setAdListener((YolooAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{YolooAdListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        bridge.loadVideoAd();
        idle();
        bridge.showVideo("reward_all");
        idle();
        assertEquals(Arrays.asList("onRewardedVideoAdLoaded", "onRewardedVideoAdPlayStart",
                "onRewardedVideoAdClosed[true]"), heard);
        expect("1003 3", "1003 4", "1003 1");
    }

    @Test
    public void interstitialLoadsShowsWithAndWithoutPlacementAndReloads() {
        startGame();
        assertTrue(bridge.canShowInterstitial());
        bridge.loadInterstitialAd();
        idle();
        expect("1002 3");
        assertTrue(bridge.interstitialIsReady());

        // The click comes before the show, so its callback leads the show's two.
        YolooGamingSDKBridge.interstitialAd.click();
        bridge.showInterstitialAd();
        idle();
        expect("1002 2", "1002 4", "1002 1");
        assertTrue(bridge.interstitialIsReady());

        bridge.showInterstitialAd("interstitial_all");
        idle();
        expect("1002 4", "1002 1");
    }

    @Test
    public void interstitialNotReadyFailsTheShowAndReloads() {
        startGame();
        bridge.loadInterstitialAd();
        bridge.showInterstitialAd();
        idle();
        expect("1002 5", "1002 3");
        assertTrue(bridge.interstitialIsReady());
    }

    @Test
    public void interstitialBeforeTheSdkIsInitialisedIsRefused() {
        bridge.mActivity = Robolectric.buildActivity(Activity.class).get();
        bridge.setAndroidListener(recorder);
        assertFalse(bridge.canShowInterstitial());
        bridge.loadInterstitialAd();
        idle();
        bridge.showInterstitialAd();
        idle();
        expect("1002 -1", "1002 5");
    }

    @Test
    public void imageInterstitialLoadsShowsAndFailsWhenNotReady() {
        startGame();
        // The show runs before the posted load, so it fails first.
        bridge.loadInterstitialImageAd();
        bridge.showInterstitialImageAd();
        idle();
        expect("1004 5", "1004 3");
        assertTrue(bridge.interstitialImageIsReady());
        // The image interstitial is kept apart from the interstitial: its readiness leaves
        // interstitialIsReady false.
        assertFalse(bridge.interstitialIsReady());

        bridge.showInterstitialImageAd("interstitial_image_all");
        idle();
        expect("1004 4", "1004 1");
        assertTrue(bridge.interstitialImageIsReady());
    }

    @Test
    public void splashCloseReachesGameSdkAndItsPlacementIsKept() {
        startGame();
        bridge.closeSplashAd(true);
        bridge.closeSplashAd(false);
        // Both values reach the GameSDK log.
        assertTrue(logs("GameSDK").containsAll(Arrays.asList("shouldCloseSplashAd: true", "shouldCloseSplashAd: false")));

        bridge.setSplashPlacementId("splash_all");
        assertEquals("splash_all", bridge.getSplashPlacementId());
    }

    @Test
    public void policyPageStartsFromTheGameActivity() {
        startGame();
        bridge.showPolicyPage();
        // The policy page starts only once the main looper runs.
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals(YolooPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
