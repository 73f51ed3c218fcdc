/*
 * Stores an android.util.Size or SizeF in a Bundle under a key. Each method first checks through
 * Kotlin's Intrinsics that bundle and key are non-null, while the size value is passed to the
 * Bundle unchecked.
 */
package util.compat;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;

import kotlin.jvm.internal.Intrinsics;

public abstract class BundleSizes {

// ==Public methods=============================================================================================

    public static final void putSize(Bundle bundle, String key, Size size) {
        Intrinsics.checkNotNull(bundle,"bundle");
        Intrinsics.checkNotNull(key,"key");
        bundle.putSize(key,size);
    }
    public static final void putSizeF(Bundle bundle, String key, SizeF sizeF) {
        Intrinsics.checkNotNull(bundle,"bundle");
        Intrinsics.checkNotNull(key,"key");
        bundle.putSizeF(key,sizeF);
    }


} // end class BundleSizes
