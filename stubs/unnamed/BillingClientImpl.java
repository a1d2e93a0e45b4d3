/*
 * Stand-in for the billing library's client implementation: keeps the purchases listener, which
 * it never calls, so no purchase is ever reported.
 */
package unnamed;

import android.content.Context;

public class BillingClientImpl extends BillingClient {

    public final AppSettings purchasesListener;

    public BillingClientImpl(boolean pendingPurchases, Context context, AppSettings purchasesListener) {
        this.purchasesListener = purchasesListener;
    }
}
