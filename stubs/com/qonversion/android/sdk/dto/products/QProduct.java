// Stand-in for the Qonversion billing SDK's QProduct (com.qonversion.android.sdk.dto.products): one of
// the plain products that the unpaid Qonversion stand-in lists (it can't be bought).
package com.qonversion.android.sdk.dto.products;

public class QProduct {

    private final String qonversionID;
    private final String storeID;
    private final String prettyPrice;

    public QProduct(String qonversionID, String storeID, String prettyPrice) {
        this.qonversionID = qonversionID;
        this.storeID = storeID;
        this.prettyPrice = prettyPrice;
    }

    public String getQonversionID() {
        return qonversionID;
    }

    public String getStoreID() {
        return storeID;
    }

    public String getPrettyPrice() {
        return prettyPrice;
    }
}
