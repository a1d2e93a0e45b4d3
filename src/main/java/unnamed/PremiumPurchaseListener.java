/*
 * Handles purchase updates for the premium unlock. On a successful result it scans the purchases
 * for the premium item. For each completed match it sets the screen's flag and the global
 * OutputPaths flag, then shows a thank-you dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.optionzip;

import java.util.List;

public class PremiumPurchaseListener implements AppSettings{

    public final optionzip activity;

    public PremiumPurchaseListener(optionzip activity){
        this.activity=activity;
    }

    @Override
    public void onPurchasesUpdated(BillingClient2 billingResult, List<Purchase> purchases) {
        // Only response code 0 with a non-null list is handled; an error code or a null list is
        // ignored without any message.
        if(billingResult.responseCode == 0 && purchases != null) {
            for(Purchase purchase : purchases) {                
                // Only the first SKU of each purchase is compared, so premium counts only when it
                // is listed first. Each matching purchase shows its own dialog.
                if("premium".equals(purchase.getSkus().get(0))) {
                    // Only purchases in state 1 unlock premium; any other state is skipped with no
                    // feedback.
                    if(purchase.getPurchaseState() == 1) {
                        activity.isReady = true;
                        OutputPaths.isPremium = true;
                        // isReady was set just above, so this log always reads PREMIUM.
                        Log.d("Audio Video Factory", "User is " + (activity.isReady?"PREMIUM":"NOT PREMIUM"));
                        String thanks = activity.getString(R.string.thankspurchase);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(thanks);
                        builder.setNeutralButton("OK", null);
                        Log.d("Audio Video Factory", "Alert: " + thanks);
                        builder.create().show();
                    }
                    
                }
            }
        }
    }
}
