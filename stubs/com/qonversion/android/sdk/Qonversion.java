// Stand-in for the Qonversion billing SDK (com.qonversion.android.sdk.Qonversion), which Maven Central
// does not serve. A plain stand-in that answers unpaid: it lists a few plain products, every purchase
// fails (billing unavailable) and there are never any active entitlements.
package com.qonversion.android.sdk;

import android.app.Activity;

import com.qonversion.android.sdk.dto.products.QProduct;
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback;
import com.qonversion.android.sdk.listeners.QonversionProductsCallback;

public interface Qonversion {

    static Qonversion initialize(QonversionConfig config) {
        return UnpaidBilling.initialize(config);
    }

    static Qonversion getSharedInstance() {
        return UnpaidBilling.shared();
    }

    void products(QonversionProductsCallback callback);

    void purchase(Activity context, QProduct product, QonversionEntitlementsCallback callback);

    void checkEntitlements(QonversionEntitlementsCallback callback);
}
