/*
 * Stand-in for Google Play in-app billing (a billing service, not rebuilt here): it has no
 * Play Store behind it, so every purchase answers "billing unavailable" and nothing is paid.
 * Only a test may put a PlayStore in sPlayStore to answer a purchase.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * The Play Store's purchase screen: the purchase made for sku, or null when the user cancels.
     */
    public interface PlayStore {
        Purchase purchase(String sku, String developerPayload);
    }

    /** No Play Store on this machine. */
    public static PlayStore sPlayStore = null;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * Answers on the main thread, like the Play Store's result would.
     */
    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, final String extraData) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sPlayStore == null) {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device"), null);
                    return;
                }
                Purchase purchase = sPlayStore.purchase(sku, extraData);
                if (purchase == null) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled"), null);
                } else {
                    listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "OK"), purchase);
                }
            }
        });
    }
}
