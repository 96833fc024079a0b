/*
 * Connects game code to the Yoloo ad and gaming SDKs through one shared instance. It loads and
 * shows three ad kinds (reward video, interstitial and image interstitial), runs in-app purchase
 * and order checks through PayTools, and forwards analytics events to YolooEvents. Results go to
 * two optional listeners: AndroidListener gets integer code and status pairs posted onto the
 * Looper saved in mylooper, and YolooAdListener gets typed calls directly. initSDK must run first
 * because it sets the context every ad and PayTools call uses. Each ad object and its SDK listener
 * are built on the first inner load of that kind, so a load must come before any show. After a
 * close or a play error the bridge reloads that ad kind by itself.
 */
package com.galvarel.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.yoloogames.adsdk.YolooAdError;
import com.yoloogames.adsdk.YolooAdSDK;
import com.yoloogames.adsdk.YolooInterstitialAd;
import com.yoloogames.adsdk.YolooInterstitialAdListener;
import com.yoloogames.adsdk.YolooInterstitialImageAd;
import com.yoloogames.adsdk.YolooRewardAd;
import com.yoloogames.adsdk.YolooRewardAdListener;
import com.yoloogames.adsdk.activity.YolooPolicyActivity;
import com.yoloogames.adsdk.ovh.YolooGameAdapter;
import com.yoloogames.gaming.GameSDK;
import com.yoloogames.gaming.YolooConfig;
import com.yoloogames.gaming.YolooEvents;
import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;
import com.yoloogames.gaming.toolbox.YolooException;
import com.yoloogames.gaming.toolbox.payment.PayTools;
import com.yoloogames.gaming.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YolooGamingSDKBridge {
    private static final String TAG = "YolooSDK";
    private static Logger sLogger = new Logger(TAG);

    /**
     * Only stored and returned through setSplashPlacementId and getSplashPlacementId; no load in
     * this class reads it.
     */
    private String splashPlacementId;

    /**
     * Remembered on the first inner load of each kind and reused by automatic reloads and the
     * isReady methods; while still null, the isReady methods skip reloading.
     */
    private String interstitialPlacementId;
    private String interstitialImagePlacementId;
    private String rewardPlacementId;

    private static YolooGamingSDKBridge instance;

    public Context ctx;
    protected Activity mActivity;

    private YolooAdListener mAdListener = null;

    /**
     * Each is created once, on the first inner load of its kind, and reused for every later load
     * and show, so the placement used to build it stays fixed.
     */
    public static YolooRewardAd rewardAd;
    public static YolooInterstitialAd interstitialAd;
    public static YolooInterstitialImageAd interstitialImageAd;

    /**
     * Kept so the show methods can report a not-ready failure through the same handler the SDK
     * calls; each stays null until the matching inner load has run.
     */
    private YolooInterstitialAdListener interAdListener;
    private YolooInterstitialAdListener interImageAdListener;
    private YolooRewardAdListener rewardAdListener;

    /**
     * Set true when a reward video starts or an interstitial of either kind is shown, and false on
     * their close callbacks; it is public and static for other code to read.
     */
    public static boolean adIsShown = false;
    /**
     * Set by the SDK's loaded callback and cleared on close or play error; the isReady methods
     * return these flags rather than asking the ad object.
     */
    private boolean interIsReady = false;
    private boolean interImageIsReady = false;
    private boolean rewardIsReady = false;


    /**
     * Set when a public load call is waiting for an answer. The SDK's loaded or failed callback
     * notifies listeners only while this is set, then clears it, so reloads after a close stay
     * silent. While it is set, further public loads are refused with status -1.
     */
    private boolean interCpIsLoading = false;
    private boolean interImageCpIsLoading = false;
    private boolean rewardCpIsLoading = false;

    /**
     * Set while an SDK load is in flight; the inner load methods return early while it is set, so
     * a reload requested from both listener paths starts only one SDK load.
     */
    private boolean interIsLoading = false;
    private boolean interImageIsLoading = false;
    private boolean rewardIsLoading = false;


    /**
     * Looper of the thread that last called a reward load, a show, a payment or an order check;
     * AndroidListener reports are posted onto it to reach that thread. Looper.myLooper() returns
     * null on a thread without a Looper, and each post then falls back to the main Looper.
     */
    private static Looper mylooper = null;

    /**
     * Set by onReward, then read and cleared by onRewardedVideoAdClosed, so each close reports
     * whether that viewing earned its reward.
     */
    private boolean haveReward = false;//是否看见广告

    private YolooGamingSDKBridge() {
    }

    /**
     * Creates the instance on the first call; every later call returns the same object, which is
     * why all ad state here is shared.
     */
    public static YolooGamingSDKBridge getInstance() {
        if (instance == null) {
            instance = new YolooGamingSDKBridge();
        }
        return instance;
    }


    /**
     * Lets initSDK initialise the SDK at most once; it stays false when the context is null, so a
     * later call can try again.
     */
    private boolean isInited = false;

    /**
     * The ctx saved here builds every ad object and every PayTools instance, so this call must
     * precede any load, show or payment.
     */
    public void initSDK(Context context, String appId, String appKey) {
        if (isInited) {
            return;
        }

        sLogger.infoLog("initSDK: adsdk");
        if (context == null) {
            sLogger.errorLog("initSDK: context is null");
            return;
        }
        ctx = context;
        YolooAdSDK.init(context, appId, appKey);
        isInited = true;
    }

    /**
     * Replaces any earlier listener; passing null stops the typed callbacks while AndroidListener
     * reports carry on.
     */
    public void setAdListener(YolooAdListener adListener) {
        sLogger.infoLog("setAdListener: " + this);
        this.mAdListener = adListener;
    }


    /**
     * Public reward-video load, using the placement from the asset config. It answers in one of
     * three ways: status -1 when a public load is already waiting, status 3 at once when an ad is
     * ready, or it marks a caller as waiting and starts an inner load whose callback answers
     * later.
     */
    public void loadVideoAd() {
        String rewardPlacementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_rewardvideo_all");
        sLogger.infoLog("loadVideoAd " + rewardPlacementId);
        // Captured before any report so the answer, immediate or later, is posted to this caller's
        // thread.
        mylooper = Looper.myLooper();

        if (rewardCpIsLoading) {
            if (getAndroidListener() != null) {
                sLogger.infoLog("onRewardedVideoAdFailed: " + "rewardAd is loading");
                triggerCallback(1003, -1, "rewardAd is loading");
            }
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdFailed(new YolooAdError("-1", "rewardAd is loading"));
            }
            return;
        }
        // Returns after the first listener present, so with both set only AndroidListener hears of
        // the ready ad; with neither set the code falls through and starts a load.
        if (rewardAd != null && rewardIsReady) {
            if (getAndroidListener() != null) {
                sLogger.infoLog("onRewardedVideoAdLoaded");
                triggerCallback(1003, 3, "");
                return;
            }
            if (mAdListener != null) {
                mAdListener.onRewardedVideoAdLoaded();
                return;
            }
        }


        // Set before the inner load so the SDK's loaded or failed callback knows a caller is
        // waiting.
        rewardCpIsLoading = true;
        innerLoadVideoAd(rewardPlacementId);
    }

    /**
     * Builds the reward ad and its listener on the first call only; once the ad exists, the
     * placement argument is not used again. It then starts an SDK load unless one is already in
     * flight.
     */
    public void innerLoadVideoAd(String rewardPlacementId) {
        sLogger.infoLog("innerLoadVideoAd: " + rewardPlacementId + " ctx: " + ctx);

        if (rewardAd == null) {
            this.rewardPlacementId = rewardPlacementId;
            sLogger.infoLog("addRewardVideoListener");
            rewardAd = new YolooRewardAd(ctx, rewardPlacementId);
            rewardAdListener = new YolooRewardAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    sLogger.infoLog("onRewardedVideoAdLoaded");
                    rewardIsReady = true;
                    rewardIsLoading = false;
                    // Only a waiting public load is told; reloads started after a close just set
                    // rewardIsReady for the next show or videoIsReady check.
                    if (rewardCpIsLoading) {

                        if (getAndroidListener() != null) {
                            triggerCallback(1003, 3, "");
                        }
                        if (mAdListener != null) {
                            mAdListener.onRewardedVideoAdLoaded();
                        }
                        rewardCpIsLoading = false;
                    }


                }

                @Override
                public void onRewardedVideoAdFailed(YolooAdError error) {
                    // A null error gets a fixed message for AndroidListener, but the typed
                    // listener is still handed the null error itself.
                    String errMsg;
                    if (error == null) {
                        errMsg = "reward ad is loading";
                    } else {
                        errMsg = error.toString();
                    }
                    sLogger.infoLog("onRewardedVideoAdFailed" + errMsg);
                    rewardIsLoading = false;
                    if (rewardCpIsLoading) {

                        rewardCpIsLoading = false;

                        if (getAndroidListener() != null) {
                            triggerCallback(1003, -1, errMsg);
                        }

                        if (mAdListener != null) {
                            mAdListener.onRewardedVideoAdFailed(error);
                        }
                    }

                }

                @Override
                public void onRewardedVideoAdPlayStart(Map map) {
                    // Status 4 under code 1003 marks the start of playback for AndroidListener.
                    adIsShown = true;
                    sLogger.infoLog("onRewardedVideoAdPlayStart");

                    if (getAndroidListener() != null) {
                        triggerCallback(1003, 4, "");
                    }
                    if (mAdListener != null) {
                        mAdListener.onRewardedVideoAdPlayStart();
                    }


                }

                @Override
                public void onRewardedVideoAdPlayEnd() {
                    sLogger.infoLog("onRewardedVideoAdPlayEnd");
                }

                @Override
                public void onRewardedVideoAdPlayFailed(YolooAdError error) {
                    String errMsg;
                    if (error == null) {
                        errMsg = "reward ad is not ready";
                    } else {
                        errMsg = error.toString();
                    }


                    sLogger.infoLog("onRewardedVideoAdPlayFailed: " + errMsg);


                    // On this path the status 5 report, and for a real SDK error the close
                    // handling, run inside a runnable posted to mylooper. The null error that
                    // showVideo passes gives the failure report without a close.
                    if (getAndroidListener() != null) {

                        if (mylooper == null) {
                            mylooper = Looper.getMainLooper();
                        }

                        new Handler(mylooper).post(new Runnable() {
                            @Override
                            public void run() {
                                if (getAndroidListener() != null) {

                                    rewardIsReady = false;
                                    getAndroidListener().onCallbackAdToUnity(1003, 5, errMsg);

                                    if (error != null) {
                                        onRewardedVideoAdClosed();
                                    }

                                }
                            }
                        });

                    }

                    if (mAdListener != null) {
                        rewardIsReady = false;
                        // A null error is passed on with code -1 and the fixed message built
                        // above.
                        String errorCode = error == null ? "-1" : error.getCode();
                        mAdListener.onRewardedVideoAdPlayFailed(new YolooAdError(errorCode, errMsg));
                        // Close handling runs here only when there is no AndroidListener, because
                        // the posted runnable already runs it otherwise; this keeps it to one call
                        // per failure.
                        if (error != null && getAndroidListener() == null) {
                            onRewardedVideoAdClosed();
                        }
                    }
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    adIsShown = false;
                    sLogger.infoLog("onRewardedVideoAdClosed");

                    // 1: 已获得奖励, 0: 未获得奖励
                    final int code = haveReward ? 1 : 0;

                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    // code is captured before the post because haveReward is cleared at the end of
                    // this method, before the posted runnable can run; the typed listener below
                    // reads haveReward directly instead.
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            rewardIsReady = false;
                            sLogger.infoLog("in handler");
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(1003, code, "");
                                // Reloads straight after the report so the next show has an ad.
                                // Both listener paths may ask for it, and rewardIsLoading turns
                                // the later request into a no-op while the first load runs.
                                innerLoadVideoAd(YolooGamingSDKBridge.this.rewardPlacementId);
                            }
                        }
                    });


                    if (mAdListener != null) {
                        sLogger.infoLog("in ad listener");
                        rewardIsReady = false;
                        mAdListener.onRewardedVideoAdClosed(haveReward);
                        innerLoadVideoAd(YolooGamingSDKBridge.this.rewardPlacementId);
                    }
                    // Cleared only after both listeners have the value, so the next viewing starts
                    // without a reward.
                    haveReward = false;
                }

                @Override
                public void onRewardedVideoAdPlayClicked() {
                    sLogger.infoLog("onRewardedVideoAdPlayClicked");

                    if (getAndroidListener() != null) {
                        triggerCallback(1003, 2, "");
                    }
                    if (mAdListener != null) {
                        mAdListener.onRewardedVideoAdPlayClicked();
                    }
                }

                @Override
                public void onReward(Map map) {

                    sLogger.infoLog("onReward");
                    haveReward = true;

                }
            };
            // Registered once, together with the ad object, so it handles every later load and
            // show of this ad.
            rewardAd.setAdListener(rewardAdListener);
        }
        // Skips a second SDK load while one is in flight; the pending callback will answer any
        // waiting caller.
        if (rewardIsLoading) {
            sLogger.infoLog("innerLoadVideoAd ad is loading");
            return;
        }

        rewardIsLoading = true;
        rewardAd.load();
    }

    /**
     * Shows only when the SDK reports the ad ready. Otherwise, or when no Activity is found, it
     * calls the play-failed handler with a null error, so callers get status 5 or a typed play
     * failure instead of silence. The placementId given here goes to show, apart from the one used
     * to build the ad.
     */
    public void showVideo(String placementId) {
        Activity activity = findActivity(ctx);
        if (activity != null) {
            mylooper = Looper.myLooper();
            if(rewardAd.isAdReady()){
                sLogger.infoLog("showRewardVideo: " + placementId);
                rewardAd.show(activity, placementId);
            } else {
                rewardAdListener.onRewardedVideoAdPlayFailed(null);
                Log.e(TAG, "showVideo: reward ad is not ready");
            }
        } else {
            rewardAdListener.onRewardedVideoAdPlayFailed(null);
            Log.e(TAG, "showVideo: activity is null");
        }

    }


    /**
     * Returns the cached flag and, when not ready and a placement is known, starts a reload as a
     * side effect, so polling this keeps an ad coming; before the first load nothing is started.
     */
    public boolean videoIsReady() {
        boolean isReady = rewardIsReady;
        sLogger.infoLog("rewardVideoIsAdReady: " + isReady);
        if (!isReady && rewardPlacementId != null) {
            innerLoadVideoAd(rewardPlacementId);
        }
        return isReady;
    }

    /**
     * Every AndroidListener report sent this way is queued on the saved Looper, so it arrives
     * later even when the caller already runs on that thread; the listener is fetched again when
     * the runnable runs.
     */
    private void triggerCallback(final int adType, final int status, final String errMsg) {
        if (getAndroidListener() != null) {
            if (mylooper == null) {
                mylooper = Looper.getMainLooper();
            }

            new Handler(mylooper).post(new Runnable() {
                @Override
                public void run() {
                    getAndroidListener().onCallbackAdToUnity(adType, status, errMsg);
                }
            });
        }
    }

    /**
     * Gives the same three answers as loadVideoAd under code 1002, but a ready ad is reported to
     * both listeners before returning. It does not capture the calling Looper, so its reports go
     * to whichever Looper was saved last, or to the main one.
     */
    public void loadInterstitialAd() {

        String interstitialPlacementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_interstitial_all");

        sLogger.infoLog("loadInterstitialAd " + interstitialPlacementId);

        if (interCpIsLoading) {
            sLogger.infoLog("onInterstitialAdLoadFail: " + "interAd is loading");
            if (getAndroidListener() != null) {
                triggerCallback(1002, -1, "interAd is loading");
            }
            if (mAdListener != null) {
                mAdListener.onInterstitialAdLoadFail(new YolooAdError("-1", "interAd is loading"));
            }
            return;
        }

        if (interstitialAd != null && interIsReady) {
            if (getAndroidListener() != null) {
                sLogger.infoLog("onInterstitialAdLoaded");
                triggerCallback(1002, 3, "");
            }
            if (mAdListener != null) {
                mAdListener.onInterstitialAdLoaded();
            }
            return;
        }

        interCpIsLoading = true;
        innerLoadInterstitialAd(interstitialPlacementId);
    }

    /**
     * Builds the interstitial and its listener on the first call only, then starts an SDK load
     * unless one is in flight; later placement arguments are not used.
     */
    public void innerLoadInterstitialAd(String interstitialPlacementId) {
        sLogger.infoLog("innerLoadInterstitialAd");
        if (interstitialAd == null) {
            this.interstitialPlacementId = interstitialPlacementId;
            interstitialAd = new YolooInterstitialAd(ctx, interstitialPlacementId);

            sLogger.infoLog("AddInterstitialAdListener");
            interAdListener = new YolooInterstitialAdListener() {
                @Override
                public void onInterstitialAdLoaded() {

                    sLogger.infoLog("onInterstitialAdLoaded");
                    interIsLoading = false;
                    interIsReady = true;
                    // As with video, only a waiting public load is told; reloads after a close or
                    // an error only set interIsReady.
                    if (interCpIsLoading) {
                        if (getAndroidListener() != null) {
                            triggerCallback(1002, 3, "");
                        }
                        if (mAdListener != null) {
                            mAdListener.onInterstitialAdLoaded();
                        }
                        interCpIsLoading = false;
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(YolooAdError error) {

                    sLogger.infoLog("onInterstitialAdLoadFail: " + error.toString());
                    interIsLoading = false;
                    if (interCpIsLoading) {
                        interCpIsLoading = false;
                        if (getAndroidListener() != null) {
                            // Load failures reach AndroidListener with an empty message, whereas
                            // the reward path passes the error text.
                            triggerCallback(1002, -1, "");
                        }
                        if (mAdListener != null) {
                            mAdListener.onInterstitialAdLoadFail(error);
                        }
                    }
                }

                @Override
                public void onInterstitialAdClicked() {
                    sLogger.infoLog("onInterstitialAdClicked");
                    if (getAndroidListener() != null) {
                        triggerCallback(1002, 2, "");
                    }
                    if (mAdListener != null) {
                        mAdListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onInterstitialAdShow(Map map) {
                    adIsShown = true;
                    sLogger.infoLog("onInterstitialAdShow");
                    // No outer check is needed here because triggerCallback checks for
                    // AndroidListener itself.
                    triggerCallback(1002, 4, "");
                    if (mAdListener != null) {
                        mAdListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onInterstitialAdClose() {
                    adIsShown = false;
                    sLogger.infoLog("onInterstitialAdClose");
                    // Cleared at once, not inside the posted runnable, so interstitialIsReady
                    // reads false as soon as the ad closes.
                    interIsReady = false;

                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {

                                getAndroidListener().onCallbackAdToUnity(1002, 1, "");
                                innerLoadInterstitialAd(YolooGamingSDKBridge.this.interstitialPlacementId);
                            }
                        }
                    });


                    // Both paths reload after the close; the interIsLoading check keeps it to one
                    // SDK load.
                    if (mAdListener != null) {
                        mAdListener.onInterstitialAdClose();
                        innerLoadInterstitialAd(YolooGamingSDKBridge.this.interstitialPlacementId);
                    } else {
                        sLogger.infoLog("madlistener is null");
                    }
                }

                @Override
                public void onInterstitialAdVideoStart() {
                    sLogger.infoLog("onInterstitialAdVideoStart");
                }

                @Override
                public void onInterstitialAdVideoEnd() {
                    sLogger.infoLog("onInterstitialAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(YolooAdError error) {
                    // Handles SDK play errors and, with a null error, the failures of
                    // showInterstitialAd; either way AndroidListener gets status 5 under 1002 and
                    // a reload follows.
                    interIsReady = false;
                    String errMsg = null;
                    if (error != null) {
                        errMsg = error.toString();
                    }
                    sLogger.infoLog("onInterstitialAdVideoError" + errMsg);

                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(1002, 5, "");
                                innerLoadInterstitialAd(YolooGamingSDKBridge.this.interstitialPlacementId);
                            }
                        }
                    });
                    if (mAdListener != null) {
                        sLogger.infoLog("adlistener in");
                        String code = error == null ? "-1" : error.getCode();
                        // A null error, as passed by showInterstitialAd, is reported with code -1
                        // and the fixed not-ready message.
                        String msg = error == null ? "inter is not ready" : error.getErrMsg();
                        mAdListener.onInterstitialAdVideoError(new YolooAdError(code, msg));
                        innerLoadInterstitialAd(YolooGamingSDKBridge.this.interstitialPlacementId);
                    }
                }
            };

            interstitialAd.setAdListener(interAdListener);
        }
        if (interIsLoading) {
            sLogger.infoLog("innerLoadInterstitialAd ad is loading");
            return;
        }

        interIsLoading = true;
        interstitialAd.load();
    }

    /**
     * Asks GameSDK whether an interstitial may be shown now for this placement; the no-argument
     * forms pass null.
     */
    public boolean canShowInterstitial(String placementId) {
        boolean canShowInterstitial = GameSDK.canShowInterstitial(placementId);
        sLogger.infoLog("canShowInterstitial: " + canShowInterstitial);
        return canShowInterstitial;
    }

    public boolean canShowInterstitial() {
        return canShowInterstitial(null);
    }

    public void showInterstitialAd() {
        showInterstitialAd(null);
    }

    /**
     * Checks three gates in order: an Activity, GameSDK's permission and a ready ad. Failing any
     * one calls onInterstitialAdVideoError(null), which reports status 5 and starts a reload.
     * interstitialAd and interAdListener are built by the first load, so a load must come first.
     */
    public void showInterstitialAd(String placementId) {
        Activity activity = findActivity(ctx);
        mylooper = Looper.myLooper();
        if (activity != null) {
            sLogger.infoLog("showInterstitialAd");


            if (canShowInterstitial(placementId)) {
                if (interstitialAd.isAdReady()) {
                    interstitialAd.show(activity, placementId);
                } else {
                    interAdListener.onInterstitialAdVideoError(null);
                    sLogger.infoLog("showInterstitialAd: ad is not ready");
                }
            } else {
                sLogger.infoLog("now can not show inter ad");
                interAdListener.onInterstitialAdVideoError(null);
            }
        } else {
            interAdListener.onInterstitialAdVideoError(null);
            sLogger.infoLog("showInterstitialAd: activity is null");

        }

    }

    /**
     * Same pattern as videoIsReady: returns the cached flag and starts a reload when it is false
     * and a placement is known.
     */
    public boolean interstitialIsReady() {
        boolean isReady = interIsReady;
        sLogger.infoLog("interstitialAdIsReady: " + isReady);
        if (!isReady && interstitialPlacementId != null) {
            innerLoadInterstitialAd(interstitialPlacementId);
        }
        return isReady;
    }

    /**
     * Mirrors loadInterstitialAd under code 1004 with its own flags, and reports to the typed
     * listener through its onImageInterstitial methods.
     */
    public void loadInterstitialImageAd() {

        String interstitialImagePlacementId = PropertiesUtils.getBasicConfigValueFromAssets("mPlacementId_interstitial_image_all");

        sLogger.infoLog("loadInterstitialImageAd " + interstitialImagePlacementId);

        if (interImageCpIsLoading) {
            sLogger.infoLog("onInterstitialImageAdLoadFail: " + "interImageAd is loading");
            if (getAndroidListener() != null) {
                triggerCallback(1004, -1, "interImageAd is loading");
            }
            if (mAdListener != null) {
                mAdListener.onImageInterstitialAdLoadFail(new YolooAdError("-1", "interImageAd is loading"));
            }
            return;
        }

        if (interstitialImageAd != null && interImageIsReady) {
            if (getAndroidListener() != null) {
                sLogger.infoLog("onInterstitialImageAdLoaded");
                triggerCallback(1004, 3, "");
            }
            if (mAdListener != null) {
                mAdListener.onImageInterstitialAdLoaded();
            }
            return;
        }

        interImageCpIsLoading = true;
        innerLoadInterstitialImageAd(interstitialImagePlacementId);
    }

    /**
     * Builds the image interstitial and its listener once, sharing the interstitial listener
     * interface, then starts an SDK load unless one is in flight.
     */
    public void innerLoadInterstitialImageAd(String interstitialImagePlacementId) {
        sLogger.infoLog("innerLoadInterstitialImageAd");
        if (interstitialImageAd == null) {
            this.interstitialImagePlacementId = interstitialImagePlacementId;
            interstitialImageAd = new YolooInterstitialImageAd(ctx, interstitialImagePlacementId);

            sLogger.infoLog("AddInterstitialImageAdListener");
            interImageAdListener = new YolooInterstitialAdListener() {
                @Override
                public void onInterstitialAdLoaded() {

                    sLogger.infoLog("onInterstitialImageAdLoaded");
                    interImageIsLoading = false;
                    interImageIsReady = true;
                    // Only a waiting public image load is told; reloads after a close or an error
                    // only set interImageIsReady.
                    if (interImageCpIsLoading) {
                        if (getAndroidListener() != null) {
                            triggerCallback(1004, 3, "");
                        }
                        if (mAdListener != null) {
                            mAdListener.onImageInterstitialAdLoaded();
                        }
                        interImageCpIsLoading = false;
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(YolooAdError error) {

                    sLogger.infoLog("onInterstitialImageAdLoadFail: " + error.toString());
                    interImageIsLoading = false;

                    if (interImageCpIsLoading) {
                        interImageCpIsLoading = false;
                        if (getAndroidListener() != null) {
                            triggerCallback(1004, -1, "");
                        }
                        if (mAdListener != null) {
                            mAdListener.onImageInterstitialAdLoadFail(error);
                        }
                    }
                }

                @Override
                public void onInterstitialAdClicked() {
                    sLogger.infoLog("onInterstitialImageAdClicked");
                    if (getAndroidListener() != null) {
                        triggerCallback(1004, 2, "");
                    }
                    if (mAdListener != null) {
                        mAdListener.onImageInterstitialAdClicked();
                    }
                }

                @Override
                public void onInterstitialAdShow(Map map) {

                    adIsShown = true;
                    sLogger.infoLog("onInterstitialImageAdShow");
                    // triggerCallback itself checks for AndroidListener, so the show report needs
                    // no outer check.
                    triggerCallback(1004, 4, "");
                    if (mAdListener != null) {
                        mAdListener.onImageInterstitialAdShow();
                    }
                }

                @Override
                public void onInterstitialAdClose() {
                    adIsShown = false;
                    sLogger.infoLog("onInterstitialImageAdClose");
                    // Cleared at once so interstitialImageIsReady reads false as soon as the image
                    // ad closes.
                    interImageIsReady = false;

                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {

                                getAndroidListener().onCallbackAdToUnity(1004, 1, "");
                                innerLoadInterstitialImageAd(YolooGamingSDKBridge.this.interstitialImagePlacementId);
                            }
                        }
                    });


                    // Both paths reload; interImageIsLoading keeps it to a single SDK load.
                    if (mAdListener != null) {
                        mAdListener.onImageInterstitialAdClose();
                        innerLoadInterstitialImageAd(YolooGamingSDKBridge.this.interstitialImagePlacementId);
                    } else {
                        sLogger.infoLog("madlistener is null");
                    }
                }

                @Override
                public void onInterstitialAdVideoStart() {
                    sLogger.infoLog("onInterstitialImageAdVideoStart");
                }

                @Override
                public void onInterstitialAdVideoEnd() {
                    sLogger.infoLog("onInterstitialImageAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(YolooAdError error) {
                    // Called by the SDK on play errors and, with a null error, by
                    // showInterstitialImageAd when it cannot show; AndroidListener gets status 5
                    // under 1004 and the ad is reloaded.
                    interImageIsReady = false;
                    String errMsg = null;
                    if (error != null) {
                        errMsg = error.toString();
                    }
                    sLogger.infoLog("onInterstitialImageAdVideoError" + errMsg);
                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            if (getAndroidListener() != null) {
                                getAndroidListener().onCallbackAdToUnity(1004, 5, "");
                                innerLoadInterstitialImageAd(YolooGamingSDKBridge.this.interstitialImagePlacementId);
                            }
                        }
                    });

                    if (mAdListener != null) {
                        sLogger.infoLog("Imageadlistener in");
                        String code = error == null ? "-1" : error.getCode();
                        String msg = error == null ? "interImage is not ready" : error.getErrMsg();
                        mAdListener.onImageInterstitialAdVideoError(new YolooAdError(code, msg));
                        innerLoadInterstitialImageAd(YolooGamingSDKBridge.this.interstitialImagePlacementId);
                    }
                }
            };

            interstitialImageAd.setAdListener(interImageAdListener);
        }
        if (interImageIsLoading) {
            sLogger.infoLog("innerLoadInterstitialImageAd ad is loading");
            return;
        }

        interImageIsLoading = true;
        interstitialImageAd.load();
    }

    public void showInterstitialImageAd() {
        showInterstitialImageAd(null);
    }

    /**
     * Unlike showInterstitialAd there is no GameSDK permission check: an Activity and a ready ad
     * are the only conditions, and a failed condition reports through
     * onInterstitialAdVideoError(null).
     */
    public void showInterstitialImageAd(String placementId) {
        Activity activity = findActivity(ctx);
        mylooper = Looper.myLooper();
        if (activity != null) {
            sLogger.infoLog("showInterstitialImageAd");
            if (interstitialImageAd.isAdReady()) {
                interstitialImageAd.show(activity, placementId);
            } else {
                interImageAdListener.onInterstitialAdVideoError(null);
                sLogger.infoLog("showInterstitialImageAd: ad is not ready");

            }
        } else {
            interImageAdListener.onInterstitialAdVideoError(null);
            sLogger.infoLog("showInterstitialImageAd: activity is null");

        }

    }

    /**
     * Returns the cached flag and starts a reload when it is false and a placement has been
     * stored.
     */
    public boolean interstitialImageIsReady() {
        boolean isReady = interImageIsReady;
        sLogger.infoLog("interstitialImageAdIsReady: " + isReady);
        if (!isReady && interstitialImagePlacementId != null) {
            innerLoadInterstitialImageAd(interstitialImagePlacementId);
        }
        return isReady;
    }

    /**
     * Passes the flag straight to GameSDK.shouldCloseSplashAd.
     */
    public void closeSplashAd(boolean isShow) {
        sLogger.infoLog("closeSplashAd: " + isShow);
        GameSDK.shouldCloseSplashAd(isShow);
    }

    /**
     * mActivity, when set, is returned whatever the argument. Otherwise the context is unwrapped
     * through ContextWrapper.getBaseContext until an Activity appears; a null context, or a chain
     * with no Activity, gives null.
     */
    public Activity findActivity(Context context) {

        if (mActivity != null) {
            return mActivity;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    protected void setIapDebugable() {


        String iapState = PropertiesUtils.getBasicConfigValueFromAssets("mIap_debugable");//测试内购


        // An asset value of "true" is kept as it is; null or any other value falls back to the
        // cloud check. For example, with versionName "1.4.0" and a cloud iap_debug_version of
        // "1.4.0" test purchases turn on; if the key is missing, the default "0.0.0" matches only
        // a version named "0.0.0".
        if (iapState == null) {
            //本地版本号与云端配置的iap_debug_version相同时才开启测试内购
            iapState = getCloudConfig("iap_debug_version", "0.0.0").equals(GameSDK.getVersionName()) ? "true" : "false";
        } else if (!iapState.equals("true")) {
            iapState = getCloudConfig("iap_debug_version", "0.0.0").equals(GameSDK.getVersionName()) ? "true" : "false";
        }


        boolean iapBoolean2 = iapState.equals("true");
        sLogger.infoLog("iap test: " + iapBoolean2);
        GameSDK.setTestIap(iapBoolean2);
        // The PayTools instance is fetched only for its setup when test purchases are on; the
        // result is not kept.
        if (iapBoolean2) {
            PayTools.getInstance(ctx);
        }
    }

    /**
     * Registers a login listener with GalvarelActivity rather than fetching at once; the product
     * list is requested only when login succeeds. Results go only to AndroidListener under 2003,
     * with status 1 and the data, or status 0 on login or fetch failure.
     */
    public void getProducts() {
        GalvarelActivity.setLoginListener(new GalvarelActivity.LoginListener() {
            @Override
            public void loginSuccess() {
                sLogger.infoLog("getProducts");
                PayTools.getInstance(ctx).getProductList(new PayTools.ProductListListener() {
                    @Override
                    public void onSuccess(List<CommonResponseDataProduct> productsInfo) {

                        if (getAndroidListener() != null) {
                            List<YolooBridgeProductInfo> bridgeProductInfoList = new ArrayList<YolooBridgeProductInfo>();
                            for (CommonResponseDataProduct product : productsInfo) {
                                bridgeProductInfoList.add(new YolooBridgeProductInfo(product));
                            }
                            Gson gson = new Gson();

                            // The list is turned into a JSON string and then stored as a string
                            // value, so the payload is encoded twice: one product gives
                            // {"list":"[{...}]"}, and the receiver must parse the inner string
                            // again.
                            String data = gson.toJson(bridgeProductInfoList, ArrayList.class);

                            Map<String, String> map = new HashMap<>();
                            map.put("list", data);

                            String dataString = gson.toJson(map, HashMap.class);

                            getAndroidListener().onCallbackAdToUnity(2003, 1, dataString);
                        }
                    }

                    @Override
                    public void onFailure(YolooException error) {
                        if (getAndroidListener() != null) {
                            getAndroidListener().onCallbackAdToUnity(2003, 0, "");
                        }
                    }
                });
            }

            @Override
            public void loginFailure() {
                sLogger.infoLog("login failure");
                if (getAndroidListener() != null) {
                    getAndroidListener().onCallbackAdToUnity(2003, 0, "");
                }
            }
        });
    }

    /**
     * Captures the calling Looper, then starts a native payment; both outcomes report under 2001
     * with the message PayTools holds after the payment.
     */
    public void payNow(int product, String payInfo) {
        mylooper = Looper.myLooper();

        sLogger.infoLog("productid: " + product);
        PayTools.getInstance(ctx).nativePay(product, payInfo, new PayTools.NativePayListener() {

            @Override
            public void onPaySuccess(final int status, final String message) {
                Log.i(TAG, "onPaySuccess: ");
                if (getAndroidListener() != null) {
                    // The status comes from PayTools as it is; the message is read from PayTools
                    // rather than using the callback's message argument.
                    final String inner_message = PayTools.getInstance(ctx).getPayMessage();

                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            getAndroidListener().onCallbackAdToUnity(2001, status, inner_message);
                        }
                    });
                }
            }

            @Override
            public void onPayFailure(YolooException error) {
                sLogger.infoLog("onPayFailure" + error);
                if (getAndroidListener() != null) {

                    // Failure status is -1, or -2 when the error message equals the fixed
                    // cancellation text; for example, a user cancel reports -2 and a network error
                    // -1.
                    int status = -1;
                    if (error.getMessage().equals("已取消支付")) {
                        status = -2;
                    }

                    String inner_message = PayTools.getInstance(ctx).getPayMessage();
                    // A null message is replaced with an empty string so the report always carries
                    // a string.
                    inner_message = inner_message == null ? "" : inner_message;
                    Log.i(TAG, "onPayFailure: " + inner_message);
                    final int inner_status = status;
                    final String inner_message2 = inner_message;

                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            getAndroidListener().onCallbackAdToUnity(2001, inner_status, inner_message2);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs PayTools.checkMissOrder and reports under 2002: on success the status is passed
     * through, with PayTools' pay message attached only when it is 1; on failure the status is -1
     * with an empty message.
     */
    public void checkOrder() {
        mylooper = Looper.myLooper();
        PayTools.getInstance(ctx).checkMissOrder(new PayTools.CheckNativeOrderListener() {
            @Override
            public void onSuccess(final int status) {
                if (getAndroidListener() != null) {
                    String message = "";
                    if (status == 1) {
                        message = PayTools.getInstance(ctx).getPayMessage();
                    }

                    final String inner_message = message;
                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            getAndroidListener().onCallbackAdToUnity(2002, status, inner_message);
                        }
                    });
                }
            }

            @Override
            public void onFailure(YolooException error) {
                if (getAndroidListener() != null) {
                    if (mylooper == null) {
                        mylooper = Looper.getMainLooper();
                    }
                    new Handler(mylooper).post(new Runnable() {
                        @Override
                        public void run() {
                            getAndroidListener().onCallbackAdToUnity(2002, -1, "");
                        }
                    });
                }
            }
        });
    }

    public void setSplashPlacementId(String splashPlacementId) {
        this.splashPlacementId = splashPlacementId;
    }

    public String getSplashPlacementId() {
        return splashPlacementId;
    }

    /**
     * AndroidListener target for all integer-coded reports; without it only the typed
     * YolooAdListener is told.
     */
    private AndroidListener androidListener;

    public void setAndroidListener(AndroidListener listener) {
        this.androidListener = listener;
    }

    /**
     * Logs an error on each call while the listener is unset and returns null; callers test for
     * null first, so with no listener those reports are skipped.
     */
    public AndroidListener getAndroidListener() {
        if (androidListener != null) {
            return androidListener;
        } else {
            Log.e(TAG, " please use GalvarelForAndroid.getInstance to get object");
            return null;
        }
    }


    /**
     * Game events such as this one are logged and then passed unchanged to YolooEvents.
     */
    public void onEnterGame() {

        sLogger.infoLog("onEnterGame");
        YolooEvents.enterGame();

    }

    public void onEnterLaunchLoading() {

        sLogger.infoLog("onEnterLaunchLoading");
        YolooEvents.enterLaunchLoading();

    }

    public void onUserGuideStep(String step) {

        sLogger.infoLog("onUserGuideStep" + step);
        YolooEvents.onUserGuideStep(step);

    }

    public void setUserLevel(int level) {

        sLogger.infoLog("setUserLevel: " + level);
        //抓取玩家当前账号等级
        YolooEvents.onUpdatePlayerLevel(level);

    }

    /**
     * The Ocean variants here and the plain variants from startGameLevel on pass the same level
     * string to different YolooEvents methods.
     */
    public void startLevel(String level) {

        sLogger.infoLog("startLevel: " + level);
        //游戏关卡开始
        YolooEvents.onLevelStartOcean(level);

    }

    public void finishLevel(String level) {

        sLogger.infoLog("finishLevel: " + level);
        //游戏通关
        YolooEvents.onLevelPassedOcean(level);

    }

    public void failLevel(String level) {

        sLogger.infoLog("failLevel: " + level);
        //游戏失败
        YolooEvents.onLevelFailedOcean(level);


    }

    public void startGameLevel(String level) {

        sLogger.infoLog("startLevel: " + level);
        //游戏关卡开始
        YolooEvents.onLevelStart(level);

    }

    public void finishGameLevel(String level) {

        sLogger.infoLog("finishLevel: " + level);
        //游戏通关
        YolooEvents.onLevelPassed(level);

    }

    public void failGameLevel(String level) {

        sLogger.infoLog("failLevel: " + level);
        //游戏失败
        YolooEvents.onLevelFailed(level);


    }


    /**
     * Integer.parseInt throws NumberFormatException for an id that is not a whole number, whereas
     * sendIapReward passes the string unchanged.
     */
    public void showIapProduct(String productId) {

        sLogger.infoLog("showIapProduct: " + productId);
        PayTools.getInstance(ctx).showIapProductEvent(Integer.parseInt(productId));

    }

    public void sendIapReward(String productId) {

        sLogger.infoLog("sendIapReward: " + productId);
        PayTools.getInstance(ctx).sendIapRewardEvent(productId);

    }


    // 自定义事件
    public void event(String eventName) {
        sLogger.infoLog("event: " + eventName);
        YolooEvents.onEvent(eventName);
    }

    /**
     * Gson parses the JSON into a raw Map with numbers as Double, so {"score":10} arrives as score
     * 10.0; malformed JSON makes Gson throw before any event is sent.
     */
    public void eventMap(String eventName, String extraDataJson) {

        sLogger.infoLog("eventMap: " + eventName + " jsonStr: " + extraDataJson);
        Gson gson = new Gson();
        Map map = gson.fromJson(extraDataJson, Map.class);
        YolooEvents.onEvent(eventName, map);
    }


    /**
     * Static, so logging can be switched before getInstance; it sets YolooEvents, Logger and the
     * ad SDK network log together.
     */
    public static void setLogEnabled(boolean isDebug) {
        YolooEvents.setLoggable(isDebug);
        Logger.setLoggable(isDebug);
        YolooAdSDK.setNetworkLogDebug(isDebug);
    }

    /**
     * Reads a string from YolooConfig with the given default; setIapDebugable uses it for
     * iap_debug_version.
     */
    public String getCloudConfig(String key, String defaultValue) {

        return YolooConfig.getString(key, defaultValue);
    }

    /**
     * This and the next few methods pass straight through to the YolooGameAdapter singleton.
     */
    public void enterHomeScene() {
        YolooGameAdapter.getInstance().enterHomeScene();
    }

    public void exitHomeScene() {
        YolooGameAdapter.getInstance().exitHomeScene();
    }

    public void requstAuth() {
        YolooGameAdapter.getInstance().requestAuth();
    }

    public void goGameCenter() {
        YolooGameAdapter.getInstance().goPlatformCenter();
    }

    public void exitGame() {
        YolooGameAdapter.getInstance().exitGame();
    }

    /**
     * Resolves the Activity through the singleton and posts startActivity to the main Looper, so
     * the page opens on the UI thread whichever thread calls this; the Intent is built with that
     * Activity as its context.
     */
    public void  showPolicyPage() {
        sLogger.infoLog("showPolicyPage");
        final Activity activity = YolooGamingSDKBridge.getInstance().findActivity(YolooGamingSDKBridge.getInstance().ctx);
        final Intent intent = new Intent(activity, YolooPolicyActivity.class);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
