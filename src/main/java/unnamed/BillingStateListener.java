package unnamed;

import com.dralatro.anyvideoconvg.optionconvert;

/**
 * Billing setup listener of optionconvert: once the store is connected, asks for the premium
 * product's details.
 */
public class BillingStateListener implements BillingClientStateListener {
    public final optionconvert activity;

    public BillingStateListener(optionconvert activity) {
        this.activity = activity;
    }

    public void onBillingSetupFinished(BillingClient2 result) {
        if (result.responseCode == 0) {
            optionconvert.queryPremium(activity);
        }
    }
}
