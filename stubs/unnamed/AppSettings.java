/*
 * Stand-in for the billing library's purchases listener. The billing stand-in calls it at the
 * end of each purchase flow, with response 1 (the user cancelled) and no purchase.
 */
package unnamed;

import java.util.List;

public interface AppSettings {

    void onPurchasesUpdated(BillingClient2 result, List<Purchase> purchases);
}
