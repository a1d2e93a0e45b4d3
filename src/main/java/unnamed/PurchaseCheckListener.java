/*
 * Handles purchase update results from billing. Only a response code of 0 with a non-null list is
 * examined; anything else is ignored. A purchase whose first SKU is "premium" with purchase state
 * 1 sets the activity's enabled flag and the shared OutputPaths.isPremium flag, logs it, and shows
 * a thank-you dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.util.Log;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.optionconvert;

import java.util.List;

public class PurchaseCheckListener implements AppSettings {
        public final optionconvert activity;

        public PurchaseCheckListener(optionconvert activity) {
            this.activity = activity;
        }



        @Override
        public void onPurchasesUpdated(BillingClient2 billingClient, List<Purchase> purchases) {
            if (billingClient.responseCode == 0 && purchases != null) {
                // Each matching purchase shows its own dialog, so two premium entries produce two
                // dialogs.
                for (Purchase purchase : purchases) {
                    // Only the first SKU of each purchase is compared.
                    if ("premium".equals(purchase.getSkus().get(0)) && purchase.getPurchaseState() == 1) {
                        activity.enabled = true;
						OutputPaths.isPremium=true;
                        // Always logs PREMIUM here, since enabled was set just above.
                        Log.d("Audio Video Factory", "User is " + (activity.enabled ? "PREMIUM" : "NOT PREMIUM"));
                        String str = activity.getString(R.string.thankspurchase);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(str);
                        builder.setNeutralButton("OK", null);
				        Log.d("Audio Video Factory", "Alert: "+str);
                        builder.create().show();
                    }
                }
            }
        }
    }
