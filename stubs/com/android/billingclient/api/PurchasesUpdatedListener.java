// Stand-in for Google Play Billing 1.x (com.android.billingclient:billing; no 1.x version is
// served by any registry here), written from this app's callers. It never takes money.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases);
}
