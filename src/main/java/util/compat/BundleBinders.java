/*
 * Stores a binder in a Bundle under a key, first checking through Kotlin's Intrinsics that bundle
 * and key are non-null; the binder itself is passed on unchecked.
 */
package util.compat;

import android.os.Bundle;
import android.os.IBinder;

import kotlin.jvm.internal.Intrinsics;

public abstract class BundleBinders {

// ==Public methods=============================================================================================

    public static final void putBinder(Bundle bundle, String key,IBinder binder) {
        Intrinsics.checkNotNull(bundle,"bundle");
        Intrinsics.checkNotNull(key,"key");
        bundle.putBinder(key,binder);
    }


} // end class BundleBinders
