// Stand-in for the Qonversion billing SDK's QonversionError (com.qonversion.android.sdk.dto): a failure
// reported by the unpaid Qonversion stand-in (e.g. every purchase: BillingUnavailable).
package com.qonversion.android.sdk.dto;

public class QonversionError {

    private final QonversionErrorCode code;
    private final String additionalMessage;

    public QonversionError(QonversionErrorCode code, String additionalMessage) {
        this.code = code;
        this.additionalMessage = additionalMessage;
    }

    public QonversionErrorCode getCode() {
        return code;
    }

    public String getDescription() {
        return code.getSpecification();
    }

    public String getAdditionalMessage() {
        return additionalMessage;
    }

    @Override
    public String toString() {
        return "QonversionError(code=" + code + ", description=" + getDescription() + ", additionalMessage=" + additionalMessage + ")";
    }
}
