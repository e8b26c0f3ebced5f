// Stand-in for Amazon In-App Purchasing's Product (com.amazon.device.iap.model): one SKU with its price.
package com.amazon.device.iap.model;

public final class Product {
    private final String mPrice;

    public Product(String price) {
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }
}
