// Part of the Qonversion billing SDK stand-in (com.qonversion.android.sdk): the shared instance behind
// the Qonversion interface. It answers unpaid: a few plain products, purchases fail with
// BillingUnavailable, entitlements are always empty. Answers come on the main looper.
package com.qonversion.android.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.QonversionErrorCode;
import com.qonversion.android.sdk.dto.products.QProduct;
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback;
import com.qonversion.android.sdk.listeners.QonversionProductsCallback;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the config from the last initialize and posts every answer to the main looper. Products
 * are a fixed pair, purchase always fails with BillingUnavailable and entitlements are always
 * empty, where the Qonversion SDK goes to the store.
 */
final class UnpaidBilling implements Qonversion {

    private static UnpaidBilling shared;

    private final QonversionConfig config;

    private UnpaidBilling(QonversionConfig config) {
        this.config = config;
    }

    static synchronized Qonversion initialize(QonversionConfig config) {
        shared = new UnpaidBilling(config);
        return shared;
    }

    static synchronized Qonversion shared() {
        if (shared == null) {
            throw new IllegalStateException("Qonversion has not been initialized: call Qonversion.initialize first");
        }
        return shared;
    }

    @Override
    public void products(QonversionProductsCallback callback) {
        Map<String, QProduct> products = new LinkedHashMap<>();
        products.put("premium_monthly", new QProduct("premium_monthly", "premium_monthly", "$1.99"));
        products.put("premium_yearly", new QProduct("premium_yearly", "premium_yearly", "$9.99"));
        post(() -> callback.onSuccess(products));
    }

    @Override
    public void purchase(Activity context, QProduct product, QonversionEntitlementsCallback callback) {
        post(() -> callback.onError(new QonversionError(QonversionErrorCode.BillingUnavailable,
                "No billing service here: nothing was bought")));
    }

    @Override
    public void checkEntitlements(QonversionEntitlementsCallback callback) {
        post(() -> callback.onSuccess(Collections.emptyMap()));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
