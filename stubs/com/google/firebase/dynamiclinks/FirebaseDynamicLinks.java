// Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks.FirebaseDynamicLinks), which
// Maven Central does not serve and whose service has been shut down: builds long links from their
// parameters, shortens them to a local code (remembered in this process) and reads the deep link back
// from an opened intent. No network.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** Short link to long link, for the links shortened in this process. */
    private final Map<String, Uri> shortLinks = new HashMap<>();
    private final Random random = new Random();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /**
     * The deep link of the link that opened this intent (its data): a short link made here is first
     * resolved to its long link; the deep link is the long link's "link" parameter. The result is null
     * when the intent holds no such link.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri longLink;
        synchronized (shortLinks) {
            longLink = shortLinks.get(data.buildUpon().clearQuery().fragment(null).build().toString());
        }
        Uri target = longLink != null ? longLink : data;
        String link = target.isHierarchical() ? target.getQueryParameter("link") : null;
        return Tasks.forResult(link == null ? null : new PendingDynamicLinkData(Uri.parse(link)));
    }

    /** A new short link, the long link's domain prefix + "/" + a fresh code. */
    Uri shorten(Uri longLink) {
        String prefix = longLink.buildUpon().clearQuery().fragment(null).build().toString();
        while (prefix.endsWith("/")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        synchronized (shortLinks) {
            String shortLink;
            do {
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
                }
                shortLink = prefix + "/" + code;
            } while (shortLinks.containsKey(shortLink));
            shortLinks.put(shortLink, longLink);
            return Uri.parse(shortLink);
        }
    }
}
