// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), an ad service that Maven Central
// does not serve: takes the request configuration; no ad service is started or reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static volatile RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
