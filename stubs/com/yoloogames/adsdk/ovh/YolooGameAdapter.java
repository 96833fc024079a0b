// Stand-in for the Yoloo channel platform (sign-in and platform scenes), which is not rebuilt: a
// live activity signs in as a guest, and refuseNextLogin() lets a test make the next sign-in fail.
package com.yoloogames.adsdk.ovh;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class YolooGameAdapter {
    private static final String TAG = "YolooGameAdapter";
    private static YolooGameAdapter instance;

    public interface LoginCallback {
        void onLoginSuccess(String userId);

        void onLoginFailure(String message);
    }

    private Activity activity;
    private LoginCallback callback;
    private boolean refuseNextLogin = false;
    private int guestCount = 0;

    public static YolooGameAdapter getInstance() {
        if (instance == null) {
            instance = new YolooGameAdapter();
        }
        return instance;
    }

    /**
     * Signs the player in on the main looper and answers the callback.
     */
    public void login(Activity activity, final LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        final boolean refused = refuseNextLogin || activity.isFinishing();
        refuseNextLogin = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (refused) {
                    callback.onLoginFailure("login refused");
                } else {
                    callback.onLoginSuccess("guest-" + (++guestCount));
                }
            }
        });
    }

    public void refuseNextLogin() {
        refuseNextLogin = true;
    }

    public void requestAuth() {
        login(activity, callback);
    }

    public void enterHomeScene() {
        Log.i(TAG, "enterHomeScene");
    }

    public void exitHomeScene() {
        Log.i(TAG, "exitHomeScene");
    }

    public void goPlatformCenter() {
        Log.i(TAG, "goPlatformCenter");
    }

    public void exitGame() {
        activity.finish();
    }
}
