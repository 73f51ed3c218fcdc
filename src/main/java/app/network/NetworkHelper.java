/*
 * Answers connectivity questions from one NetworkInfo snapshot taken per call through
 * getNetworkSubtype, so two checks in a row may see different networks. The checks build on each
 * other: available needs a connected network, Wi-Fi and mobile add a type test, and fast adds a
 * subtype test for mobile.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reads the active network from ConnectivityManager. With no active network every check is false
 * and getNetworkSubtype returns null.
 */
@SuppressWarnings("deprecation")
public final class NetworkHelper {

    /**
     * Returns the whole active NetworkInfo, not only its subtype, and null when the
     * ConnectivityManager is unavailable.
     */
    public static NetworkInfo getNetworkSubtype(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkSubtype(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnectedWiFi(Context context) {
        NetworkInfo info = getNetworkSubtype(context);
        // A Wi-Fi network that is still connecting fails the isConnected test first and counts as
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkConnectedMobile(Context context) {
        NetworkInfo info = getNetworkSubtype(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Wi-Fi counts as fast; on mobile, 2G subtypes (GPRS, EDGE, CDMA, 1xRTT, iDEN) and unknown
     * ones count as slow.
     */
    public static boolean isNetworkConnectedFast(Context context) {
        NetworkInfo info = getNetworkSubtype(context);
        if (info == null || !info.isConnected()) {
            return false;
        }
        // Any other type, such as ethernet, returns false here.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getType() == ConnectivityManager.TYPE_WIFI;
        }
        // For example an LTE subtype falls to the default and counts as fast, while EDGE counts as
        // slow.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return false;
            default:
                return true;
        }
    }
}
