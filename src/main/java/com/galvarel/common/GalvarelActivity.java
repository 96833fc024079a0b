package com.galvarel.common;

import android.app.Activity;
import android.os.Bundle;

import com.yoloogames.adsdk.ovh.YolooGameAdapter;

/**
 * The launcher activity. It hands itself to the bridge, initialises it with the app id and key
 * from the assets, sets test purchases and signs the player in.
 */
public class GalvarelActivity extends Activity {

    public interface LoginListener {
        void loginSuccess();

        void loginFailure();
    }

    private static LoginListener sLoginListener;
    // null until a sign-in has ended, then whether it succeeded.
    private static Boolean sLoginResult;

    /**
     * Only the latest listener is answered: when the sign-in ends, or at once if it already has.
     */
    public static void setLoginListener(LoginListener listener) {
        sLoginListener = listener;
        if (sLoginResult != null) {
            notifyLoginListener();
        }
    }

    private static void onLoginResult(boolean success) {
        sLoginResult = success;
        if (sLoginListener != null) {
            notifyLoginListener();
        }
    }

    private static void notifyLoginListener() {
        if (sLoginResult) {
            sLoginListener.loginSuccess();
        } else {
            sLoginListener.loginFailure();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YolooGamingSDKBridge bridge = YolooGamingSDKBridge.getInstance();
        bridge.mActivity = this;
        bridge.initSDK(this, PropertiesUtils.getBasicConfigValueFromAssets("mAppId"),
                PropertiesUtils.getBasicConfigValueFromAssets("mAppKey"));
        bridge.setIapDebugable();
        YolooGameAdapter.getInstance().login(this, new YolooGameAdapter.LoginCallback() {
            @Override
            public void onLoginSuccess(String userId) {
                onLoginResult(true);
            }

            @Override
            public void onLoginFailure(String message) {
                onLoginResult(false);
            }
        });
    }
}
