// Stand-in for Google Play Billing 1.x (com.android.billingclient:billing; no 1.x version is
// served by any registry here), written from this app's callers. It never takes money.
package com.android.billingclient.api;

public class Purchase {

    private final String sku;
    private final String purchaseToken;
    private final String orderId;

    /**
     * Takes plain fields; the library's Purchase is built by parsing purchase JSON and a
     * signature.
     */
    public Purchase(String sku, String purchaseToken, String orderId) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }
}
