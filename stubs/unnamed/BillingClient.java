/*
 * Stand-in for the billing library's client. There is no store here: the connection never
 * completes, no product details arrive and no purchase flow opens, so every listener keeps the
 * user unpaid.
 */
package unnamed;

import android.app.Activity;

public abstract class BillingClient {

    /** Never calls the listener back: billing stays unavailable. */
    public void startConnection(Object setupListener) {
    }

    /** Never answers, so the screens' product maps stay empty. */
    public void querySkuDetailsAsync(SkuQueryParams params, ResultCallback callback) {
    }

    /** Opens nothing and reports no purchase. */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
    }

    /** Acknowledges a purchase; with no purchases there is nothing to acknowledge. */
    public void a(dj params, PurchaseAcknowledgedListener listener) {
    }
}
