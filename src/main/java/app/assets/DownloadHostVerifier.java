/*
 * Accepts or rejects the TLS session of a download connection by matching it against the host name
 * held in the app's Host_URL string resource, never against the host name the connection passes
 * in. The platform's default hostname verifier does the matching, and the kind given to the
 * constructor only picks where that resource string is read from.
 */
package app.assets;

import com.caldatra.woodlandalarm.R;
import com.caldatra.woodlandalarmclock.Installation.DownloadDirectoryIntentService;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class DownloadHostVerifier implements HostnameVerifier {

// ==Public methods=====================================================================================================================

    // Verifies the session against the configured host rather than the requested one
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // Kind 0 reads the string through the service itself. Kinds 1, 2 and every other value,
        // including negatives, read it through service.context, so that field must be non-null
        // when verify runs.
        switch (kind) {
            case 0:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(service.getString(R.string.Host_URL), session);
            case 1:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(service.context.getString(R.string.Host_URL), session);
            case 2:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(service.context.getString(R.string.Host_URL), session);
            default:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(service.context.getString(R.string.Host_URL), session);

        }
    }

// ==Constructor=======================================================================================================================

    public DownloadHostVerifier(DownloadDirectoryIntentService simpleIntentService, int kind) {
        this.kind = kind;
        service = simpleIntentService;
    }

// ==Public instance fields========================================================================================================

    public final DownloadDirectoryIntentService service;
    public final int kind;

} // end class DownloadHostVerifier
