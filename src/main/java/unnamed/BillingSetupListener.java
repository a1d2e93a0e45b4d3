package unnamed;

import com.dralatro.anyvideoconvg.optionzip;

/**
 * Once billing is connected, asks for the premium product's details.
 */
public class BillingSetupListener implements BillingClientStateListener {
    public final optionzip activity;

    public BillingSetupListener(optionzip activity) {
        this.activity = activity;
    }

    public void onBillingSetupFinished(BillingClient2 result) {
        if (result.responseCode == 0) {
            optionzip.querySkuDetails(activity);
        }
    }
}
