/*
 * Receives a billing client and a list of SkuDetails through onWorkSpecs.
 */
package unnamed;

import java.util.List;

@Deprecated
public interface ResultCallback {

    void onWorkSpecs(BillingClient2 result, List<SkuDetails> WorkSpecDetails);
}
