// Stand-in for the Qonversion billing SDK's QonversionErrorCode (com.qonversion.android.sdk.dto): the
// kinds of failure the unpaid Qonversion stand-in reports.
package com.qonversion.android.sdk.dto;

public enum QonversionErrorCode {
    BillingUnavailable("Billing service is not available"),
    CanceledPurchase("The purchase was canceled");

    private final String specification;

    QonversionErrorCode(String specification) {
        this.specification = specification;
    }

    public String getSpecification() {
        return specification;
    }
}
