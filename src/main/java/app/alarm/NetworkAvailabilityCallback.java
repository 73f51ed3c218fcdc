/*
 * Reacts to an available network by unregistering itself and scheduling asset downloads through
 * DownloadScheduler. The handled flag is cleared by a delayed post five seconds later, so another
 * onAvailable inside that window schedules nothing. The request field asks for cellular or Wi-Fi
 * transport and is there for whatever code registers this callback.
 */
package app.alarm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;

import app.assets.DownloadScheduler;

public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {

    public final Context context;
    public final Handler handler;
    public boolean handled = false;

    public final NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();

    public NetworkAvailabilityCallback(androidx.fragment.app.FragmentActivity context) {
        this.context = context;
        // new Handler() binds to the looper of the constructing thread, so the object must be
        // built on a thread with a looper, such as the main thread.
        this.handler = new Handler();
    }
    @Override
    public final void onAvailable(Network network) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // Unregistering a callback that is not registered throws, which the empty catch
            // absorbs.
            connectivityManager.unregisterNetworkCallback(this);
        } catch (Exception e) {
            //Already disabled
        }
        if (!handled) {
            handled = true;
            new DownloadScheduler().scheduleDownload(true, true, context, new String[0]);
            int networkConnectionDelay = 5000;
            handler.postDelayed(() -> handled = false, networkConnectionDelay);
        }
    }
}
