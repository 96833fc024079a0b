package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yoloogames.adsdk.YolooAdSDK;
import com.yoloogames.adsdk.ovh.YolooGameAdapter;
import com.yoloogames.gaming.YolooConfig;
import com.yoloogames.gaming.YolooEvents;
import com.yoloogames.gaming.toolbox.payment.PayTools;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Starts the game as Android does and records what the bridge sends to the game's listener.
 * Robolectric keeps one class loader for all tests, so the static state is reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    protected final List<String> callbacks = new ArrayList<>();
    protected final AndroidListener recorder = (type, status, data) -> callbacks.add((type + " " + status + " " + data).trim());
    protected GalvarelActivity activity;
    protected YolooGamingSDKBridge bridge;

    @Before
    public void resetStatics() throws Exception {
        clear(YolooGamingSDKBridge.class, "instance", "mylooper", "rewardAd", "interstitialAd", "interstitialImageAd");
        YolooGamingSDKBridge.adIsShown = false;
        YolooGamingSDKBridge.setLogEnabled(false);
        clear(GalvarelActivity.class, "sLoginListener", "sLoginResult");
        clear(YolooGameAdapter.class, "instance");
        clear(PayTools.class, "instance");
        YolooAdSDK.init(null, null, null);
        YolooEvents.recorded.clear();
        ((Map<?, ?>) field(YolooConfig.class, "sValues").get(null)).clear();
        bridge = YolooGamingSDKBridge.getInstance();
    }

    /** Launches GalvarelActivity, lets its sign-in end and hands the bridge the game's listener. */
    protected void startGame() {
        activity = Robolectric.buildActivity(GalvarelActivity.class).setup().get();
        idle();
        bridge.setAndroidListener(recorder);
    }

    /** The callbacks since the last check are these, in this order. */
    protected void expect(String... expected) {
        assertEquals(Arrays.asList(expected), callbacks);
        callbacks.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under the tag, oldest first. */
    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static void clear(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            field(owner, name).set(null, null);
        }
    }

    private static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
