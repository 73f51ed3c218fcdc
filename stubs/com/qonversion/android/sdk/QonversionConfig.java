// Stand-in for the Qonversion billing SDK's QonversionConfig (com.qonversion.android.sdk): the context,
// project key and launch mode handed to the unpaid Qonversion stand-in.
package com.qonversion.android.sdk;

import android.content.Context;

import com.qonversion.android.sdk.dto.QLaunchMode;

public class QonversionConfig {

    final Context context;
    final String projectKey;
    final QLaunchMode launchMode;

    private QonversionConfig(Context context, String projectKey, QLaunchMode launchMode) {
        this.context = context;
        this.projectKey = projectKey;
        this.launchMode = launchMode;
    }

    public static class Builder {
        private final Context context;
        private final String projectKey;
        private final QLaunchMode launchMode;

        public Builder(Context context, String projectKey, QLaunchMode launchMode) {
            this.context = context;
            this.projectKey = projectKey;
            this.launchMode = launchMode;
        }

        public QonversionConfig build() {
            return new QonversionConfig(context, projectKey, launchMode);
        }
    }
}
