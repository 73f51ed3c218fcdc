/*
 * Reports a module's remote and local version numbers for a context.
 */
package dynamite.loader;

import android.content.Context;

public interface ModuleVersionSource {
    int remoteVersion(Context context, String module, boolean skipRemote);

    int localVersion(Context context, String module);
}
