package com.galvarel.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yoloogames.gaming.YolooEvents;
import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;
import com.yoloogames.gaming.toolbox.payment.PayTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the part of the game's scripts, which are not rebuilt here: Android starts
 * GalvarelActivity, then the game calls the bridge by name and prints each callback as
 * "type status data". Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void playTheGame() {
        GalvarelActivity activity = Robolectric.buildActivity(GalvarelActivity.class).setup().get();
        YolooGamingSDKBridge bridge = YolooGamingSDKBridge.getInstance();
        bridge.setAndroidListener((type, status, data) -> System.out.println(type + " " + status + " " + data));

        // The store's catalogue, which only the store's server would have.
        PayTools store = PayTools.getInstance(activity);
        store.addProduct(new CommonResponseDataProduct(1, "100 gems", "0.99"));
        store.addProduct(new CommonResponseDataProduct(2, "No ads", "2.99"));

        bridge.loadVideoAd();
        idle();
        bridge.showVideo("reward_all");
        idle();
        bridge.getProducts();
        idle();
        bridge.payNow(1, "shop:level-3");
        idle();
        bridge.event("shop_open");
        System.out.println("events: " + YolooEvents.recorded);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
