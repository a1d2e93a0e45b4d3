/*
 * Stand-in for the billing library's purchases listener. The billing stand-in never calls it.
 */
package unnamed;

import java.util.List;

public interface AppSettings {

    void onPurchasesUpdated(BillingClient2 result, List<Purchase> purchases);
}
