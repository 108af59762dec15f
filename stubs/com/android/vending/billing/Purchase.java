// Stand-in for the Play billing sample's Purchase (see IabHelper).
package com.android.vending.billing;

public class Purchase {
    private final String itemType;
    private final String orderId;
    private final String sku;
    private final String token;
    private final String developerPayload;

    /**
     * Takes fields as given; the billing sample's constructor parses purchase JSON plus a
     * signature.
     */
    Purchase(String itemType, String orderId, String sku, String token, String developerPayload) {
        this.itemType = itemType;
        this.orderId = orderId;
        this.sku = sku;
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
