// Stand-in for the Qonversion billing SDK's QonversionProductsCallback (com.qonversion.android.sdk.listeners):
// receives the products listed by the unpaid Qonversion stand-in.
package com.qonversion.android.sdk.listeners;

import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.products.QProduct;

import java.util.Map;

public interface QonversionProductsCallback {
    void onSuccess(Map<String, QProduct> products);

    void onError(QonversionError error);
}
