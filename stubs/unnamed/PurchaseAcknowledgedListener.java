/*
 * Stand-in for the billing library's acknowledge listener. The screens override one of the two
 * forms; the billing stand-in calls neither, since nothing is ever bought.
 */
package unnamed;

public interface PurchaseAcknowledgedListener {

    default void onAcknowledgePurchaseResponse(BillingClient2 result) {
    }

    default void onPurchaseAcknowledged(BillingClient2 result) {
    }
}
