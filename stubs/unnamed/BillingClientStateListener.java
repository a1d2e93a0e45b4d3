/*
 * Stand-in for the billing library's setup listener: told when the connection to the store is
 * ready. The billing stand-in calls it once per startConnection.
 */
package unnamed;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingClient2 result);
}
