/*
 * Stand-in for Google Play in-app billing: a purchase as the Play Store signs it (see IabHelper).
 */
package com.android.vending.billing;

public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;

    public Purchase(String originalJson, String signature) {
        mOriginalJson = originalJson;
        mSignature = signature;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
