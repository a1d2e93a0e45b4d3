/*
 * Stand-in for the billing library's result of a call: its response code, 0 meaning OK.
 */
package unnamed;

public class BillingClient2 {

    public int responseCode;
}
