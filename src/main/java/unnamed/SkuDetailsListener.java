package unnamed;

import com.dralatro.anyvideoconvg.optionconvert;

import java.util.List;

/**
 * Keeps the product details that arrive, keyed by product id, for the buy button.
 */
public class SkuDetailsListener implements ResultCallback {
    public final optionconvert activity;

    public SkuDetailsListener(optionconvert activity) {
        this.activity = activity;
    }

    @Override
    public void onWorkSpecs(BillingClient2 result, List<SkuDetails> details) {
        if (result.responseCode == 0 && details != null) {
            for (SkuDetails skuDetails : details) {
                activity.skuDetails.put(skuDetails.getSku(), skuDetails);
            }
        }
    }
}
