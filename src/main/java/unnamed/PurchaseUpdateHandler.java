/*
 * Handles a billing purchase update for the activity. Each purchase whose second SKU entry is
 * "premium" and whose state is 1 is acknowledged if it needs it, and it sets the static premium
 * flag.
 */
package unnamed;

import android.util.Log;

import com.dralatro.anyvideoconvg.optionconvert;

import java.util.List;

public class PurchaseUpdateHandler implements AppSettings {
    public final optionconvert activity;

    public PurchaseUpdateHandler(optionconvert activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingClient2 billingClient, List<Purchase> list) {
        // The activity is re-enabled on every update, even one with no matching purchase.
        activity.enabled = true;
        for (Purchase purchase : list) {
            // Reads index 1 of the SKU list, so each purchase must list at least two SKUs or this
            // throws.
            if ("premium".equals(purchase.getSkus().get(1))) {
                if (purchase.getPurchaseState() == 1) {
                    Log.d("FormatFactory", MiscUtils.newBuilder("IAB Handle purchase detail=").append(purchase.getSkus().get(1).toString()).toString());
                    if (!purchase.isAcknowledged()) {
                        Log.d("FormatFactory", MiscUtils.newBuilder("IAB try to acknoledge purchase - ").append(purchase.getSkus().get(1).toString()).toString());
                        String purchaseToken = purchase.getPurchaseToken();
                        // A missing token aborts the whole update with IllegalArgumentException
                        // before any acknowledgement is sent.
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        dj params = new dj();
                        params.a = purchaseToken;

                        // An unacknowledged purchase goes through the activity's billing client,
                        // with its purchaseListener as the callback.
                        activity.billingClient.a(params, activity.purchaseListener);
                    }
                    else {
                        Log.d("FormatFactory", MiscUtils.newBuilder("IAB purchase is already acknoledged - ").append(purchase.getSkus().get(1).toString()).toString());
                    }

                    activity.enabled = true;
                    // Set whether or not acknowledgement was needed; because the field is static,
                    // it stays true across later updates.
                    OutputPaths.isPremium = true;
                }
            }
        }
        if (OutputPaths.isPremium) {
            activity.enabled = true;
        }
    }
}
