// Stand-in for the Qonversion billing SDK's QonversionEntitlementsCallback
// (com.qonversion.android.sdk.listeners): receives the (always empty) entitlements, or the purchase
// failure, from the unpaid Qonversion stand-in.
package com.qonversion.android.sdk.listeners;

import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.entitlements.QEntitlement;

import java.util.Map;

public interface QonversionEntitlementsCallback {
    void onSuccess(Map<String, QEntitlement> entitlements);

    void onError(QonversionError error);
}
