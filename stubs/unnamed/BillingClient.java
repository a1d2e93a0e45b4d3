/*
 * Stand-in for the billing library's client. BillingClientImpl answers as a store does for a
 * user who buys nothing.
 */
package unnamed;

import android.app.Activity;

public abstract class BillingClient {

    public abstract void startConnection(BillingClientStateListener setupListener);

    public abstract void querySkuDetailsAsync(SkuQueryParams params, ResultCallback callback);

    public abstract void launchBillingFlow(Activity activity, BillingFlowParams params);

    /** Acknowledges a purchase; with no purchases there is nothing to acknowledge. */
    public void a(dj params, PurchaseAcknowledgedListener listener) {
    }
}
