package app.credits;

import android.content.Context;

import com.google.android.gms.internal.ads.hi1;

import r9.x_2;

/**
 * Holds one CreditsStore built from the application context. instance is volatile so other threads
 * see it once assigned.
 */
public final class CreditsStoreProvider {
    public static final hi1 factoryHelper = new hi1(14, 0);
    public static volatile CreditsStoreProvider instance;

    public final CreditsStore store;

    public CreditsStoreProvider(Context context) {
        Context appContext = context.getApplicationContext();
        x_2.n(appContext, "context.applicationContext");
        this.store = new CreditsStore(appContext);
    }
}
