package unnamed;

import com.dralatro.anyvideoconvg.optionzip;

import java.util.List;

/**
 * Keeps the product details by id, so the premium dialog's buy button can start the purchase.
 */
public class InventoryListener implements ResultCallback {
    public final optionzip activity;

    public InventoryListener(optionzip activity) {
        this.activity = activity;
    }

    @Override
    public void onWorkSpecs(BillingClient2 result, List<SkuDetails> details) {
        if (result.responseCode == 0 && details != null) {
            for (SkuDetails sku : details) {
                activity.skuDetailsMap.put(sku.getSku(), sku);
            }
        }
    }
}
