// Stand-in for the Qonversion billing SDK's QEntitlement (com.qonversion.android.sdk.dto.entitlements):
// an entitlement; the unpaid Qonversion stand-in never reports an active one.
package com.qonversion.android.sdk.dto.entitlements;

public class QEntitlement {

    private final String id;
    private final boolean isActive;

    public QEntitlement(String id, boolean isActive) {
        this.id = id;
        this.isActive = isActive;
    }

    public String getId() {
        return id;
    }

    public boolean isActive() {
        return isActive;
    }
}
