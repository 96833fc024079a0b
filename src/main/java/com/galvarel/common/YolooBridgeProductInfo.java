package com.galvarel.common;

import com.yoloogames.gaming.toolbox.CommonResponseDataProduct;

/**
 * The product fields that the game shows and pays with. Gson writes these fields for getProducts.
 */
public class YolooBridgeProductInfo {
    private int id;
    private String name;
    private String price;

    public YolooBridgeProductInfo(CommonResponseDataProduct product) {
        this.id = product.getId();
        this.name = product.getName();
        this.price = product.getPrice();
    }
}
