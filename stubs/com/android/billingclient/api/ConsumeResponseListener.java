// Stand-in for Google Play Billing 1.x (com.android.billingclient:billing; no 1.x version is
// served by any registry here), written from this app's callers. It never takes money.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken);
}
