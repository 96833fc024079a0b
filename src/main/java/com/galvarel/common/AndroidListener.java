package com.galvarel.common;

/**
 * The game's side of the bridge, handed in with YolooGamingSDKBridge.setAndroidListener. Every ad
 * and payment result reaches the game's scripts through it, as a type, a status and its data.
 */
public interface AndroidListener {
    void onCallbackAdToUnity(int type, int status, String data);
}
