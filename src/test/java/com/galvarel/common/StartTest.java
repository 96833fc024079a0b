/*
 * Checks how GalvarelActivity and initSDK set up the bridge, and how findActivity gets an activity
 * from a context. Start-up reads the app id and key from the assets. A later initSDK leaves the
 * SDK's first values in place, unless the earlier call had no context.
 */
package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;

import com.yoloogames.adsdk.YolooAdSDK;
import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;
import com.yoloogames.gaming.toolbox.payment.PayTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends BridgeTestBase {

    @Test
    public void startHandsTheActivityToTheBridgeInitialisesAndSignsIn() {
        // Logging is on before start so that the start-up setIapDebugable line is captured.
        YolooGamingSDKBridge.setLogEnabled(true);
        startGame();

        assertSame(activity, bridge.mActivity);
        assertSame(activity, bridge.ctx);
        assertEquals("galvarel-app", YolooAdSDK.appId);
        assertEquals("galvarel-key", YolooAdSDK.appKey);
        assertTrue(logs("YolooSDK").contains("iap test: false"));

        // A second initSDK, with another activity and other values, does not initialise the SDK
        // again.
        bridge.initSDK(Robolectric.buildActivity(Activity.class).get(), "other-app", "other-key");
        assertEquals("galvarel-app", YolooAdSDK.appId);

        PayTools.getInstance(activity).addProduct(new CommonResponseDataProduct(1, "Gems", "0.99"));
        bridge.getProducts();
        // The sign-in ended in startGame, so products are answered at once.
        assertEquals(1, callbacks.size());
        assertTrue(callbacks.get(0).startsWith("2003 1 "));
    }

    @Test
    public void initSdkWithoutContextLeavesALaterCallFree() {
        // A null context initialises nothing, so the next call with a context still takes effect.
        bridge.initSDK(null, "app", "key");
        assertNull(bridge.ctx);
        assertNull(YolooAdSDK.appId);

        Activity game = Robolectric.buildActivity(Activity.class).get();
        bridge.initSDK(game, "app", "key");
        assertSame(game, bridge.ctx);
        assertEquals("app", YolooAdSDK.appId);
    }

    @Test
    public void findActivityPrefersMActivityThenUnwrapsContextWrappers() {
        Activity game = Robolectric.buildActivity(Activity.class).get();
        // Nested wrappers are unwrapped down to the activity. An application context holds none,
        // so the result is null.
        assertSame(game, bridge.findActivity(new ContextWrapper(new ContextWrapper(game))));
        assertNull(bridge.findActivity(RuntimeEnvironment.getApplication()));

        Activity held = Robolectric.buildActivity(Activity.class).get();
        bridge.mActivity = held;
        // A held mActivity is returned instead of the context given.
        assertSame(held, bridge.findActivity(game));
    }
}
