/*
 * Holds static helpers, one of which builds a class loader that searches the APK before its
 * parent.
 */
package dynamite.loader;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaderUtil {

    public static void noOp() {
    }

    public static DelegateLastClassLoader createDelegateLoader(String apk, ClassLoader parent) {
        return new DelegateLastClassLoader(apk, parent);
    }
}
