package com.caldatra.woodlandalarmclock.Installation;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * The download service's toast helper. The service works on the IntentService worker thread, so
 * each message is posted to the main looper and shown there.
 */
public final class DownloadToastHelper {

    public final DownloadDirectoryIntentService service;
    public final Handler handler;

    public DownloadToastHelper(DownloadDirectoryIntentService service, Context context) {
        this.service = service;
        this.handler = new Handler(context.getMainLooper());
    }

    public void say(String text) {
        handler.post(() -> Toast.makeText(service.getApplicationContext(), text, Toast.LENGTH_LONG).show());
    }
}
