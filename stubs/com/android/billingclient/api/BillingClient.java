// Stand-in for Google Play Billing 1.x (com.android.billingclient:billing; no 1.x version is
// served by any registry here), written from this app's callers. It never takes money.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;

/**
 * Connects at once (setup answers OK) but sells nothing: launchBillingFlow reports
 * BILLING_UNAVAILABLE with no purchases. Only a test, through the package-private
 * setTestPurchase, can make the next launchBillingFlow report a purchase.
 */
public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static Purchase testPurchase;

    private final PurchasesUpdatedListener listener;
    private String ownedToken;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored in this stub.
        return new Builder();
    }

    /**
     * Test-only hook, package-private so that no app code can reach it: the next
     * launchBillingFlow of any client reports OK with this purchase.
     */
    static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK at once without binding to the Play service, unlike the library's client,
        // which answers asynchronously after connecting.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = testPurchase;
        testPurchase = null;
        if (purchase == null) {
            listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null);
            return BillingResponse.BILLING_UNAVAILABLE;
        }
        ownedToken = purchase.getPurchaseToken();
        listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
        return BillingResponse.OK;
    }

    /**
     * Answers OK only for the token of a purchase this client reported.
     */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        if (ownedToken != null && ownedToken.equals(purchaseToken)) {
            ownedToken = null;
            consumeListener.onConsumeResponse(BillingResponse.OK, purchaseToken);
        } else {
            consumeListener.onConsumeResponse(BillingResponse.ITEM_NOT_OWNED, purchaseToken);
        }
    }

    /** Nothing is held open, so there is nothing to close. */
    public void endConnection() {
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
