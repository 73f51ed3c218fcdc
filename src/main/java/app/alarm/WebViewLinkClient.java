package app.alarm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of the app's small web views (kind 0: the overlay-permission help page, kind 1: the bird
 * details picture). A link tapped in the page opens in the browser instead of in the small view.
 */
public final class WebViewLinkClient extends WebViewClient {
    public final Object owner;
    public final int kind;

    public WebViewLinkClient(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Without a browser the page stays as it is.
        }
        return true;
    }
}
