/*
 * Stand-in for the billing library's purchase flow parameters: the product to buy.
 */
package unnamed;

public class BillingFlowParams {

    public SkuDetails skuDetails;

    public static class Builder {

        public final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
