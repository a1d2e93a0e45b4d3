/*
 * Stand-in for the billing library's client implementation, answering as a store does for a
 * user who does not buy: the connection is made, every product asked for is found, and every
 * purchase flow ends with the user cancelling (response 1) and no purchase. Answers arrive on
 * the main thread, as the library's do.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClientImpl extends BillingClient {

    public final AppSettings purchasesListener;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public BillingClientImpl(boolean pendingPurchases, Context context, AppSettings purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    @Override
    public void startConnection(BillingClientStateListener setupListener) {
        mainThread.post(() -> setupListener.onBillingSetupFinished(result(0)));
    }

    @Override
    public void querySkuDetailsAsync(SkuQueryParams params, ResultCallback callback) {
        List<SkuDetails> found = new ArrayList<>();
        for (String id : params.skuList) {
            SkuDetails details = new SkuDetails();
            details.sku = id;
            found.add(details);
        }
        mainThread.post(() -> callback.onWorkSpecs(result(0), found));
    }

    @Override
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainThread.post(() -> purchasesListener.onPurchasesUpdated(result(1), null));
    }

    private static BillingClient2 result(int responseCode) {
        BillingClient2 result = new BillingClient2();
        result.responseCode = responseCode;
        return result;
    }
}
