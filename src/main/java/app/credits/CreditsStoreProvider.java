/*
 * Holds the one CreditsStore for the process, created from the application context the first time
 * a provider is asked for.
 */
package app.credits;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class CreditsStoreProvider {
    public static final Factory factoryHelper = new Factory();
    public static volatile CreditsStoreProvider instance;

    public final CreditsStore store;

    public CreditsStoreProvider(Context context) {
        Context appContext = context.getApplicationContext();
        // Application context is used so the long-lived store does not hold an activity; a null
        // context fails here with that message.
        Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
        this.store = new CreditsStore(appContext);
    }

    /** Hands out the one CreditsStoreProvider, built on first use. */
    public static final class Factory {
        /**
         * Double-checked locking on the volatile instance; a context passed after the first call
         * is ignored.
         */
        public CreditsStoreProvider getInstance(Context context) {
            CreditsStoreProvider provider = instance;
            if (provider == null) {
                synchronized (this) {
                    provider = instance;
                    if (provider == null) {
                        provider = new CreditsStoreProvider(context);
                        instance = provider;
                    }
                }
            }
            return provider;
        }
    }
}
