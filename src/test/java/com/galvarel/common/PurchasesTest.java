package com.galvarel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yoloogames.adsdk.ovh.YolooGameAdapter;
import com.yoloogames.gaming.YolooConfig;
import com.yoloogames.gaming.YolooEvents;
import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;
import com.yoloogames.gaming.toolbox.payment.PayTools;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PurchasesTest extends BridgeTestBase {
    /**
     * The order the game receives for payNow(1, "shop") when it is the first order; later orders
     * differ only in the id.
     */
    private static final String GEMS_ORDER =
            "{\"orderId\":\"order-1\",\"productId\":1,\"productName\":\"Gems\",\"price\":\"0.99\",\"payInfo\":\"shop\"}";

    private PayTools store() {
        return PayTools.getInstance(activity);
    }

    private void stockTwoProducts() {
        store().addProduct(new CommonResponseDataProduct(1, "Gems", "0.99"));
        store().addProduct(new CommonResponseDataProduct(2, "No ads", "2.99"));
    }

    @Test
    public void testPurchasesFollowTheCloudVersionWhenTheAssetIsNotTrue() {
        startGame();
        YolooGamingSDKBridge.setLogEnabled(true);
        YolooConfig.put("iap_debug_version", "1.0.0");
        bridge.setIapDebugable();
        // With iap_debug_version set in the cloud config, setIapDebugable logs test purchases as
        // on, where the start-up call logged them off.
        assertTrue(logs("YolooSDK").contains("iap test: true"));
    }

    @Test
    public void productsAreSentAfterSignInAsDoubleEncodedJson() {
        startGame();
        stockTwoProducts();
        bridge.getProducts();
        assertEquals(1, callbacks.size());
        assertTrue(callbacks.get(0).startsWith("2003 1 "));

        // substring(7) drops the 7 characters of "2003 1 ". That leaves a JSON object whose list
        // value is itself a JSON string of the products.
        Map<String, String> outer = new Gson().fromJson(callbacks.get(0).substring(7),
                new TypeToken<Map<String, String>>() {}.getType());
        List<Map<String, Object>> products = new Gson().fromJson(outer.get("list"),
                new TypeToken<List<Map<String, Object>>>() {}.getType());
        assertEquals(2, products.size());
        // Gson reads JSON numbers into a Map<String, Object> as doubles, so id 1 comes back as
        // 1.0.
        assertEquals(1.0, products.get(0).get("id"));
        assertEquals("Gems", products.get(0).get("name"));
        assertEquals("2.99", products.get(1).get("price"));
    }

    @Test
    public void productsFailForARefusedSignInAndAnEmptyStore() {
        // Only the sign-in at start is refused.
        YolooGameAdapter.getInstance().refuseNextLogin();
        startGame();
        bridge.getProducts();
        // Products fail at once after the refused sign-in.
        expect("2003 0");

        // This sign-in is not refused, but no product is stocked, so products fail again.
        bridge.requstAuth();
        idle();
        expect("2003 0");
    }

    @Test
    public void onlyTheLatestProductCallBeforeSignInEndsIsAnswered() {
        // create() runs onCreate, which starts the sign-in, and its result waits for idle.
        activity = Robolectric.buildActivity(GalvarelActivity.class).create().get();
        bridge.setAndroidListener(recorder);
        stockTwoProducts();
        bridge.getProducts();
        bridge.getProducts();
        // Neither call is answered before the sign-in ends, and only one is answered after it.
        expect();
        idle();
        assertEquals(1, callbacks.size());
        assertTrue(callbacks.get(0).startsWith("2003 1 "));
    }

    @Test
    public void payNowCancelsFailsOrPassesOnlyWhenATestPays() {
        startGame();
        stockTwoProducts();
        bridge.payNow(9, "shop");
        idle();
        // An unknown product id fails with no order.
        expect("2001 -1");

        bridge.payNow(1, "shop");
        idle();
        // An unpaid purchase is cancelled and still carries its order.
        expect("2001 -2 " + GEMS_ORDER);

        store().payNextPurchase();
        bridge.payNow(1, "shop");
        idle();
        // Only this purchase is paid. Its id is order-2 because the cancelled purchase took
        // order-1.
        expect("2001 1 " + GEMS_ORDER.replace("order-1", "order-2"));
    }

    @Test
    public void checkOrderSendsAPendingPaidOrderOnce() {
        startGame();
        stockTwoProducts();
        bridge.checkOrder();
        idle();
        expect("2002 0");

        store().payNextPurchase();
        bridge.payNow(1, "shop");
        bridge.payNow(2, "shop");
        bridge.checkOrder();
        bridge.checkOrder();
        idle();
        // The two payment results come first, and removing them leaves the order checks. The first
        // check returns the paid Gems order, and the second finds none left.
        callbacks.subList(0, 2).clear();
        expect("2002 1 " + GEMS_ORDER, "2002 0");
    }

    @Test
    public void purchaseEventsAreRecordedAndAProductIdMustBeANumber() {
        startGame();
        bridge.showIapProduct("3");
        bridge.sendIapReward("3");
        assertThrows(NumberFormatException.class, () -> bridge.showIapProduct("abc"));
        // The non-numeric id throws, so no event is recorded for it.
        assertEquals(Arrays.asList("showIapProduct {productId=3}", "sendIapReward {productId=3}"), YolooEvents.recorded);
    }
}
