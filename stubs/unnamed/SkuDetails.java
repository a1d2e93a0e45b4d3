/*
 * Stand-in for the billing library's product details. The billing stand-in never returns any.
 */
package unnamed;

public class SkuDetails {

    public String sku;

    public String getSku() {
        return sku;
    }
}
