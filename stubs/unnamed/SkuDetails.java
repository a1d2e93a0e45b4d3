/*
 * Stand-in for the billing library's product details: the product id. The billing stand-in
 * returns one for each id asked for.
 */
package unnamed;

public class SkuDetails {

    public String sku;

    public String getSku() {
        return sku;
    }
}
