package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.yoloogames.adsdk.ovh.YolooGameAdapter;
import com.yoloogames.gaming.YolooConfig;
import com.yoloogames.gaming.YolooEvents;
import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;
import com.yoloogames.gaming.toolbox.payment.PayTools;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class GameServicesTest extends BridgeTestBase {

    @Test
    public void eachGameEventReachesItsOwnEvent() {
        startGame();
        bridge.onEnterLaunchLoading();
        bridge.onEnterGame();
        bridge.onUserGuideStep("2");
        bridge.setUserLevel(7);
        bridge.startLevel("1");
        bridge.finishLevel("1");
        bridge.failLevel("2");
        bridge.startGameLevel("3");
        bridge.finishGameLevel("3");
        bridge.failGameLevel("4");
        bridge.event("shop_open");
        bridge.eventMap("shop", "{\"coins\":3,\"item\":\"sword\"}");
        // Each bridge method maps to its own event name, which some do not share with the method.
        // eventMap's JSON numbers come back as doubles, so 3 reads as 3.0.
        assertEquals(Arrays.asList("enterLaunchLoading", "enterGame", "userGuideStep 2", "updatePlayerLevel 7",
                "levelStartOcean 1", "levelPassedOcean 1", "levelFailedOcean 2", "levelStart 3", "levelPassed 3",
                "levelFailed 4", "shop_open", "shop {coins=3.0, item=sword}"), YolooEvents.recorded);
    }

    @Test
    public void malformedEventJsonThrowsAndRecordsNothing() {
        startGame();
        // The parse error reaches the caller, and no event is recorded for the bad JSON.
        assertThrows(JsonSyntaxException.class, () -> bridge.eventMap("shop", "{coins:"));
        assertTrue(YolooEvents.recorded.isEmpty());
    }

    @Test
    public void logEnabledSwitchesTheBridgeEventAndAdLogs() {
        startGame();
        YolooGamingSDKBridge.setLogEnabled(true);
        bridge.onEnterGame();
        bridge.loadVideoAd();
        // One switch turns on three logs: the bridge's own, the event log, and the ad SDK's
        // request log. The request log names the reward placement and the app id read from the
        // assets.
        assertTrue(logs("YolooSDK").contains("onEnterGame"));
        assertTrue(logs("YolooEvents").contains("enterGame"));
        assertTrue(logs("YolooAdSDK").contains("ad request: reward_all app: galvarel-app"));

        YolooGamingSDKBridge.setLogEnabled(false);
        // Clearing the log keeps the lines from the enabled run out of the checks below.
        ShadowLog.clear();
        bridge.onEnterGame();
        bridge.innerLoadInterstitialAd("interstitial_all");
        assertTrue(logs("YolooSDK").isEmpty());
        assertTrue(logs("YolooEvents").isEmpty());
        assertTrue(logs("YolooAdSDK").isEmpty());
    }

    @Test
    public void cloudConfigGivesTheDefaultUntilTheCloudHasAValue() {
        startGame();
        assertEquals("5", bridge.getCloudConfig("max_lives", "5"));
        YolooConfig.put("max_lives", "8");
        // Once the cloud config holds the key, its value replaces the default.
        assertEquals("8", bridge.getCloudConfig("max_lives", "5"));
    }

    @Test
    public void channelPlatformCallsReachTheAdapterAndExitFinishesTheGame() {
        startGame();
        bridge.enterHomeScene();
        bridge.exitHomeScene();
        bridge.goGameCenter();
        assertEquals(Arrays.asList("enterHomeScene", "exitHomeScene", "goPlatformCenter"), logs("YolooGameAdapter"));

        PayTools.getInstance(activity).addProduct(new CommonResponseDataProduct(1, "Gems", "0.99"));
        bridge.getProducts();
        // The products answer comes without an idle, since the sign-in ended in startGame. It is
        // removed so that expect sees only the next callback.
        assertTrue(callbacks.remove(0).startsWith("2003 1 "));
        YolooGameAdapter.getInstance().refuseNextLogin();
        // requstAuth signs in again, and the refused sign-in makes products fail once the looper
        // runs.
        bridge.requstAuth();
        idle();
        expect("2003 0");

        assertFalse(activity.isFinishing());
        bridge.exitGame();
        // exitGame finishes the game's activity.
        assertTrue(activity.isFinishing());
    }
}
