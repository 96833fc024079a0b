// Stand-in for the Yoloo billing, which is not rebuilt. The catalogue holds what addProduct puts
// in it; every purchase is unpaid (cancelled) unless a test's or the example's own call to
// payNextPurchase() makes the next one paid. A paid order stays pending until checkMissOrder.
package com.yoloogames.gaming.toolbox.payment;

import android.content.Context;

import com.google.gson.Gson;
import com.yoloogames.gaming.YolooEvents;
import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;
import com.yoloogames.gaming.toolbox.YolooException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayTools {
    private static PayTools instance;

    public interface ProductListListener {
        void onSuccess(List<CommonResponseDataProduct> productsInfo);

        void onFailure(YolooException error);
    }

    public interface NativePayListener {
        void onPaySuccess(int status, String message);

        void onPayFailure(YolooException error);
    }

    public interface CheckNativeOrderListener {
        void onSuccess(int status);

        void onFailure(YolooException error);
    }

    private final List<CommonResponseDataProduct> catalogue = new ArrayList<>();
    private boolean payNextPurchase = false;
    private int orderCount = 0;
    private String payMessage;
    private String pendingPayMessage;

    public static PayTools getInstance(Context context) {
        if (instance == null) {
            instance = new PayTools();
        }
        return instance;
    }

    public void addProduct(CommonResponseDataProduct product) {
        catalogue.add(product);
    }

    public void payNextPurchase() {
        payNextPurchase = true;
    }

    public void getProductList(ProductListListener listener) {
        if (catalogue.isEmpty()) {
            listener.onFailure(new YolooException("no products"));
        } else {
            listener.onSuccess(new ArrayList<>(catalogue));
        }
    }

    public void nativePay(int productId, String payInfo, NativePayListener listener) {
        CommonResponseDataProduct product = findProduct(productId);
        if (product == null) {
            listener.onPayFailure(new YolooException("unknown product: " + productId));
            return;
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderId", "order-" + (++orderCount));
        order.put("productId", product.getId());
        order.put("productName", product.getName());
        order.put("price", product.getPrice());
        order.put("payInfo", payInfo);
        payMessage = new Gson().toJson(order);
        if (payNextPurchase) {
            payNextPurchase = false;
            pendingPayMessage = payMessage;
            listener.onPaySuccess(1, payMessage);
        } else {
            listener.onPayFailure(new YolooException("已取消支付"));
        }
    }

    public String getPayMessage() {
        return payMessage;
    }

    public void checkMissOrder(CheckNativeOrderListener listener) {
        if (pendingPayMessage == null) {
            listener.onSuccess(0);
            return;
        }
        payMessage = pendingPayMessage;
        pendingPayMessage = null;
        listener.onSuccess(1);
    }

    public void showIapProductEvent(int productId) {
        YolooEvents.onEvent("showIapProduct", Collections.singletonMap("productId", productId));
    }

    public void sendIapRewardEvent(String productId) {
        YolooEvents.onEvent("sendIapReward", Collections.singletonMap("productId", productId));
    }

    private CommonResponseDataProduct findProduct(int productId) {
        for (CommonResponseDataProduct product : catalogue) {
            if (product.getId() == productId) {
                return product;
            }
        }
        return null;
    }
}
