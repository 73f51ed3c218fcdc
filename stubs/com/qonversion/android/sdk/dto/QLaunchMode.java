// Stand-in for the Qonversion billing SDK's QLaunchMode (com.qonversion.android.sdk.dto): how the app
// uses the (unpaid) Qonversion stand-in.
package com.qonversion.android.sdk.dto;

public enum QLaunchMode {
    Analytics,
    SubscriptionManagement
}
